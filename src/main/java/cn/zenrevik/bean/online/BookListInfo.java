package cn.zenrevik.bean.online;

import java.io.Serializable;

/** A page of books. */
public class BookListInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int total;
    public java.util.List<cn.zenrevik.bean.BookBean> bookBeans;
}
