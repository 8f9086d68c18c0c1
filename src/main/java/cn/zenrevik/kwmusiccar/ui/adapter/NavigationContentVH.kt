/*
 * Binds a SettingSectionTitle into a SettingsSelectionItem view: it passes the title, the subtitle
 * and a callback that calls listener.onPlay with the position and item, then refreshes the view.
 * Any other view or item type is left unbound.
 */
package cn.zenrevik.kwmusiccar.ui.adapter

import android.view.View
import app.adapter.MineViewHolder
import app.adapter.VideoActionListener
import cn.zenrevik.kwmusiccar.ui.view.SettingsSelectionItem
import mineitem.MineItem
import mineitem.SettingSectionTitle

class NavigationContentVH(
    private val mItemView: View,
    val listener: VideoActionListener,
) : MineViewHolder(mItemView, listener) {

    override fun getIndicatorView(): View? {
        return (mItemView as? SettingsSelectionItem)?.getIndicatorView()
    }

    override fun bind(position: Int, item: MineItem?) {
        if (mItemView is SettingsSelectionItem && item is SettingSectionTitle) {
            mItemView.bindItem(item.title, item.subtitle) {
                listener.onPlay(position,item)
            }
            (mItemView as SettingsSelectionItem).refresh()
        }

    }
}
