/*
 * Shows a fixed list of four theme choices (day, night, follow time and follow system), each with
 * a preview image, a title and a skin type, and marks one row as selected. A full bind applies
 * size, padding, image, text, accessibility and theme colours. Payload 0 refreshes only the
 * selected state, and payload 1 reapplies only the day or night colours. selectSkinType finds a
 * skin type's row and repaints the selection on every row.
 */
package cn.zenrevik.kwmusiccar.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.zenrevik.base.imageloader.glide.KwRequestOptions
import cn.zenrevik.base.util.AccessibilityHelper
import cn.zenrevik.base.util.DimenUtils
import cn.zenrevik.kwmusiccar.KwApp
import cn.zenrevik.kwmusiccaz.R
import imageload.ImageLoader
import recycler.BaseKuwoAdapter
import recycler.BaseKuwoAdapter.BaseKuwoViewHolder
import skin.ResourceManager
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class SettingDayNightAdapter : BaseKuwoAdapter() {
    private val items: MutableList<SettingDayNightData> = ArrayList()
    /**
     * -1 means no row is selected until selectSkinType or setSelectedIndex is called.
     */
    private var selectedIndex = -1
    /**
     * Zero width, height or padding keeps the layout's own values. Width and height are applied
     * only when both are non-zero.
     */
    var itemWidth = 0
    var itemHeight = 0
    var padding = 0
    /**
     * Built on first use and shared by every row: RGB_565 decoding, memory cache skipped, center
     * crop, and corners rounded to the x10 dimension.
     */
    private val requestOpt by lazy {
        val roundingRadius =
            DimenUtils.getDimension(KwApp.getInstance(), R.dimen.x10, 10f)
        KwRequestOptions()
            .format(KwRequestOptions.DecodeFormat.PREFER_RGB_565)
            .skipMemoryCache(true).centerCrop()
            .transform(RoundedCorners(Math.round(roundingRadius)))
    }

    /**
     * position is unused, because the colours depend only on the current night mode.
     */
    private fun applyTheme(holder: ThemeViewHolder, position: Int) {
        if (ResourceManager.getInstance().isNightMode()) {
            holder.selectItemView?.background =
                ResourceManager.getInstance().getDrawable(R.drawable.setting_day_night_adapter_bg_night)
            holder.titleView?.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text))
        } else {
            holder.selectItemView?.background =
                ResourceManager.getInstance().getDrawable(R.drawable.setting_day_night_adapter_bg_day)
            holder.titleView?.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text))
        }
    }


    private fun setItemSelected(holder: ThemeViewHolder, isSelected: Boolean) {
        holder.selectItemView?.isSelected = isSelected
    }

    override fun getItem(position: Int): SettingDayNightData? {
        // Out-of-range positions return null, which makes the bind return early.
        return if (position in 0 until items.size)  items[position] else null
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(
        holder: BaseKuwoViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        if (holder is ThemeViewHolder) {
            val itemData = getItem(position) ?: return
            if (payloads.isNotEmpty()) {
                // If both 0 and 1 are present, both updates run. Payloads with any other value
                // change nothing.
                if (payloads.contains(0)) {
                    setItemSelected(holder, selectedIndex == position)
                }
                if (payloads.contains(1)) {
                    applyTheme(holder, position)
                }
            } else {
                if (padding != 0) {
                    holder.selectItemView?.setPadding(padding, padding, padding, padding)
                }
                if (itemWidth != 0 && itemHeight != 0) {
                    holder.selectItemView?.layoutParams?.width = itemWidth
                    holder.selectItemView?.layoutParams?.height = itemHeight
                }
                holder.coverImage?.let {
                    ImageLoader.with(KwApp.getInstance())
                        .load(itemData.imgRid)
                        .options(requestOpt)
                        .into(it)
                }

                holder.titleView?.text = itemData.title
                AccessibilityHelper.setContentDescription(holder.itemView, itemData.title)
                AccessibilityHelper.setNotImportantForAccessibility(holder.titleView)
                applyTheme(holder, position)
                setItemSelected(holder, selectedIndex == position)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseKuwoViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_setting_day_night, parent, false)
        return ThemeViewHolder(view)
    }

    /**
     * Selects the first row with a matching skin type, and an unknown type leaves the selection
     * unchanged. For example, skinType -1 selects index 2, the follow-time row.
     */
    fun selectSkinType(skinType: Int) {
        for ((index, data) in items.withIndex()) {
            if (data.skinType == skinType) {
                setSelectedIndex(index)
                break
            }
        }
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        // Payload 0 goes to every row, not just the old and new ones, so each row recomputes
        // selectedIndex == position.
        notifyItemRangeChanged(0, itemCount, 0)
    }

    class ThemeViewHolder(itemView: View) : BaseKuwoViewHolder(itemView) {
        val selectItemView: View? = itemView.findViewById(R.id.select_item)
        val coverImage: ImageView? = itemView.findViewById(R.id.cover_img)
        /**
         * The title id comes from androidx.media's R class. The fields are nullable, which covers
         * a layout that lacks any of these ids.
         */
        val titleView: TextView? = itemView.findViewById(androidx.media.R.id.title)
    }

    data class SettingDayNightData(
        val title: String,
        val imgRid: Int,
        val skinType: Int
    )

    /**
     * The order of adds fixes each row's index: day 0, night 1, follow time 2, follow system 3.
     * Skin types differ from indices, since follow time is -1 and follow system is 2.
     */
    init {
        items.add(
            SettingDayNightData(
                "白天模式",
                R.mipmap.day_preview,
                0
            )
        )
        items.add(
            SettingDayNightData(
                "黑夜模式",
                R.mipmap.night_preview,
                1
            )
        )
        items.add(
            SettingDayNightData(
                "跟随时间",
                R.mipmap.time_preview,
                -1
            )
        )
        items.add(
            SettingDayNightData(
                "跟随系统",
                R.mipmap.system_preview,
                2
            )
        )
    }
}
