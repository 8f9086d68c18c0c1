package helper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.function.Consumer;

/** Fits as many columns of a cover width as the list's width holds, and reports the cell size when it changes. */
public class AutoFitGridHelper {
    public AutoFitGridHelper(RecyclerView list, int coverWidth, int columnSpace, int rowSpace, Consumer<Integer> onSize) {
        GridLayoutManager manager = new GridLayoutManager(list.getContext(), 1);
        int[] lastSize = {-1};
        list.setLayoutManager(manager);
        list.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            int width = r - l - list.getPaddingLeft() - list.getPaddingRight();
            int columns = Math.max(1, (width + columnSpace) / (coverWidth + columnSpace));
            int size = (width - columnSpace * (columns - 1)) / columns;
            if (columns != manager.getSpanCount() || size != lastSize[0]) {
                manager.setSpanCount(columns);
                lastSize[0] = size;
                onSize.accept(size);
            }
        });
    }
}
