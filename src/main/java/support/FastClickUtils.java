package support;

import android.os.SystemClock;

/** Drops a tap that comes within 500 ms of the previous accepted one. */
public final class FastClickUtils {
    private static final long WINDOW_MS = 500;
    private static long lastClick = -WINDOW_MS;

    private FastClickUtils() {
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < WINDOW_MS) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
