/*
 * Builds the rows of a list of QualityItem entries, each with a name, tips text, a VIP mark, a
 * selection mark and, on the selected lossless row, an SQ mode switch. A full bind (no payloads)
 * sizes and themes the row by night mode, then runs bindSwitch and bindSelectState; a partial bind
 * reruns only those helpers, as the payload says. Row taps go to the inherited clickListener. SQ
 * switch taps only call the Refreshable given to setListener.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.zenrevik.base.bean.MusicQuality
import cn.zenrevik.base.util.AccessibilityHelper
import cn.zenrevik.base.util.ViewUtils
import cn.zenrevik.kwmusiccaz.R
import app.delegate.ThemeManager
import recycler.BaseKuwoAdapter.BaseKuwoViewHolder
import player.AppPlayer
import skin.ResourceManager

/**
 *    @ClassName : QualityAdapter2
 */
class QualityAdapter2 : SelectableListAdapter<QualityItem>() {

    private var itemWidth = 0

    private var itemHeight = 0

    private var listener: Refreshable? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QualityViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_user_normal_quality, parent, false)
        return QualityViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BaseKuwoViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        val item = getItem(position)
        if (holder is QualityViewHolder && item != null) {
            // Clears any click listener on the row root, so taps are taken only by selectContent
            // below.
            holder.itemView?.setOnClickListener(null)
            // The tag and listener are reset on every bind, partial ones included, so the tag
            // holds the latest bound position.
            holder.selectContent?.setTag(position)
            holder.selectContent?.setOnClickListener(clickListener)

            // An empty payload list means a full bind; non-empty lists come from partial change
            // notifications and skip the sizing and theming.
            if (payloads.isEmpty()) {
                holder.selectContent?.apply {
                    // Zero is the unset value, so the XML size stays until setItemWidth or
                    // setItemHeight supplies a non-zero one.
                    if (itemWidth != 0) {
                        layoutParams?.width = itemWidth
                    }
                    if (itemHeight != 0) {
                        layoutParams?.height = itemHeight
                    }
                }
                holder.nameView?.text = item.name
                AccessibilityHelper.setDescription(holder.selectContent, item.name)
                AccessibilityHelper.setFocusable(holder.nameView)
                AccessibilityHelper.setFocusable(holder.sqNameView)
                AccessibilityHelper.setFocusable(holder.sqDescView)
                // VIP rows are those above HIGHQUALITY's ordinal: with HIGHQUALITY at ordinal n, a
                // quality of n hides the mark and n + 1 shows it.
                val isVip = item.quality > MusicQuality.HIGHQUALITY.ordinal
                holder.vipIcon?.visibility = if ( isVip ) View.VISIBLE else View.GONE
                holder.tipsView?.text = item.desc
                if (ResourceManager.getInstance().isNightMode) {
                    holder.selectContent?.background =
                        ResourceManager.getInstance().getDrawable(R.drawable.setting_item_bg_night)
                    ViewUtils.setTextColor(
                        ResourceManager.getInstance().getColor(R.color.deep_text),
                        holder.nameView,
                        holder.sqNameView,
                        holder.sqDescView
                    )
                    holder.tipsView?.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text_c3))
                    holder.selectIcon?.setImageDrawable(ResourceManager.getInstance()
                        .getDrawable(R.drawable.setting_nor_quality_adapter_bg_night))
                    ViewUtils.setBackground(
                        ResourceManager.getInstance().getDrawable(R.drawable.sq_mode_shpe_white),
                        holder.sqNameView
                    )
                } else {
                    holder.selectContent?.background =
                        ResourceManager.getInstance().getDrawable(R.drawable.setting_item_bg)
                    ViewUtils.setTextColor(
                        ResourceManager.getInstance().getColor(R.color.shallow_text),
                        holder.nameView,
                        holder.sqNameView,
                        holder.sqDescView
                    )
                    holder.tipsView?.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text_c3))
                    holder.selectIcon?.setImageDrawable(ResourceManager.getInstance()
                        .getDrawable(R.drawable.setting_nor_quality_adapter_bg_day))
                    ViewUtils.setBackground(
                        ResourceManager.getInstance().getDrawable(R.drawable.sq_mode_shpe_black),
                        holder.sqNameView
                    )
                }
                bindSwitch( item, holder )
                bindSelectState( item, holder )
            } else {
                // Payload 1 reruns selection and switch, and payload 2 only the switch. A list
                // holding both runs bindSwitch twice, and any other payload changes nothing here.
                if (payloads.contains(1)) {
                    bindSelectState(item, holder)
                    bindSwitch(item, holder)
                }
                if (payloads.contains(2)) {
                    bindSwitch(item, holder)
                }
            }
        }
    }

    /**
     * Selection is shown through the mark's selected state, not its visibility; the SQ layout is
     * shown only on the lossless row while that row is selected.
     */
    private fun bindSelectState( item: QualityItem, holder: QualityViewHolder ) {
        //显示当前选中状态
        holder.selectIcon?.isSelected = item.selected
        //无损的处理
        if (item.quality == MusicQuality.LOSSLESS.ordinal && item.selected) {
            //显示SQ开关
            holder.sqLayout?.visibility = View.VISIBLE
        } else {
            //隐藏SQ开关
            holder.sqLayout?.visibility = View.GONE
        }
    }

    /**
     * The switch shows AppPlayer's sqEnabled, one player-wide flag, so every row reads the same
     * value rather than anything on the item.
     */
    private fun bindSwitch( item: QualityItem, holder: QualityViewHolder ) {
        //Switch的反显以及处理
        holder.sqSwitcher?.let {
            // A tap does not change sqEnabled here; it only asks the listener to refresh, and with
            // no listener set the tap does nothing.
            it.setOnClickListener {
                listener?.refresh()
            }
            val isOn = AppPlayer.getInstance().sqEnabled
            it.setImageResource(
                if ( isOn ) {
                    if (ResourceManager.getInstance().isNightMode) {
                        R.drawable.icon_switch_on_deep
                    } else {
                        R.drawable.icon_switch_on
                    }
                } else {
                    if (ResourceManager.getInstance().isNightMode) {
                        R.drawable.lossess_quality_switch_off_deep
                    } else {
                        R.drawable.icon_switch_off
                    }
                }
            )
            //设置无障碍文案提示
            val text = it.context.getString(R.string.sq_mode)
            // ThemeManager receives the SQ mode label and the current on/off state to describe the
            // switch for accessibility.
            ThemeManager.setSwitchDescription(it, text, isOn)
        }
    }

    /**
     * Takes effect only on later full binds; nothing here notifies the adapter.
     */
    fun setItemWidth( width: Int ) {
        itemWidth = width
    }

    fun setItemHeight( height: Int ) {
        itemHeight = height
    }

    fun setListener( listener: Refreshable? ) {
        this.listener = listener
    }
}
