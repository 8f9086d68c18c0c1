package log;

import android.util.Log;

/**
 * Debug-only trace lines, written to android.util.Log.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag == null ? "KwDebug" : tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag == null ? "KwDebug" : tag, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        debug(tag, msg);
    }
}
