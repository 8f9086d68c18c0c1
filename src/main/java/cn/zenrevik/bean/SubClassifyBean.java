package cn.zenrevik.bean;

import java.io.Serializable;

/** A sub-category of audiobooks. */
public class SubClassifyBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public long categoryId;
    public long id;
    public String name;
}
