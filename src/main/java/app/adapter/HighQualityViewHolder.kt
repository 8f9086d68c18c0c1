/*
 * Holds the views of a high-quality row, looked up once by id. Each is nullable because
 * findViewById returns null when the inflated portrait or landscape layout lacks that id.
 */
package app.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.zenrevik.kwmusiccaz.R
import recycler.BaseKuwoAdapter.BaseKuwoViewHolder

/**
 *    @ClassName : HighQualityViewHolder
 */
class HighQualityViewHolder(itemView: View) : BaseKuwoViewHolder(itemView) {

    val background: View? = itemView.findViewById(R.id.bg)

    val nameView: TextView? = itemView.findViewById(R.id.tv_name)
    val descView: TextView? = itemView.findViewById(R.id.tv_desc)
    val circleIcon: ImageView? = itemView.findViewById(R.id.img_circle)
    val selectIcon: ImageView? = itemView.findViewById(R.id.img_select)
    private val vipIcon: ImageView? = itemView.findViewById(R.id.img_vip)

}
