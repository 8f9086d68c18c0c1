/*
 * Binds a list of MineItemData blocks, each shown as an optional title above its own nested
 * RecyclerView. The type of a block's first setting item sets the view type and picks the inner
 * adapter, PlayController or MineContentAdapter. DeviceLayout.layoutType() sets the nested list's
 * columns and spacing. updateItems swaps the whole list. notifyItemPayloadChanged sends an Int
 * action that the payload bind forwards to the inner BaseListAdapter without rebuilding the block.
 */
package cn.zenrevik.kwmusiccar.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MineContentAdapter
import app.adapter.MineItemData
import app.adapter.MineItemHolder
import mine.PlayController
import app.adapter.VideoActionListener
import device.DeviceLayout
import log.Logger
import cn.zenrevik.base.util.DimenUtils
import cn.zenrevik.base.util.ViewUtils
import cn.zenrevik.kwmusiccar.KwApp
import cn.zenrevik.kwmusiccaz.R
import recycler.BaseKuwoAdapter
import recycler.BaseKuwoAdapter.BaseKuwoViewHolder
import baseadapter.BaseListAdapter
import mineitem.MineItem
import mineitem.SettingPlayItem
import mineitem.SettingSectionTitle
import mineitem.SettingSwitchItem
import decoration.SpacingItemDecoration
import skin.ResourceManager

