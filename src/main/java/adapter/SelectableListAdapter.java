package adapter;

import android.content.Context;

/**
 * A list of plain choices with one selected row.
 */
public class SelectableListAdapter extends SingleChoiceRowsAdapter<SelectableListAdapter.ListItem> {

    public SelectableListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindRow(RowViewHolder row, ListItem item, boolean selected) {
        row.bind(item.getTitle(), item.getDescription(), selected, true);
    }

    /** One choice: a title and an optional description. */
    public static class ListItem {
        private final String title;
        private final String description;

        public ListItem(String title) {
            this(title, null);
        }

        public ListItem(String title, String description) {
            this.title = title;
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
