/*
 * Builds the rows of a list of QualityItem entries, each showing a name, a fixed description line,
 * a round icon and a selection mark. onCreateViewHolder picks the portrait or landscape row layout
 * from DeviceUtils.isPortrait, and HighQualityViewHolder reads both layouts. onBindViewHolder lets
 * the SelectableListAdapter base bind first. It then reads ResourceManager's night mode to choose
 * day or night drawables and text colours, shows the mark only for the selected item, and picks
 * the description and icon by comparing the item's quality with MusicQuality ordinals.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.zenrevik.base.bean.MusicQuality
import cn.zenrevik.base.util.AccessibilityHelper
import cn.zenrevik.base.util.DeviceUtils
import cn.zenrevik.base.util.ViewUtils
import cn.zenrevik.kwmusiccaz.R
import recycler.BaseKuwoAdapter.BaseKuwoViewHolder
import skin.ResourceManager

/**
 *    @ClassName : HighQualityAdapter
 */
class HighQualityAdapter(): SelectableListAdapter<QualityItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HighQualityViewHolder {

        // The orientation is read when a holder is created, not on each bind, so a holder keeps
        // the layout it was inflated with for its lifetime.
        val itemView = LayoutInflater.from(parent.context).inflate(
            if (DeviceUtils.isPortrait()) {
                R.layout.item_user_high_quality_portrait
            } else {
                R.layout.item_user_high_quality
            }, parent, false
        )
        return HighQualityViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BaseKuwoViewHolder, position: Int) {
        // Runs the base binding before this class restyles the row.
        super.onBindViewHolder(holder, position)
        // Holders of any other type get only the base binding.
        if (holder is HighQualityViewHolder) {
            val item = getItem(position)
            // A null item skips all styling, so the row keeps whatever a previous bind set on its
            // views.
            item?.let {
                // The night and day branches set the same three things: the row background, the
                // select mark drawable, and the colour of both text views.
                if (ResourceManager.getInstance().isNightMode()) {
                    holder.background?.background =
                        ResourceManager.getInstance().getDrawable(R.drawable.high_quality_itm_bg_night)
                    holder.selectIcon?.setImageDrawable(ResourceManager.getInstance()
                        .getDrawable(R.drawable.high_quality_itm_select_bg_dark))
                    ViewUtils.setTextColor(ResourceManager.getInstance()
                        .getColor(R.color.quality_setting_super_text_night),
                        holder.descView,
                        holder.nameView
                    )
                } else {
                    holder.background?.background =
                        ResourceManager.getInstance().getDrawable(R.drawable.high_quality_itm_bg)
                    holder.selectIcon?.setImageDrawable(ResourceManager.getInstance()
                        .getDrawable(R.drawable.high_quality_itm_select_bg))
                    ViewUtils.setTextColor(ResourceManager.getInstance()
                        .getColor(R.color.quality_setting_super_text),
                        holder.descView,
                        holder.nameView
                    )
                }

               // GONE, not INVISIBLE, so an unselected row gives up the mark's space.
               if (item.selected) {
                    //显示当前选中状态
                   holder.selectIcon?.visibility = View.VISIBLE
                } else {
                    //隐藏状态
                   holder.selectIcon?.visibility = View.GONE
                }
                holder.nameView?.setText(it.name)
                // The row's accessibility description is the item name, the same text shown in
                // nameView.
                AccessibilityHelper.setDescription(holder.itemView, it.name)
                AccessibilityHelper.setFocusable(holder.nameView)
                val quality = item.quality

                run {
                    // Quality is an int matched against enum ordinals. Three values get their own
                    // description and icon, and every other value, including ones outside
                    // MusicQuality, falls to the last branch. For example, an item whose quality
                    // equals MusicQuality.DB.ordinal in night mode gets the third text and
                    // icon_dolby_night.
                    if (quality == MusicQuality.ZPLY.ordinal) {
                        holder.descView?.setText("还原声音细节")
                        // Night mode is read again here, and each branch picks the night or day
                        // icon variant.
                        if (ResourceManager.getInstance().isNightMode()) {
                            holder.circleIcon?.setImageDrawable(ResourceManager.getInstance()
                                .getDrawable(R.mipmap.icon_zply_night))
                        } else {
                            holder.circleIcon?.setImageDrawable(ResourceManager.getInstance()
                                .getDrawable(R.mipmap.icon_zply))
                        }

                    } else if (quality == MusicQuality.ZPGA501.ordinal) {
                        holder.descView?.setText("自研空间音频")
                        if (ResourceManager.getInstance().isNightMode()) {
                            holder.circleIcon?.setImageDrawable(ResourceManager.getInstance()
                                .getDrawable(R.mipmap.icon_zpga501_night))
                        } else {
                            holder.circleIcon?.setImageDrawable(ResourceManager.getInstance()
                                .getDrawable(R.mipmap.icon_zpga501))
                        }
                    } else if (quality == MusicQuality.DB.ordinal){
                        holder.descView?.setText("沉浸式音乐体验")
                        if (ResourceManager.getInstance().isNightMode()) {
                            holder.circleIcon?.setImageDrawable(ResourceManager.getInstance()
                                .getDrawable(R.mipmap.icon_dolby_night))
                        } else {
                            holder.circleIcon?.setImageDrawable(ResourceManager.getInstance()
                                .getDrawable(R.mipmap.icon_dolby))
                        }
                    } else {
                        holder.descView?.setText("音乐品质增强")
                        if (ResourceManager.getInstance().isNightMode()) {
                            holder.circleIcon?.setImageDrawable(ResourceManager.getInstance()
                                .getDrawable(R.mipmap.ultimate_2_night))
                        } else {
                            holder.circleIcon?.setImageDrawable(ResourceManager.getInstance()
                                .getDrawable(R.mipmap.ultimate_2))
                        }
                    }
                }
            }
        }
    }
}
