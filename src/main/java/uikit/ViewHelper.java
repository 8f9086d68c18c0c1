package uikit;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * Small view styling helpers.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    /** Dialog and page titles are bold. */
    public static void styleTitle(TextView title) {
        if (title != null) {
            title.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
