package layout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** The layout of a home page's sections: side by side on a landscape screen, stacked otherwise. */
public final class GridLayoutFactory {
    private GridLayoutFactory() {
    }

    public static GridLayoutManager create(Context context, boolean isHorizontalScreen) {
        return new GridLayoutManager(context, 1,
                isHorizontalScreen ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false);
    }
}
