package helper;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays a list out as a grid of as many cards of about {@code size} as fit the width (less the
 * padding), and reports the card size that fills a row once the list is measured.
 */
public class GridLayoutHelper {

    /** Receives the card size. */
    public interface SizeCallback {
        void onSize(Integer size);
    }

    private int lastWidth = -1;

    public GridLayoutHelper(RecyclerView list, int size, int padding, int space, SizeCallback callback) {
        GridLayoutManager manager = new GridLayoutManager(list.getContext(), 1);
        list.setLayoutManager(manager);
        list.addOnLayoutChangeListener((View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) -> {
            int width = r - l - 2 * padding;
            if (width <= 0 || width == lastWidth) {
                return;
            }
            lastWidth = width;
            int span = Math.max(1, (width + space) / (size + space));
            manager.setSpanCount(span);
            int card = (width - (span - 1) * space) / span;
            list.post(() -> callback.onSize(card));
        });
    }
}
