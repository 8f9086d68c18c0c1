package helper;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays a list out as a grid of as many columns of the wanted item width as fit, and reports the
 * item width that fills the list's width once it is measured and each time that width changes.
 */
public class ItemWidthCalculator {

    /** Receives the item width. */
    public interface Callback {
        void onWidth(int width);
    }

    private int lastWidth = -1;

    public ItemWidthCalculator(RecyclerView list, int itemWidth, int horizontalSpace, int verticalSpace,
                               Callback callback) {
        list.addOnLayoutChangeListener((View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) -> {
            int width = r - l - v.getPaddingLeft() - v.getPaddingRight();
            if (width <= 0 || width == lastWidth) {
                return;
            }
            lastWidth = width;
            int columns = Math.max(1, (width + horizontalSpace) / (itemWidth + horizontalSpace));
            if (list.getLayoutManager() instanceof GridLayoutManager) {
                ((GridLayoutManager) list.getLayoutManager()).setSpanCount(columns);
            } else {
                list.setLayoutManager(new GridLayoutManager(list.getContext(), columns));
            }
            int item = (width - (columns - 1) * horizontalSpace) / columns;
            list.post(() -> callback.onWidth(item));
        });
        if (list.getLayoutManager() == null) {
            list.setLayoutManager(new GridLayoutManager(list.getContext(), 1));
        }
    }
}
