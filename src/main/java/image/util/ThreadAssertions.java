package image.util;

import com.bumptech.glide.util.Util;

/** Checks on which thread image work runs (Glide's own check). */
public final class ThreadAssertions {
    private ThreadAssertions() {
    }

    /** Throws when called on the main thread, where a blocking wait would freeze the screen. */
    public static void assertBackgroundThread() {
        Util.assertBackgroundThread();
    }
}
