package cn.zenrevik.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One page of audiobook items plus the total number on the server. */
public class KwList<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<T> list = new ArrayList<>();
    private int total;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
