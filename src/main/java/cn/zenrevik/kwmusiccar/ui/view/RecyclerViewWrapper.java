package cn.zenrevik.kwmusiccar.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's RecyclerView: a vertical list until a layout manager is set, without over-scroll
 * glow.
 */
public class RecyclerViewWrapper extends RecyclerView {
    public RecyclerViewWrapper(Context context) {
        this(context, null);
    }

    public RecyclerViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
        if (getLayoutManager() == null) {
            setLayoutManager(new KwLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }
    }
}
