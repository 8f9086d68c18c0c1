package feature;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Account hooks of the "Mine" page. The default build adds no account rows of its own: the menu
 * list is left as the page built it, and a changed row needs no extra refresh.
 */
public class AccountHelper {

    private static final AccountHelper INSTANCE = new AccountHelper();

    protected AccountHelper() {
    }

    public static AccountHelper getInstance() {
        return INSTANCE;
    }

    /** Lets a build add or remove menu rows before the page shows them. */
    public void bindMenuItems(Fragment fragment, List<?> menuItems) {
    }

    /** Called after the page refreshed row {@code position} of its list. */
    public void notifyItemChanged(Fragment fragment, RecyclerView recyclerView, int position) {
    }
}
