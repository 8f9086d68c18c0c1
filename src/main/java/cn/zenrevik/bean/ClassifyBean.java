package cn.zenrevik.bean;

import java.io.Serializable;

/** An audiobook category with its sub-categories. */
public class ClassifyBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private java.util.List<SubClassifyBean> subClassifies;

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

    public java.util.List<SubClassifyBean> getSubClassifies() {
        return subClassifies;
    }

    public void setSubClassifies(java.util.List<SubClassifyBean> subClassifies) {
        this.subClassifies = subClassifies;
    }

}
