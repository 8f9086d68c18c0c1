package cn.zenrevik.bean;

import java.io.Serializable;

/** One sort order of a book category. */
public class SorterValueBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String tag;
}
