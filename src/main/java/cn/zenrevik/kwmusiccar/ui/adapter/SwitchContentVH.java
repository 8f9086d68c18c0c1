package cn.zenrevik.kwmusiccar.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.MineViewHolder;
import app.adapter.VideoActionListener;
import cn.zenrevik.kwmusiccaz.R;
import mineitem.MineItem;

/**
 * A switch row: the title and the switch showing the item's state. A tap reports the state the
 * switch had (onSelectChanged); the page decides and flips the row when the change is made.
 */
public class SwitchContentVH extends MineViewHolder {
    private final VideoActionListener listener;
    private final TextView titleView;
    private final ImageView switchView;

    public SwitchContentVH(View itemView, VideoActionListener listener) {
        super(itemView, listener);
        this.listener = listener;
        titleView = itemView.findViewById(R.id.setting_item_title);
        switchView = itemView.findViewById(R.id.iv_switch);
    }

    @Override
    public View getIndicatorView() {
        return switchView;
    }

    @Override
    public void bind(int pos, MineItem item) {
        if (item == null) {
            return;
        }
        titleView.setText(item.getTitle());
        switchView.setImageResource(item.isChecked() ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
        switchView.setSelected(item.isChecked());
        itemView.setOnClickListener(v -> listener.onSelectChanged(pos, item, item.isChecked()));
    }
}
