/*
 * Base for the settings-row holders: subclasses implement bind, and may return an indicator view
 * that the adapter marks important for accessibility.
 */
package app.adapter

import android.view.View
import recycler.BaseKuwoAdapter.BaseKuwoViewHolder
import mineitem.MineItem

abstract class MineViewHolder: BaseKuwoViewHolder {

    constructor(
        itemView: View,
        listener: VideoActionListener
    ) : super(itemView)

    open fun getIndicatorView(): View? = null

    abstract fun bind(pos: Int, item: MineItem?)

}
