package cn.zenrevik.bean;

import java.io.Serializable;

/** Audiobook search result: one page of books and the total. */
public class SearchBookInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int total;
    private java.util.List<BookBean> books;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public java.util.List<BookBean> getBooks() {
        return books;
    }

    public void setBooks(java.util.List<BookBean> books) {
        this.books = books;
    }

}
