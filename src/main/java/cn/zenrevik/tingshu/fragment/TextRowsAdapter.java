package cn.zenrevik.tingshu.fragment;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseKuwoAdapter;

/** Rows of text for the audiobook lists: each item with the label shown for it. */
class TextRowsAdapter extends BaseKuwoAdapter {
    final List<Object> items = new ArrayList<>();
    final List<String> labels = new ArrayList<>();

    void add(Object item, String label) {
        items.add(item);
        labels.add(label);
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public Object getItem(int position) {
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
        row.setPadding(24, 16, 24, 16);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseKuwoViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((TextView) holder.itemView).setText(labels.get(position));
    }
}
