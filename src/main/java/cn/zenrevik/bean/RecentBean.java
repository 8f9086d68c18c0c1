package cn.zenrevik.bean;

import java.io.Serializable;

/** The last chapter played of a book (progress in ms). */
public class RecentBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public long bookId;
    public long chapterId;
    public String chapterName;
    public int index;
    public int progress;
}
