package cn.zenrevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** An audiobook (album of chapters). Equal when the book ids are equal. */
public class BookBean implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    public long mBookId;
    public String mName;
    public String mTitle;
    public String mImgUrl;
    public String mArtist;
    public String mArtistId;
    public long mPlayCount;
    /** Number of chapters. */
    public int mCount;
    /** 1 finished, 0 still being published. */
    public int mStateType;
    public String desc;
    public String psrc;
    public String lsrc;
    public String searchKeyword;
    public String searchMode;
    public String searchNO;
    public String searchSNUM;

    public BookBean() {
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BookBean && ((BookBean) o).mBookId == mBookId;
    }

    @Override
    public int hashCode() {
        return (int) (mBookId ^ (mBookId >>> 32));
    }

    @Override
    public String toString() {
        return "BookBean{id=" + mBookId + ", name=" + mName + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<BookBean> CREATOR = new Creator<BookBean>() {
        @Override
        public BookBean createFromParcel(Parcel in) {
            return (BookBean) in.readSerializable();
        }

        @Override
        public BookBean[] newArray(int size) {
            return new BookBean[size];
        }
    };
}
