/*
 * Lists quality options as single-choice rows, each showing a title, a fixed description chosen by
 * quality and a selected marker. Callers convert source lists through convert or toItems, which
 * also store the selected row's index in selectedPosition. onBindViewHolder then marks only that
 * row. ZpQualityItem is the row model and is compared by quality and title.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.zenrevik.base.bean.MusicQuality
import cn.zenrevik.base.util.ViewUtils
import cn.zenrevik.kwmusiccaz.R
import recycler.BaseKuwoAdapter.BaseKuwoViewHolder

class QualityAdapter(context: Context) : SingleChoiceAdapter<QualityAdapter.ZpQualityItem>(context) {

    /**
     * -1 means no row is marked; setSelectedPosition does not notify, so a rebind is needed before
     * the change shows.
     */
    private var selectedPosition = -1

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    override fun onBindViewHolder(baseKuwoViewHolder: BaseKuwoViewHolder, position: Int) {
        super.onBindViewHolder(baseKuwoViewHolder, position)
        // The cast holds because onCreateViewHolder always builds a QualityViewHolder2.
        val holder = baseKuwoViewHolder as QualityViewHolder2
        val qualityItem = getItem(position)
        holder.titleView.text = qualityItem.getTitle()
        ViewUtils.setVisibility(View.VISIBLE, holder.descView)
        val quality = qualityItem.getQuality()
        // The quality int is matched against MusicQuality ordinals, so it must be stored as an
        // ordinal; any other value gets the generic description.
        when (quality) {
            MusicQuality.DB.ordinal -> {
                holder.descView.text = "沉浸式音乐体验"
            }

            MusicQuality.ZPLY.ordinal -> {
                holder.descView.text = "还原声音细节"
            }

            MusicQuality.ZPGA501.ordinal -> {
                holder.descView.text = "自研空间音频"
            }

            else -> {
                holder.descView.text = "音乐品质增强"
            }
        }

        holder.selectedView.isSelected = selectedPosition == position
        // Hides the divider on the last row. With 3 items, position 2 gives 2 + 1 >= 3 and is
        // hidden, while positions 0 and 1 show it.
        if (itemCount <= 1 || position + 1 >= itemCount) {
            ViewUtils.setVisibility(View.GONE, holder.dividerView)
        } else {
            ViewUtils.setVisibility(View.VISIBLE, holder.dividerView)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, index: Int): BaseKuwoViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.download_zp_quality_sel_item, viewGroup, false)
        return QualityViewHolder2(view)
    }

    /**
     * Plain row model; selected, vip and description are stored but take no part in equals.
     */
    class ZpQualityItem {
        private var quality = 0
        private var title: String? = null
        private var selected = false

        private var vip = false
        private var description: String? = null
        fun getQuality(): Int {
            return quality
        }

        fun getTitle(): String? {
            return title
        }

        fun isSelected(): Boolean {
            return selected
        }

        fun setSelected(selected: Boolean) {
            this.selected = selected
        }

        fun setQuality(quality: Int) {
            this.quality = quality
        }

        fun setTitle(title: String?) {
            this.title = title
        }

        fun setVip(vip: Boolean) {
            this.vip = vip
        }

        fun setDescription(description: String?) {
            this.description = description
        }

        override fun equals(obj: Any?): Boolean {
            if (obj !is ZpQualityItem) return false

            // Two items with null titles are equal whenever their quality matches; otherwise
            // quality and title must both match.
            if (this.title == null && (obj as ZpQualityItem).title == null) return (obj as ZpQualityItem).quality == this.quality
            return ((obj as ZpQualityItem).quality == this.quality) && ((obj as ZpQualityItem).title == title)
        }
    }

    /**
     * Null input gives null and null entries are skipped; selectedPosition takes the index in
     * the returned list. If several are selected, the last wins; if none are,
     * selectedPosition is left unchanged.
     */
    fun convert(list: List<QualityOption?>?): List<ZpQualityItem>? {
        if (list == null) {
            return null
        }
        val mList = ArrayList<ZpQualityItem>()
        var i = 0
        val len = list.size
        while (i < len) {
            val item = list[i]
            if (item != null) {
                val qualityItem = ZpQualityItem()
                qualityItem.setQuality(item.quality)
                qualityItem.setTitle(item.title)
                qualityItem.setSelected(item.selected)
                qualityItem.setVip(item.vip)
                qualityItem.setDescription(item.description)
                mList.add(qualityItem)
                // Uses the output index rather than i because null entries are skipped: for [null,
                // A] with A selected, selectedPosition becomes 0, not 1.
                if (item.selected) {
                    setSelectedPosition(mList.size - 1)
                }
            }
            i++
        }
        return mList
    }

    /**
     * Same as convert, for the quality dialog's QualityItem lists (a checked item counts as
     * selected, and the description falls back to the item's info text).
     */
    fun toItems(list: List<app.adapter.QualityItem?>?): List<ZpQualityItem>? {
        if (list == null) {
            return null
        }
        val mList = ArrayList<ZpQualityItem>()
        for (item in list) {
            if (item == null) continue
            val zpItem = ZpQualityItem()
            zpItem.setQuality(item.quality)
            zpItem.setTitle(item.name)
            // Either flag marks the item selected, and the last such item sets selectedPosition,
            // as in convert.
            zpItem.setSelected(item.selected || item.checked)
            // Takes the first non-null of description, desc and info, so an empty description
            // string still wins over desc.
            zpItem.setDescription(item.description ?: item.desc ?: item.info)
            mList.add(zpItem)
            if (zpItem.isSelected()) {
                setSelectedPosition(mList.size - 1)
            }
        }
        return mList
    }
}
