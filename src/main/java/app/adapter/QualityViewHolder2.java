package app.adapter;

import android.view.View;
import android.widget.TextView;

import cn.zenrevik.kwmusiccaz.R;
import recycler.BaseKuwoAdapter;

/**
 * Row of the ZP quality list (layout download_zp_quality_sel_item): title, tagline, selection
 * mark and the divider under the row.
 */
public class QualityViewHolder2 extends BaseKuwoAdapter.BaseKuwoViewHolder {
    public final TextView titleView;
    public final TextView descView;
    public final View selectedView;
    public final View dividerView;

    public QualityViewHolder2(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_name);
        descView = itemView.findViewById(R.id.tv_desc);
        selectedView = itemView.findViewById(R.id.img_select);
        dividerView = itemView.findViewById(R.id.diver);
    }
}
