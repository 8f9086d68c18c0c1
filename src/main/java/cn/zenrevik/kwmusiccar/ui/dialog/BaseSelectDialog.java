package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.zenrevik.kwmusiccaz.R;
import dialogadapter.SelectAdapter;
import recycler.BaseKuwoAdapter;

/**
 * A titled single-choice list dialog with a close button. Subclasses fill the list with
 * setListAdapter.
 */
public class BaseSelectDialog extends BaseDialog {
    private final RecyclerView listView;

    public BaseSelectDialog(Context context, String title) {
        super(context, R.style.KwDialog);
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.title(context, title));
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        panel.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = DialogViews.buttonRow(context);
        DialogViews.addButton(buttons, "关闭", v -> dismiss());
        panel.addView(buttons);
        setContentView(panel, new ViewGroup.LayoutParams(DialogViews.dp(context, 480),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setListAdapter(RecyclerView.Adapter<?> adapter) {
        listView.setAdapter(adapter);
    }

    /** A single-choice adapter over the entries, with one row selected (-1 for none). */
    public static BaseKuwoAdapter createAdapter(Context context, List<SelectAdapter.ItemData> items, int selectedIndex,
                                                BaseKuwoAdapter.OnItemClickListener listener) {
        SelectAdapter adapter = new SelectAdapter(context);
        adapter.setItems(items);
        adapter.setSelectedIndex(selectedIndex);
        adapter.setOnItemClickListener(listener);
        return adapter;
    }

    /** Index of the first entry holding the value, or -1. */
    protected static int findSelectedIndex(List<SelectAdapter.ItemData> items, int value) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null && items.get(i).getValue() == value) {
                    return i;
                }
            }
        }
        return -1;
    }
}
