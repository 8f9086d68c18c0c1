package androidx.core.app;

import android.app.Activity;

/**
 * Hook MainActivity calls first in onCreate. Its work in the shipped app is hidden (native and
 * coded); none of it runs here, so the start goes on.
 */
public final class CoreComponu435ntFactory {
    private CoreComponu435ntFactory() {
    }

    public static void i(Activity activity) {
    }
}
