package feature;

import android.view.ViewGroup;

import recycler.BaseKuwoAdapter;

/**
 * Login hooks for lists. The default build has no login row of its own, so
 * {@link #createViewHolder} answers null and the list inflates its normal row.
 */
public class LoginHelper {

    private static final LoginHelper INSTANCE = new LoginHelper();

    protected LoginHelper() {
    }

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    /** A holder that replaces the adapter's row of {@code viewType}, or null to keep it. */
    public BaseKuwoAdapter.BaseKuwoViewHolder createViewHolder(BaseKuwoAdapter adapter, ViewGroup parent, int viewType) {
        return null;
    }
}
