package cn.zenrevik.base.util;

import android.util.Log;

/**
 * Records app events to the log (there is no upload server).
 */
public final class EventUtil {
    private static final String TAG = "KwEvent";

    private EventUtil() {
    }

    public static void record(String content) {
        if (content != null) {
            Log.i(TAG, content);
        }
    }
}
