package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;

import adapter.SelectableListAdapter;

/**
 * A titled list of choices.
 */
public class ListDialog extends BaseSelectDialog {

    public ListDialog(Context context, String title) {
        super(context, title);
    }

    public void setAdapter(SelectableListAdapter adapter) {
        setListAdapter(adapter);
    }
}
