package app.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adapter.QualityBaseAdapter;

/**
 * A list adapter holding a list of items of one type, of which the subclass shows one as chosen.
 */
public abstract class SingleChoiceAdapter<T> extends QualityBaseAdapter {
    private final Context context;
    private final List<T> items = new ArrayList<>();

    public SingleChoiceAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Replaces the items (a null list empties it) and redraws. */
    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return new ArrayList<>(items);
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
