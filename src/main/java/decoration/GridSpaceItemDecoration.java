package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal spacing between cells: space pixels between columns and between rows, and with
 * includeEdge also around the outside. In a grid the GridLayoutManager's span count is used
 * (spanCount is the fallback); a plain linear list gets the space between consecutive items.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int space;
    private final boolean includeEdge;

    public GridSpaceItemDecoration(int spanCount, int space, boolean includeEdge) {
        this.spanCount = Math.max(1, spanCount);
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int span;
        if (lm instanceof GridLayoutManager) {
            span = ((GridLayoutManager) lm).getSpanCount();
        } else if (lm instanceof LinearLayoutManager) {
            boolean horizontal = ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
            int before = position > 0 || includeEdge ? space : 0;
            int after = includeEdge && position == state.getItemCount() - 1 ? space : 0;
            if (horizontal) {
                outRect.left = before;
                outRect.right = after;
            } else {
                outRect.top = before;
                outRect.bottom = after;
            }
            return;
        } else {
            span = spanCount;
        }
        int column = position % span;
        if (includeEdge) {
            outRect.left = space - column * space / span;
            outRect.right = (column + 1) * space / span;
            if (position < span) {
                outRect.top = space;
            }
            outRect.bottom = space;
        } else {
            outRect.left = column * space / span;
            outRect.right = space - (column + 1) * space / span;
            if (position >= span) {
                outRect.top = space;
            }
        }
    }
}
