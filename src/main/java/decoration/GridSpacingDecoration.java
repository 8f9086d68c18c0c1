package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Different gaps across and along a grid: horizontalSpace pixels between columns and
 * verticalSpace pixels between rows; with includeEdge the outer edges get the same gaps.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;
    private final boolean includeEdge;

    public GridSpacingDecoration(int horizontalSpace, int verticalSpace, boolean includeEdge) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int span = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        boolean horizontal = lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
        // "line" is the index across the scroll direction, "step" the index along it.
        int line = position % span;
        int step = position / span;
        int across = horizontal ? verticalSpace : horizontalSpace;
        int along = horizontal ? horizontalSpace : verticalSpace;
        int start;
        int end;
        if (includeEdge) {
            start = across - line * across / span;
            end = (line + 1) * across / span;
        } else {
            start = line * across / span;
            end = across - (line + 1) * across / span;
        }
        int before = step > 0 || includeEdge ? along : 0;
        int after = includeEdge && step == (state.getItemCount() - 1) / span ? along : 0;
        if (horizontal) {
            outRect.top = start;
            outRect.bottom = end;
            outRect.left = before;
            outRect.right = after;
        } else {
            outRect.left = start;
            outRect.right = end;
            outRect.top = before;
            outRect.bottom = after;
        }
    }
}
