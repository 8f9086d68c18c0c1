package image.util;

import android.os.Looper;

/** Checks on which thread image work runs. */
public final class ThreadAssertions {
    private ThreadAssertions() {
    }

    /** Throws when called on the main thread, where a blocking wait would freeze the screen. */
    public static void assertBackgroundThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on a background thread");
        }
    }
}
