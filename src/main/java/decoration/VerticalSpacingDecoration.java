package decoration;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap above every item but the first; 8dp unless given in pixels.
 */
public class VerticalSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public VerticalSpacingDecoration() {
        this(Math.round(8 * Resources.getSystem().getDisplayMetrics().density));
    }

    public VerticalSpacingDecoration(int spacePx) {
        this.space = spacePx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = position > 0 ? space : 0;
    }
}
