package adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseKuwoAdapter;

/**
 * A list of plain choices with one selected row.
 */
public class SelectableListAdapter extends BaseKuwoAdapter {
    private final Context context;
    private final List<ListItem> items = new ArrayList<>();
    private int selectedIndex = -1;

    public SelectableListAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setItems(List<ListItem> list) {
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
    public ListItem getItem(int position) {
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
        ListItem item = getItem(position);
        if (item != null && holder instanceof RowViewHolder) {
            ((RowViewHolder) holder).bind(item.getTitle(), item.getDescription(), position == selectedIndex, true);
        }
    }

    /** One choice: a title and an optional description. */
    public static class ListItem {
        private final String title;
        private final String description;

        public ListItem(String title) {
            this(title, null);
        }

        public ListItem(String title, String description) {
            this.title = title;
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
