package cn.zenrevik.base.util;

import android.util.Log;

/**
 * Debug switches. With {@link #enabled} on, {@link #trace()} logs the caller's stack.
 */
public final class DebugConfig {
    public static boolean enabled = false;

    private DebugConfig() {
    }

    public static void trace() {
        if (!enabled) {
            return;
        }
        Log.d("DebugConfig", Log.getStackTraceString(new Throwable("trace")));
    }
}
