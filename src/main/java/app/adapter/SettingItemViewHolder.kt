/*
 * Binds a settings row from a SettingItem: the title, a new-tips marker, and a click that reports
 * the row through the listener's onMore. It also sets the background, title colour and picture to
 * day or night versions by ResourceManager's night mode. Items of any other type, and null, leave
 * the row untouched. getIndicatorView hands the title view to callers of the MineViewHolder base.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.zenrevik.base.util.ViewUtils
import cn.zenrevik.kwmusiccaz.R
import mineitem.MineItem
import mineitem.SettingItem
import skin.ResourceManager

/**
 *    @ClassName : SettingItemViewHolder
 */
class SettingItemViewHolder(itemView: View, listener : VideoActionListener)
    : MineViewHolder(itemView, listener) {

    /**
     * Constructor values are kept as properties because bind needs them after construction.
     */
    private val itemView = itemView
    private val listener = listener
    private val selectPic: ImageView = itemView.findViewById(R.id.setting_item_sel_pic)
    private val titleView: TextView = itemView.findViewById(R.id.setting_item_title)
    private val tipsView: TextView = itemView.findViewById(R.id.setting_item_newtips)

    override fun bind(position: Int, item: MineItem?) {
        if (item is SettingItem) {
            titleView.text = item.title
            tipsView.visibility = if (item.showTips) View.VISIBLE else View.GONE
            // The click lambda captures the position and item of this bind, and it is replaced on
            // every bind.
            itemView.setOnClickListener {
                listener.onMore(position, item)
            }
            if (ResourceManager.getInstance().isNightMode) {
                ViewUtils.setBackground(ResourceManager.getInstance().getDrawable(R.drawable.setting_item_bg_deep), itemView)
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.C1_dark), titleView)
                ViewUtils.setImageDrawable(item.nightPic, selectPic)
            } else {
                ViewUtils.setBackground(ResourceManager.getInstance().getDrawable(R.drawable.setting_item_bg), itemView)
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.C1), titleView)
                ViewUtils.setImageDrawable(item.dayPic, selectPic)
            }
        }
    }

    override fun getIndicatorView(): View? = titleView
}
