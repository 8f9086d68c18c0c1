package cn.zenrevik.base.bean.online;

import java.io.Serializable;

/** One section of an online page: a titled group of library items. */
public class BaseOnlineSection implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String defaultName;
    private java.util.List<cn.zenrevik.base.bean.quku.BaseQukuItem> items;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public java.util.List<cn.zenrevik.base.bean.quku.BaseQukuItem> getItems() {
        return items;
    }

    public void setItems(java.util.List<cn.zenrevik.base.bean.quku.BaseQukuItem> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
