package cn.zenrevik.bean;

import java.io.Serializable;

/** An audiobook tag group. */
public class TSTagInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private java.util.List<TSChildTagListInfo> children;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public java.util.List<TSChildTagListInfo> getChildren() {
        return children;
    }

    public void setChildren(java.util.List<TSChildTagListInfo> children) {
        this.children = children;
    }

}
