package mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import app.adapter.MineItemData;
import app.adapter.MineViewHolder;
import app.adapter.RadioViewHolder;
import app.adapter.VideoActionListener;
import baseadapter.BaseListAdapter;
import cn.zenrevik.kwmusiccaz.R;
import mineitem.MineItem;

/** The rows of a play block: each row reports a tap through onPlay. */
public class PlayController extends BaseListAdapter {
    private final List<MineItem> items;
    private final VideoActionListener listener;

    public PlayController(Context context, MineItemData data, VideoActionListener listener) {
        this.items = data == null ? Collections.emptyList() : data.getSettingItems();
        this.listener = listener;
    }

    @NonNull
    @Override
    public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RadioViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_setting_radio, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseKuwoViewHolder holder, int position) {
        ((MineViewHolder) holder).bind(position, items.get(position));
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
