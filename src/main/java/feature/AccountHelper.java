package feature;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import listadapter.MineAdapter;

/**
 * Account hooks of the "Mine" page: it adds the account rows (the menu, the VIP centre and kids
 * mode) to the page's menu list; a changed row needs no extra refresh.
 */
public class AccountHelper {

    private static final AccountHelper INSTANCE = new AccountHelper();

    protected AccountHelper() {
    }

    public static AccountHelper getInstance() {
        return INSTANCE;
    }

    /** Adds the account rows (types 6, 14 and 22) before the page shows its menu. */
    @SuppressWarnings("unchecked")
    public void bindMenuItems(Fragment fragment, List<?> menuItems) {
        List<MineAdapter.MenuItem> items = (List<MineAdapter.MenuItem>) menuItems;
        items.add(MineAdapter.MenuItem.of(6, ""));
        items.add(MineAdapter.MenuItem.of(14, ""));
        items.add(MineAdapter.MenuItem.of(22, ""));
    }

    /** Called after the page refreshed row {@code position} of its list. */
    public void notifyItemChanged(Fragment fragment, RecyclerView recyclerView, int position) {
    }
}
