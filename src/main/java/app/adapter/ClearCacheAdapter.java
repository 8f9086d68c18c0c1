/*
 * Lists cache entries with a name, a formatted size and a check mark, for choosing which caches to
 * clear. The entries sit in an internal list; their checked flags are read on bind and changed by
 * setAllChecked and setSelectAllChecked. The first entry acts as the select-all row.
 * setSelectAllChecked unchecks it when it is told an entry was unchecked. It checks it once every
 * entry not flagged as select-all is checked.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.BaseKuwoAdapter;
import cn.zenrevik.base.util.SizeUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.cache.ICache;
import skin.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class ClearCacheAdapter extends BaseKuwoAdapter {
    private List<ICache> items = new ArrayList<>();
    private Context context;

    public ClearCacheAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder viewHolder = (ViewHolder) holder;
        ICache item = getItem(position);
        // The tag is rewritten on every bind because holders are reused across positions.
        viewHolder.itemView.setTag(position);
        viewHolder.nameView.setText(item.getName());
        String size = SizeUtils.formatSize(context, item.getSize());
        viewHolder.sizeView.setText(" - " + size);
        viewHolder.checkView.setSelected(item.isChecked());
        viewHolder.updateTheme();
    }

    /**
     * Returns the live internal list, so changes made through it alter what the adapter shows.
     */
    public List<ICache> getItems() {
        return items;
    }

    public ICache getFirstItem() {
        return items.size() == 0 ? null : items.get(0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ICache getItem(int position) {
        return items.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_clear_cache, parent, false));
    }

    /**
     * Sets every entry, including the select-all row, then refreshes all rows.
     */
    public void setAllChecked(boolean checked) {
        for (ICache item : items) {
            item.setChecked(checked);
        }
        notifyDataSetChanged();
    }

    /**
     * 选中全部
     * <p>如果除全部其他不是全选状态，则全部要为非选状态.</p>
     * <p>如果除全部其他是全选状态，则全部也要为选中状态.</p>
     */
    public void setSelectAllChecked(boolean checked) {
        // There is nothing to sync on an empty list.
        ICache item = getFirstItem();
        if (item == null)
            return;
        // When unchecking, clears the first row and refreshes only row 0, and only if that row was
        // checked.
        if (!checked) {
            if (item.isChecked()) {
                item.setChecked(false);
                notifyItemChanged(0);
            }
        } else {
            // Skips entries flagged isSelectAllItem; any other unchecked entry ends the method
            // with no change. Example: with [all unchecked, a checked, b checked] the first row
            // becomes checked, but with b unchecked nothing happens.
            for (ICache item1 : items) {
                if (item1.isSelectAllItem()) {
                    continue;
                }
                if (!item1.isChecked()) {
                    return;
                }
            }
            if (!item.isChecked()) {
                item.setChecked(true);
                notifyItemChanged(0);
            }
        }
    }

    /**
     * A null list leaves the adapter empty rather than failing.
     */
    public void setItems(List<ICache> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends BaseKuwoViewHolder {

        protected TextView nameView;
        protected TextView sizeView;
        private ImageView checkView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            sizeView = itemView.findViewById(R.id.size);
            checkView = itemView.findViewById(R.id.check);
        }

        /**
         * Swaps the background, the text colors and the check-mark selector between deep and
         * shallow theme resources; every bind calls it.
         */
        public void updateTheme() {
            if (ResourceManager.getInstance().isDeepMode()) {
                ViewUtils.setBackgroundResource(R.drawable.background_clear_cache_deep, itemView);
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text), nameView);
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text_c2), sizeView);
                ViewUtils.setImageResource(R.drawable.select_batch_operation_deep_selector, checkView);
            } else {
                ViewUtils.setBackgroundResource(R.drawable.background_clear_cache, itemView);
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text), nameView);
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text_c2), sizeView);
                ViewUtils.setImageResource(R.drawable.select_batch_operation_selector, checkView);
            }
        }
    }
}
