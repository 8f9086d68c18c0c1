package cn.zenrevik.mod.cache;

/** One kind of stored data the user can clear, with its size and whether it is ticked. */
public interface ICache {
    String getName();

    long getSize();

    boolean isChecked();

    void setChecked(boolean checked);

    /** The "all" row that ticks every other row. */
    boolean isSelectAllItem();

    /** Deletes the data; returns the bytes freed. */
    long clear();
}
