/*
 * Holds the views of a normal quality row, including the SQ switch block, looked up once by id and
 * nullable when the layout lacks an id. The init block runs once per holder, so the text sizes it
 * sets stay fixed even if LocalMusicManager's mode changes later.
 */
package app.adapter

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.localmusic.LocalMusicManager
import cn.zenrevik.base.util.DimensionUtils
import cn.zenrevik.base.util.ViewUtils
import cn.zenrevik.kwmusiccaz.R
import recycler.BaseKuwoAdapter.BaseKuwoViewHolder

/**
 *    @ClassName : QualityViewHolder
 */
class QualityViewHolder(itemView: View) : BaseKuwoViewHolder(itemView) {

    val nameView: TextView? = itemView.findViewById(R.id.setting_quality_name)
    val tipsView: TextView? = itemView.findViewById(R.id.setting_quality_tips)
    val vipIcon: ImageView? = itemView.findViewById(R.id.setting_quality_vip)
    val selectIcon: ImageView? = itemView.findViewById(R.id.img_select)
    val selectContent: View? = itemView.findViewById(R.id.select_content)

    //无损布局
    val sqLayout: View? = itemView.findViewById(R.id.rl_sq)
    val sqSwitcher: ImageView? = itemView.findViewById(R.id.sq_switcher)
    val sqNameView: TextView? = itemView.findViewById(R.id.tv_sq_name)
    val sqDescView: TextView? = itemView.findViewById(R.id.tv_sq_desc)

    init {
        // Only mode 7 overrides text sizes; other modes keep the sizes from the XML layout.
        if ( LocalMusicManager.mode() == 7 ) {
            ViewUtils.setTextSize(
                DimensionUtils.getDimenSize(itemView.context, R.dimen.x14, 14),
                sqNameView,
                sqDescView
            )
            // Pixel units are used so the dimension resource value is applied as-is, without
            // scaled-density conversion.
            nameView?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                DimensionUtils.getDimenSizeF(itemView.context, R.dimen.x23, 23f)
            )
            tipsView?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                DimensionUtils.getDimenSizeF(itemView.context, R.dimen.x18, 18f)
            )
        }
    }
}
