package cn.zenrevik.base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One page of items plus the total number of items on the server. */
public class KwList<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<T> list = new ArrayList<>();
    private int total;
    /** The name of the group this page is, when the answer names it (song-list category groups). */
    private String name;

    public KwList() {
    }

    public KwList(List<T> list) {
        setList(list);
        this.total = this.list.size();
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }

    public void addAll(List<T> items) {
        if (items != null) {
            list.addAll(items);
        }
    }

    public int size() {
        return list.size();
    }

    /** Number of items on this page. */
    public int getCount() {
        return list.size();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "KwList{total=" + total + ", size=" + list.size() + "}";
    }
}
