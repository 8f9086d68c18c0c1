package cn.zenrevik.kwmusiccar.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A thin bar beside a list, shown while the list is longer than its window. */
public class CommonScrollBar extends View {
    public CommonScrollBar(Context context) {
        super(context);
    }

    public CommonScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the bar only when the list can scroll. */
    public void follow(RecyclerView list) {
        boolean scrolls = list.canScrollVertically(1) || list.canScrollVertically(-1);
        setVisibility(scrolls ? VISIBLE : GONE);
    }
}
