/*
 * Lists the skin choices in a grid and switches the app skin when a different one is tapped. Item
 * sizes are worked out from the list width by ItemWidthCalculator and pushed into the adapter. A
 * skin change is reported as an event keyed by skin type.
 */
package cn.zenrevik.kwmusiccar.ui.fragment

import account.UserManager
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.zenrevik.base.util.DimenUtils
import cn.zenrevik.base.util.NumberUtils
import cn.zenrevik.kwmusiccar.ui.adapter.SettingDayNightAdapter
import cn.zenrevik.kwmusiccaz.R
import cn.zenrevik.statistics.SourceType
import helper.ItemWidthCalculator
import log.Logger
import recycler.BaseKuwoAdapter
import report.EventReporter
import skin.ResourceManager

class SettingDayNightFragment : SettingTitleFragment() {
    init {
        setContentLayoutId(R.layout.fragment_setting_day_night)
    }

    private var recyclerView: RecyclerView? = null
    private var adapter: SettingDayNightAdapter? = null

    override fun getTitleRes(): Int? {
        return R.string.day_night_title
    }

    // Item height derived from the item width at a 324:576 ratio.
    private fun scaleWidth(width: Int): Int {
        // The product width * 324 goes to NumberUtils.divide with 576, and toInt drops any
        // fraction.
        return NumberUtils.divide(
            width * 324.0f, 576.0f
        ).toInt()
    }

    private fun toPixels(dimenId: Int): Int {
        return DimenUtils.getScaledSize(context, dimenId, 100)
    }

    private fun onWidthChanged(width: Int) {
        // The image padding is the scaled padding dimension plus a fixed 3.
        updateAdapterSizes(
            width, scaleWidth(width), toPixels(R.dimen.day_night_adapter_padding) + 3
        )
    }

    private fun onItemClick(adapter: BaseKuwoAdapter, index: Int) {
        if (adapter is SettingDayNightAdapter) {
            // The selection moves even when the tapped skin is already in use. The skin change and
            // the report only happen when the type differs.
            adapter.setSelectedIndex(index)
            adapter.getItem(index)?.let { model ->
                if (ResourceManager.currentSkinType != model.skinType) {
                    // UserManager is refreshed before the skin changes, then one event is sent
                    // with state 1.
                    UserManager.getInstance().refresh()
                    ResourceManager.getInstance()
                        .changeSkin(model.skinType)
                    reportDayNightMode(model.skinType, 1)
                }
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view, savedInstanceState
        )
        recyclerView = view.findViewById(
            R.id.rv_content
        )
        val adapter = SettingDayNightAdapter()
        // The current skin is marked before the adapter is attached, so the first layout already
        // shows it selected.
        adapter.selectSkinType(ResourceManager.currentSkinType)
        adapter.setOnItemClickListener { adapter, index ->
            onItemClick(adapter, index)
        }
        this.adapter = adapter
        recyclerView?.let { rv ->
            rv.adapter = adapter
            val itemWidth = toPixels(R.dimen.day_night_item_width)
            val itemSpace = toPixels(R.dimen.day_night_item_space)
            // The calculator is given the list, the item width and the spacing twice. It reports a
            // width through the callback, which resizes every item.
            ItemWidthCalculator(
                rv, itemWidth, itemSpace, itemSpace
            ) { width ->
                onWidthChanged(
                    width
                )
            }
        }
        applySkin(ResourceManager.getInstance().isDeep())
    }

    override fun applySkin(isNight: Boolean) {
        super.applySkin(isNight)
        // Nothing happens before onViewCreated has created the adapter, or while the list is
        // empty. Otherwise every item is rebound with payload 1, a partial update rather than a
        // full rebind.
        adapter?.let { adapter ->
            val count = adapter.getItemCount()
            if (count > 0) {
                adapter.notifyItemRangeChanged(0, count, 1)
            }

        }
    }
    private fun reportDayNightMode(skinType: Int, state: Int) {
        // LinkedHashMap keeps the keys in the order they are put in.
        val params: MutableMap<String, String> = java.util.LinkedHashMap()
        params["page_id"] = "DayNigntMode"
        params["elem_id"] = "day_nignt_mode"
        params["page_status"] = state.toString()
        var pageParam = "4"
        // Skin type 2 maps to "1", 0 to "2" and 1 to "3"; any other type keeps "4".
        when (skinType) {
            2 -> pageParam = "1"
            0 -> pageParam = "2"
            1 -> pageParam = "3"
        }
        params["PAGE"] = pageParam
        val sourceType = SourceType.makeSourceTypeWithRoot(getParentSourceType())
        EventReporter.report(sourceType.generatePath(), null, params)
    }

    private fun updateAdapterSizes(
        itemWidth: Int, itemHeight: Int, imagePadding: Int
    ) {
        // Before the adapter exists, the sizes are dropped. Otherwise all items are rebound with
        // the new sizes.
        adapter?.let { adapter ->
            adapter.itemWidth = itemWidth
            adapter.itemHeight = itemHeight
            adapter.padding = imagePadding
            adapter.notifyDataSetChanged()
            Logger.info(
                "SettingDayNightFragment", "itemWidth:${adapter.itemWidth}, itemHeight:${adapter.itemHeight}, imagePadding:${adapter.padding}"
            )
        }
    }
    companion object
}
