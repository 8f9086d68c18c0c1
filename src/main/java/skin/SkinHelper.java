package skin;

import android.widget.TextView;

/**
 * Applies skin colours to single views.
 */
public final class SkinHelper {
    private static final SkinHelper INSTANCE = new SkinHelper();

    private SkinHelper() {
    }

    public static SkinHelper getInstance() {
        return INSTANCE;
    }

    /** Gives a text view the skin's highlight colour. */
    public void applyHighlight(TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }
}
