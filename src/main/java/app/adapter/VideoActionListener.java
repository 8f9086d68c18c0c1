/*
 * Callbacks for play, selection change and more actions on a MineItem row, each given its
 * position.
 */
package app.adapter;

import mineitem.MineItem;

public interface VideoActionListener {
    void onPlay(int position, MineItem item);

    void onSelectChanged(int position, MineItem item, boolean checked);

    void onMore(int position, MineItem item);
}
