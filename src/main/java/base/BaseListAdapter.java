package base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import recycler.BaseKuwoAdapter;

/**
 * List adapter whose rows are {@link BaseListViewHolder}s. Row taps reach the
 * {@link BaseKuwoAdapter.OnItemClickListener} like any other app list.
 */
public abstract class BaseListAdapter extends BaseKuwoAdapter {

    public BaseListAdapter() {
    }

    public BaseListAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseKuwoViewHolder holder, int position) {
        onBindViewHolder((BaseListViewHolder) holder, position);
    }

    /** Binds one row; subclasses call super to keep the row tap. */
    public void onBindViewHolder(BaseListViewHolder holder, int position) {
        super.onBindViewHolder((BaseKuwoViewHolder) holder, position);
    }

    public static class BaseListViewHolder extends BaseKuwoViewHolder {
        public BaseListViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
