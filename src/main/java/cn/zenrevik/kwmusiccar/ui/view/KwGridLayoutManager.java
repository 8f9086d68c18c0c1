package cn.zenrevik.kwmusiccar.ui.view;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A GridLayoutManager that survives adapter data changing under a pending layout (see
 * {@link KwLinearLayoutManager}). A span count below 1 is treated as 1.
 */
public class KwGridLayoutManager extends GridLayoutManager {
    public KwGridLayoutManager(Context context, int spanCount) {
        super(context, Math.max(1, spanCount));
    }

    public KwGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, Math.max(1, spanCount), orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("KwGridLayoutManager", "layout skipped: " + e.getMessage());
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
