package helper;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays a list out as a grid: as many columns of about {@code itemWidth} as fit, kept between
 * {@code minSpan} and {@code maxSpan}; once the list is measured (and when its width changes) it
 * reports the item width that fills a row.
 */
public class GridSpanHelper {

    /** Receives the item width. */
    public interface Callback {
        void onItemWidth(Integer width);
    }

    private int lastWidth = -1;

    public GridSpanHelper(RecyclerView list, int itemWidth, int horizontalSpace, int verticalSpace,
                          Callback callback, GridLayoutManager.SpanSizeLookup lookup, int minSpan, int maxSpan) {
        GridLayoutManager manager = new GridLayoutManager(list.getContext(), minSpan);
        if (lookup != null) {
            manager.setSpanSizeLookup(lookup);
        }
        list.setLayoutManager(manager);
        list.addOnLayoutChangeListener((View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) -> {
            int width = r - l - v.getPaddingLeft() - v.getPaddingRight();
            if (width <= 0 || width == lastWidth) {
                return;
            }
            lastWidth = width;
            int span = (width + horizontalSpace) / (itemWidth + horizontalSpace);
            span = Math.max(minSpan, Math.min(maxSpan, span));
            manager.setSpanCount(span);
            int item = (width - (span - 1) * horizontalSpace) / span;
            list.post(() -> callback.onItemWidth(item));
        });
    }
}
