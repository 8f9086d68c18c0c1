/*
 * Declares a one-method test that accepts or rejects an item by its position.
 */
package app.localmusic;

/**
 * 按位置判断是否通过的接口。
 */
public interface ItemFilter {
    boolean accept(int position);
}
