package dialogadapter;

import android.content.Context;

import adapter.RowViewHolder;
import adapter.SingleChoiceRowsAdapter;

/**
 * Single-choice list of settings entries; an entry marked high quality carries a "VIP" badge.
 */
public class SelectAdapter extends SingleChoiceRowsAdapter<SelectAdapter.ItemData> {

    public SelectAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindRow(RowViewHolder row, ItemData item, boolean selected) {
        row.bind(item.getTitle(), null, selected, true);
        row.setExtra(item.isHighQuality() ? "VIP" : null);
    }

    /** One entry: a title and the value stored when it is chosen. */
    public static class ItemData {
        private String title;
        private int value;
        private boolean highQuality;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public boolean isHighQuality() {
            return highQuality;
        }

        public void setHighQuality(boolean highQuality) {
            this.highQuality = highQuality;
        }
    }
}
