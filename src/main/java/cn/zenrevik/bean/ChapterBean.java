package cn.zenrevik.bean;

import java.io.Serializable;

/** One chapter of an audiobook. Equal when the chapter ids (mRid) are equal. */
public class ChapterBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Chapter id. */
    public long mRid;
    public long mBookId;
    public String mBookName;
    public String mName;
    public String mArtist;
    /** Position in the book, from 0. */
    public int mIndex;
    /** Seconds. */
    public int mDuration;
    /** Played position in milliseconds. */
    public int mProgress;
    /** 0 charged, 1 free. */
    public int mPayType;

    @Override
    public boolean equals(Object o) {
        return o instanceof ChapterBean && ((ChapterBean) o).mRid == mRid;
    }

    @Override
    public int hashCode() {
        return (int) (mRid ^ (mRid >>> 32));
    }

    @Override
    public String toString() {
        return "ChapterBean{rid=" + mRid + ", book=" + mBookId + ", index=" + mIndex + ", name=" + mName
                + ", payType=" + mPayType + "}";
    }
}
