/*
 * Holds a row's name text view and nested RecyclerView, looked up once by id when the holder is
 * built, so the inflated layout must contain both tv_mine_item_name and rv_list.
 */
package app.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import cn.zenrevik.kwmusiccaz.R
import recycler.BaseKuwoAdapter.BaseKuwoViewHolder

class MineItemHolder(itemView: View) : BaseKuwoViewHolder(itemView) {

    @get:JvmName("nameTextView")
    val nameView: AppCompatTextView = itemView.findViewById(R.id.tv_mine_item_name)
    @get:JvmName("listView")
    val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_list)


    fun getRecyclerView(): RecyclerView {
        return recyclerView
    }

    fun getNameView(): AppCompatTextView {
        return nameView
    }
}
