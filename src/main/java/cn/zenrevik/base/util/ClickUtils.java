package cn.zenrevik.base.util;

import android.os.SystemClock;

/**
 * Guards against double taps: a click is valid only if the previous valid click is at least
 * {@link #MIN_INTERVAL_MS} old.
 */
public final class ClickUtils {
    public static final long MIN_INTERVAL_MS = 500L;
    private static long lastClickTime;

    private ClickUtils() {
    }

    public static synchronized boolean isValidClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
