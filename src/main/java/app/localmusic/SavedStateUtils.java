package app.localmusic;

import android.app.Activity;
import android.os.Bundle;

/**
 * Keeps MainActivity's restored state out of the framework's fragment restore: the nav host
 * builds its pages anew, so saved fragment state is dropped before super.onCreate.
 * FragmentActivity (fragment 1.3) saves it through the SavedStateRegistry, nested under the
 * registry's key; older versions put it at the top level. Both places are cleared.
 */
public final class SavedStateUtils {
    public static final SavedStateUtils INSTANCE = new SavedStateUtils();
    private static final String FRAGMENTS_KEY = "android:support:fragments";
    private static final String REGISTRY_KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key";

    private SavedStateUtils() {
    }

    public void restore(Activity activity, Bundle state) {
        dropFragments(state);
    }

    public void save(Activity activity, Bundle outState) {
        dropFragments(outState);
    }

    private static void dropFragments(Bundle state) {
        if (state == null) {
            return;
        }
        state.remove(FRAGMENTS_KEY);
        Bundle registry = state.getBundle(REGISTRY_KEY);
        if (registry != null) {
            registry.remove(FRAGMENTS_KEY);
        }
    }
}
