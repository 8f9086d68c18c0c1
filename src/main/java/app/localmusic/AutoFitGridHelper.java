package app.localmusic;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Fits as many columns of covers of about coverWidth as the list's width allows, and reports the
 * cover size that fills each column.
 */
public class AutoFitGridHelper {

    public interface CoverSizeListener {
        void onCoverSize(Integer coverSize);
    }

    public AutoFitGridHelper(final RecyclerView recyclerView, final int coverWidth, final int columnSpace,
                             int rowSpace, final CoverSizeListener listener) {
        final GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), 1);
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            int width = r - l - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
            if (width <= 0 || coverWidth <= 0) {
                return;
            }
            int columns = Math.max(1, (width + columnSpace) / (coverWidth + columnSpace));
            if (manager.getSpanCount() != columns) {
                manager.setSpanCount(columns);
            }
            if (listener != null) {
                listener.onCoverSize((width - columnSpace * (columns - 1)) / columns);
            }
        });
    }
}
