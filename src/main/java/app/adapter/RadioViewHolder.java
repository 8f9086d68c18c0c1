package app.adapter;

import android.view.View;
import android.widget.TextView;

import cn.zenrevik.kwmusiccaz.R;
import mineitem.MineItem;

/** A row that plays or picks its item: the title and a check mark, a tap reports onPlay. */
public class RadioViewHolder extends MineViewHolder {
    private final VideoActionListener listener;
    private final TextView titleView;
    private final View checkView;

    public RadioViewHolder(View itemView, VideoActionListener listener) {
        super(itemView, listener);
        this.listener = listener;
        titleView = itemView.findViewById(R.id.setting_item_title);
        checkView = itemView.findViewById(R.id.iv_radio_check);
    }

    @Override
    public void bind(int pos, MineItem item) {
        if (item == null) {
            return;
        }
        titleView.setText(item.getTitle());
        checkView.setSelected(item.isChecked());
        itemView.setOnClickListener(v -> listener.onPlay(pos, item));
    }
}