class MineAdapter(
    private val context: Context,
    private val listener: VideoActionListener
) : BaseKuwoAdapter() {

    private var items: List<MineItemData>? = null

    /**
     * Leaves exactly one decoration on the inner list: existing ones are removed before the new
     * one is added at index 0, so a recycled holder doesn't stack spacing on each rebind. Errors
     * are only logged.
     */
    private fun replaceItemDecoration(holder: MineItemHolder, spacingItemDecoration: RecyclerView.ItemDecoration) {
        try {
            if (holder.recyclerView.itemDecorationCount == 0) {
                holder.recyclerView.addItemDecoration(spacingItemDecoration, 0)
            } else {
                while (holder.recyclerView.itemDecorationCount > 0) {
                    holder.recyclerView.removeItemDecorationAt(0)
                }
                holder.recyclerView.addItemDecoration(spacingItemDecoration, 0)
            }
        } catch (e: Exception) {
            Logger.i("MineAdapter", "addItemDecoration error e = ${e.message}")
        }
    }

    /**
     * Returns null for an out-of-range position or an item that isn't MineItemData.
     */
    private fun getBlockItem(position: Int): MineItemData? {
        return getItem(position) as? MineItemData
    }

    override fun onBindViewHolder(paramHolder: BaseKuwoViewHolder, position: Int) {
        if (paramHolder is MineItemHolder) {
            val dataItem = getItem(position)
            if (dataItem != null && dataItem is MineItemData) {
                val settingItem = dataItem.settingItems.firstOrNull()
                // A block with no setting items yields -1. For any type not listed, the method
                // returns here, so the holder keeps the title and inner adapter from its last
                // bind.
                val adapter = when (settingItem?.type ?: -1) {
                    MineItem.typePlay(),
                    -> {
                        PlayController(context, getBlockItem(position), listener)
                    }


                    MineItem.typeSwitch(),
                    MineItem.typeSectionTitle(),
                    MineItem.typeMenu(),
                    -> {
                        MineContentAdapter(context, getBlockItem(position), listener)

                    }

                    else -> {
                        return
                    }
                }
                // 设置分类名称
                val nameTextView = paramHolder.nameView
                // A null or blank navName hides the title view instead of showing an empty one.
                if (!dataItem.navName.isNullOrBlank()) {
                    nameTextView.visibility = View.VISIBLE
                    nameTextView.text = dataItem.navName
                } else {
                    nameTextView.visibility = View.GONE
                }
                // 分类名称字体颜色适配
                if (ResourceManager.getInstance().isNightMode()) {
                    ViewUtils.setTextColor(
                        ResourceManager.getInstance().getColor(R.color.C2_dark),
                        paramHolder.nameView
                    )
                } else {
                    ViewUtils.setTextColor(
                        ResourceManager.getInstance().getColor(R.color.C2),
                        paramHolder.nameView
                    )
                }

                // 设置 RecyclerView 的布局与间距
                paramHolder.recyclerView?.let { recyclerView ->
                    // 布局类型为 1、2 时单列显示，3、4 时两列，其余三列
                    val spanLayoutManager = when (DeviceLayout.layoutType()) {
                        1,
                        2,
                        -> {
                            val rowItemSpace = DimenUtils.getDimensionPixelSize(KwApp.getInstance(), R.dimen.x27, 27)
                            replaceItemDecoration(paramHolder, SpacingItemDecoration(1, rowItemSpace, false))
                            object : LinearLayoutManager(context) {}
                        }

                        else -> {
                            // For example, layout type 3 or 4 gives a two-column grid, and type 5
                            // gives three columns. The decoration gets the same column count, and
                            // the gap uses the same x27 dimension as the single-column case.
                            val rowCount =
                                if (DeviceLayout.layoutType() == 3 ||
                                    DeviceLayout.layoutType() == 4
                                ) {
                                    2
                                } else {
                                    3
                                }
                            val rowItemSpace2 = DimenUtils.getDimensionPixelSize(KwApp.getInstance(), R.dimen.x27, 27)
                            replaceItemDecoration(paramHolder, SpacingItemDecoration(rowCount, rowItemSpace2, false))
                            object : GridLayoutManager(context, rowCount) {}
                        }
                    }
                    recyclerView.layoutManager = spanLayoutManager
                }

                // A new inner adapter is built on every full bind, so the inner rows are always
                // rebuilt from the current block data.
                paramHolder.recyclerView.adapter = adapter
            }
        }
    }

    override fun getItem(position: Int): Any? {
        return items?.getOrNull(position)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * The view type is the first setting item's type, or -1 if there is none. onCreateViewHolder
     * ignores it and inflates item_mine for every type.
     */
    override fun getItemViewType(position: Int): Int {
        val mineItemData = getBlockItem(position)
        return mineItemData?.settingItems?.firstOrNull()?.type ?: -1
    }

    /**
     * With no payloads, the call goes to the base implementation. Otherwise only the payloads are
     * handled, and the title, layout manager and inner adapter stay as they are.
     */
    override fun onBindViewHolder(holder: BaseKuwoViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        if (holder is MineItemHolder) {
            // Each payload is read in order. An Int is forwarded to the inner BaseListAdapter so
            // it can update its own rows without a full rebind.
            for (payload in payloads) when (payload) {
                is Int -> {
                    val recyclerView = holder.recyclerView
                    val adapter = recyclerView.adapter
                    // Payloads that aren't Int, and inner adapters that aren't BaseListAdapter,
                    // are ignored.
                    if (adapter is BaseListAdapter) {
                        adapter.handlePayload(payload)
                    }
                }


            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MineItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_mine, parent, false)
        return MineItemHolder(view)
    }

    fun updateItems(blockItemData: List<MineItemData>) {
        // The list is copied, so later changes to the caller's list don't show here until
        // updateItems is called again.
        this.items = blockItemData.toList()
        notifyDataSetChanged()
    }

    fun notifyItemPayloadChanged(action: Int, item: MineItem?) {
        // A null item or null position ends the call without notifying. Only play, switch and
        // section title items notify. For example, a SettingSwitchItem at position 2 with action 5
        // calls notifyItemChanged(2, 5), which reaches the payload bind with 5 among its payloads.
        val position = item?.position?.toInt() ?: return
        when (item) {
            is SettingPlayItem,
            is SettingSwitchItem,
            is SettingSectionTitle,
            -> {
                notifyItemChanged(position, action)
            }
        }
    }
}
