package cn.zenrevik.bean.online;

import java.io.Serializable;

/** A page of chapters of a book and the total number of chapters. */
public class ChapterListInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int total;
    private java.util.List<cn.zenrevik.bean.ChapterBean> chapterBeans = new java.util.ArrayList<>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public java.util.List<cn.zenrevik.bean.ChapterBean> getChapterBeans() {
        return chapterBeans;
    }

    public void setChapterBeans(java.util.List<cn.zenrevik.bean.ChapterBean> chapterBeans) {
        this.chapterBeans = chapterBeans;
    }

}
