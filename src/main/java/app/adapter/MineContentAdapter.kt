/*
 * Shows a settings list built from the MineItem entries of a MineItemData, choosing a view holder
 * by item view type and binding each row through MineViewHolder.bind. Before binding, it sets the
 * row's accessibility text. Switch rows get a label that depends on the checked state, and other
 * rows get a content description from the title. toggleSwitch flips a switch item's checked flag
 * and asks for a rebind, which refreshes that label.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.delegate.ThemeManager
import cn.zenrevik.base.util.AccessibilityHelper
import cn.zenrevik.kwmusiccar.ui.adapter.NavigationContentVH
import cn.zenrevik.kwmusiccar.ui.adapter.SwitchContentVH
import cn.zenrevik.kwmusiccaz.R
import recycler.BaseKuwoAdapter.BaseKuwoViewHolder
import baseadapter.BaseListAdapter
import mineitem.MineItem
import mineitem.SettingSwitchItem

class MineContentAdapter(
    context: Context,
    private val menuData: MineItemData?,
    private val listener: VideoActionListener
) : BaseListAdapter() {

    /**
     * Null when menuData is null, in which case getItemCount is 0 and nothing is bound.
     */
    private var items: List<MineItem>? = null

    init {
        setItems(menuData?.getSettingItems())
    }

    override fun onBindViewHolder(holder: BaseKuwoViewHolder, position: Int) {
        val item = items?.get(position)
        val title = item?.getTitle()

        // Holders that are not a MineViewHolder stay as inflated, with no accessibility text and
        // no bind call.
        if (holder is MineViewHolder) {
            AccessibilityHelper.log("MineContentAdapter", "[onBindViewHolder] title:${item?.getTitle()}")
            if (title != null) {
                if (holder is SwitchContentVH) {
                    // A non-null title implies a non-null item, so the !! cannot fail here; the
                    // third argument is false for a checked switch and true otherwise.
                    if (item!!.isChecked()) {
                        ThemeManager.delegate
                            .setAccessibilityLabel(holder.itemView, title, false)
                    }else{
                        ThemeManager.delegate
                            .setAccessibilityLabel(holder.itemView, title, true)
                    }
                } else {
                    AccessibilityHelper.setContentDescription(holder.itemView, title)
                }
            }
            // Only holders that override getIndicatorView supply a view; the default returns null
            // and this step is skipped.
            val indicatorView = holder.getIndicatorView()
            if (indicatorView != null) {
                AccessibilityHelper.setImportantForAccessibility(indicatorView, 1)
            }
            holder.bind(position, item)
        }
    }

    override fun toggleSwitch(position: Int) {
        val item = getItem(position)
        if (item is SettingSwitchItem) {
            item.setChecked(!item.isChecked())
        }
        // Runs for any position, even when the item is not a SettingSwitchItem, so the row is
        // always rebound.
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseKuwoViewHolder {
        // Any type not matched below gets a PlaceholderViewHolder, including the -1 that
        // getItemViewType returns for a missing or non-MineItem entry.
        return when (viewType) {
            MineItem.radioType() -> RadioViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_setting_radio, parent, false), listener
            )

            MineItem.switchType() -> {
                return SwitchContentVH(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_mine_switch, parent, false),
                    listener
                )
            }

            MineItem.navigationType() -> {
                NavigationContentVH(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_mine_selection, parent, false), listener
                )
            }

            MineItem.iconTextType() -> {
                SettingItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.item_mine_ico_txt_selection,
                            parent,
                            false
                        ), listener
                )
            }

            else -> {
                PlaceholderViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_mine_default, parent, false), listener
                )
            }
        }
    }


    override fun getItem(position: Int): Any? {
        // getOrNull turns an out-of-range position into null instead of throwing.
        return items?.getOrNull(position)
    }

    override fun getItemCount() = items?.size ?: 0


    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        if (item is MineItem) {
            return item.getViewType()
        }
        return -1

    }


    /**
     * Only replaces the list reference and calls no notify method, so a caller that changes items
     * later must refresh the view itself.
     */
    fun setItems(newItems: List<MineItem>?) {
        this.items = newItems
    }

}
