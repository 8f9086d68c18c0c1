package dialogadapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import adapter.RowViewHolder;
import recycler.BaseKuwoAdapter;

/**
 * Single-choice list of settings entries; an entry marked high quality carries a "VIP" badge.
 */
public class SelectAdapter extends BaseKuwoAdapter {
    private final Context context;
    private final List<ItemData> items = new ArrayList<>();
    private int selectedIndex = -1;

    public SelectAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setItems(List<ItemData> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public ItemData getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RowViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ItemData item = getItem(position);
        if (item != null && holder instanceof RowViewHolder) {
            RowViewHolder row = (RowViewHolder) holder;
            row.bind(item.getTitle(), null, position == selectedIndex, true);
            row.setExtra(item.isHighQuality() ? "VIP" : null);
        }
    }

    /** One entry: a title and the value stored when it is chosen. */
    public static class ItemData {
        private String title;
        private int value;
        private boolean highQuality;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public boolean isHighQuality() {
            return highQuality;
        }

        public void setHighQuality(boolean highQuality) {
            this.highQuality = highQuality;
        }
    }
}
