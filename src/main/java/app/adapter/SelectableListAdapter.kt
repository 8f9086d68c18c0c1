/*
 * Holds a list of QualityItem subtypes for a BaseKuwoAdapter, with bounds-checked lookups and a
 * bulk deselect.
 */
package app.adapter

import log.Logger
import recycler.BaseKuwoAdapter

abstract class SelectableListAdapter<T : QualityItem> : BaseKuwoAdapter() {
    companion object {
        private const val TAG = "HighQualityAdapter"
    }

    private var dataList: List<T>? = null

    override fun getItem(position: Int): T? {
        // Positions outside 0 until itemCount give null.
        return if (position in 0..<itemCount) dataList?.getOrNull(position) else null
    }

    fun setData(dataList: List<T>) {
        this.dataList = dataList
        notifyDataSetChanged()
        Logger.debug(TAG, "setData" + this.dataList?.size)
    }

    override fun getItemCount(): Int {
        return if (dataList != null) dataList!!.size else 0
    }


    fun unSelectAll(updateView: Boolean = true) {
        if (dataList == null) return

        // Clears the flag on the held items in place, so any other holder of these objects sees
        // the change.
        for (item in dataList!!) item.selected = false

        if (updateView) {
            // Rebinds every row with payload 1, which payload-aware binding can check.
            notifyItemRangeChanged(0, itemCount, 1)
        }
    }
}
