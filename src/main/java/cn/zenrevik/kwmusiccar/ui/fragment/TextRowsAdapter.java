package cn.zenrevik.kwmusiccar.ui.fragment;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import recycler.BaseKuwoAdapter;

import java.util.ArrayList;
import java.util.List;

/** Plain text rows, one per item; a subclass says how an item reads. A tap reports the row. */
abstract class TextRowsAdapter<T> extends BaseKuwoAdapter {
    final List<T> items = new ArrayList<>();

    /** The text shown for an item. */
    abstract String label(T item);

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(16, 16, 16, 16);
        return new BaseKuwoViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((TextView) holder.itemView).setText(label(items.get(position)));
    }
}
