package adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseKuwoAdapter;

/**
 * A list of choices shown as plain rows, one of them selected; subclasses say how an item fills
 * its row.
 */
public abstract class SingleChoiceRowsAdapter<T> extends BaseKuwoAdapter {
    private final Context context;
    private final List<T> items = new ArrayList<>();
    private int selectedIndex = -1;

    protected SingleChoiceRowsAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setItems(List<T> list) {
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
    public T getItem(int position) {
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
        T item = getItem(position);
        if (item != null && holder instanceof RowViewHolder) {
            bindRow((RowViewHolder) holder, item, position == selectedIndex);
        }
    }

    /** Fills one row with its item. */
    protected abstract void bindRow(RowViewHolder row, T item, boolean selected);
}
