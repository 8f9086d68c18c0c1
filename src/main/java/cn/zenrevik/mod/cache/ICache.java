package cn.zenrevik.mod.cache;

/** One clearable cache of the clear-cache page: its name, size, check state; clear() empties it. */
public interface ICache {
    String getName();

    long getSize();

    boolean isChecked();

    void setChecked(boolean checked);

    /** Whether this row is the "select all" row rather than a cache. */
    boolean isSelectAllItem();

    void clear();
}
