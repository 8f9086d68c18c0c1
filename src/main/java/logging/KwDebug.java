package logging;

import log.Logger;

/**
 * Debug log shortcuts (see {@link Logger}).
 */
public final class KwDebug {
    private KwDebug() {
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger.warn(tag, msg);
    }
}
