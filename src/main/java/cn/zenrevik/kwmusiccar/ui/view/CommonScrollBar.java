package cn.zenrevik.kwmusiccar.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin bar beside a list: hidden while the whole list fits, otherwise moved along with the
 * list's scroll position.
 */
public class CommonScrollBar extends View {

    public CommonScrollBar(Context context) {
        super(context);
    }

    public CommonScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows the list: position as a fraction of the scrollable range. */
    public void attachTo(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                update(rv);
            }
        });
        update(recyclerView);
    }

    private void update(RecyclerView rv) {
        int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
        if (range <= 0) {
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        View parent = (View) getParent();
        int track = parent == null ? 0 : parent.getHeight() - getHeight();
        setTranslationY(track * (float) rv.computeVerticalScrollOffset() / range);
    }
}
