package adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import adapter.RowViewHolder;
import app.adapter.QualityItem;
import baseadapter.BaseItemAdapter;
import recycler.BaseKuwoAdapter;

/**
 * Rows of the download-quality dialog: quality name, size/format description and a check mark
 * on the selected row; a disabled quality is dimmed.
 */
public class QualityAdapter extends BaseItemAdapter<QualityItem> {

    public QualityAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return RowViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        QualityItem item = getItem(position);
        if (item != null && holder instanceof RowViewHolder) {
            ((RowViewHolder) holder).bind(item.name, item.description, item.selected, !item.disabled);
        }
    }
}
