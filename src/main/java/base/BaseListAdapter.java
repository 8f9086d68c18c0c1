package base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/** Base of grid/list adapters: a tap on a row reports (adapter, position) to the item click listener. */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseListAdapter.BaseListViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(BaseListAdapter adapter, int position);
    }

    protected Fragment fragment;
    private OnItemClickListener listener;

    public BaseListAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public Object getItem(int position) {
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseListViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            int p = holder.getBindingAdapterPosition();
            if (listener != null && p != RecyclerView.NO_POSITION) {
                listener.onItemClick(this, p);
            }
        });
    }

    public static class BaseListViewHolder extends RecyclerView.ViewHolder {
        public BaseListViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
