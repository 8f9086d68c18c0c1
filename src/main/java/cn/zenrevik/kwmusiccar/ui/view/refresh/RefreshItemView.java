package cn.zenrevik.kwmusiccar.ui.view.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

/** The "loading more" footer row of a paged list: a spinner in a full-width row. */
public class RefreshItemView extends FrameLayout {
    public RefreshItemView(Context context) {
        super(context);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The spinner follows the theme by itself; kept for the adapters that restyle rows. */
    public void updateTheme(boolean deepTheme) {
    }
}
