package cn.zenrevik.kwmusiccar.ui.view;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that survives adapter data changing under a pending layout: the
 * "Inconsistency detected" IndexOutOfBoundsException is logged instead of crashing, and predictive
 * item animations are off.
 */
public class KwLinearLayoutManager extends LinearLayoutManager {
    public KwLinearLayoutManager(Context context) {
        super(context);
    }

    public KwLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("KwLinearLayoutManager", "layout skipped: " + e.getMessage());
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
