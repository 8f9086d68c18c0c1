package y0;

import android.app.Activity;

import app.localmusic.ActivityHolder;

/** Drops the last references to the main activity when the app's last window closes. */
public final class ActivityTracker {
    private ActivityTracker() {
    }

    public static void unbind(Activity activity) {
        ActivityHolder.INSTANCE.unregister(activity);
    }

    public static void clear(Activity activity) {
        ActivityHolder.INSTANCE.unregister(activity);
    }
}
