/*
 * Row holder whose bind does nothing, so the row shows only its inflated layout.
 */
package app.adapter

import android.view.View
import mineitem.MineItem

/**
 *    @ClassName : PlaceholderViewHolder
 */
class PlaceholderViewHolder(itemView: View, listener: VideoActionListener) : MineViewHolder(itemView, listener) {

    override fun bind(position: Int, item: MineItem?) {
    }

}
