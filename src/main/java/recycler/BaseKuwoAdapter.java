package recycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base RecyclerView adapter of the app's lists. Binding a row makes a tap on the row report
 * (this adapter, row position) to the OnItemClickListener; subclasses that need another click
 * target can set {@link #clickListener} on it and put the row position in the view's tag.
 */
public abstract class BaseKuwoAdapter extends RecyclerView.Adapter<BaseKuwoAdapter.BaseKuwoViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(BaseKuwoAdapter adapter, int position);
    }

    /** The same row-tap callback under the name some lists use. */
    public interface ItemClickListener extends OnItemClickListener {
    }

    /** The fragment showing the list, or null for adapters made without one. */
    protected Fragment fragment;

    private OnItemClickListener onItemClickListener;

    /** Reports a tap on a view whose tag is the row position. */
    protected final View.OnClickListener clickListener = v -> {
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            dispatchItemClick((Integer) tag);
        }
    };

    public BaseKuwoAdapter() {
    }

    public BaseKuwoAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /** The data item of a row, or null. */
    public Object getItem(int position) {
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    protected void dispatchItemClick(int position) {
        OnItemClickListener listener = onItemClickListener;
        if (listener != null && position >= 0 && position < getItemCount()) {
            listener.onItemClick(this, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseKuwoViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> dispatchItemClick(holder.getBindingAdapterPosition()));
    }

    /** Frees what the adapter holds when its list goes away. */
    public void release() {
        onItemClickListener = null;
    }

    public static class BaseKuwoViewHolder extends RecyclerView.ViewHolder {
        public BaseKuwoViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
