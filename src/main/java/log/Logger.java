package log;

import android.util.Log;

/**
 * The app's logger, writing to android.util.Log. The short (d/i/w) and long (debug/info/warn)
 * names are synonyms; verbose and log write at verbose and debug level.
 */
public final class Logger {
    private Logger() {
    }

    private static String text(Object msg) {
        return String.valueOf(msg);
    }

    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? "KwLog" : tag;
    }

    public static void verbose(String tag, Object msg) {
        Log.v(tag(tag), text(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag(tag), text(msg));
    }

    public static void debug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void log(String tag, Object msg) {
        d(tag, msg);
    }

    public static void i(String tag, Object msg) {
        Log.i(tag(tag), text(msg));
    }

    public static void info(String tag, Object msg) {
        i(tag, msg);
    }

    public static void w(String tag, Object msg) {
        Log.w(tag(tag), text(msg));
    }

    public static void warn(String tag, Object msg) {
        w(tag, msg);
    }

    public static void warn(String tag, Object msg, Throwable t) {
        Log.w(tag(tag), text(msg), t);
    }

    public static void e(String tag, Object msg) {
        Log.e(tag(tag), text(msg));
    }

    public static void error(String tag, Object msg) {
        e(tag, msg);
    }

    public static void error(String tag, Object msg, Throwable t) {
        Log.e(tag(tag), text(msg), t);
    }
}
