package app.localmusic;

import android.app.Activity;
import android.os.Bundle;

/**
 * Keeps MainActivity's restored state out of the framework's fragment restore: the nav host
 * builds its pages anew, so saved fragment state is dropped before super.onCreate.
 */
public final class SavedStateUtils {
    public static final SavedStateUtils INSTANCE = new SavedStateUtils();
    private static final String FRAGMENTS_KEY = "android:support:fragments";

    private SavedStateUtils() {
    }

    public void restore(Activity activity, Bundle state) {
        if (state != null) {
            state.remove(FRAGMENTS_KEY);
        }
    }

    public void save(Activity activity, Bundle outState) {
        if (outState != null) {
            outState.remove(FRAGMENTS_KEY);
        }
    }
}
