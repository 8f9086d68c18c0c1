package baseadapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseKuwoAdapter;

/**
 * A list adapter over a list of items of one type. A tap on a row reports (this adapter, row
 * position) to the OnItemClickListener.
 */
public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter<BaseKuwoAdapter.BaseKuwoViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(BaseItemAdapter<?> adapter, int position);
    }

    private final Context context;
    private final List<T> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    protected BaseItemAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Replaces the items (a null list empties it) and redraws. */
    public void setData(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseKuwoAdapter.BaseKuwoViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            OnItemClickListener listener = onItemClickListener;
            if (listener != null && pos >= 0 && pos < getItemCount()) {
                listener.onItemClick(this, pos);
            }
        });
    }
}
