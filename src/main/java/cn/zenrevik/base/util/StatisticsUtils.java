package cn.zenrevik.base.util;

import android.content.Context;
import android.util.Log;

/**
 * Statistics events, written to the log (there is no upload server).
 */
public final class StatisticsUtils {
    private static final String TAG = "KwStatistics";

    private StatisticsUtils() {
    }

    public static void reportEvent(Context context, String event, int value) {
        if (event == null) {
            return;
        }
        String page = context == null ? "" : context.getClass().getSimpleName();
        Log.i(TAG, "event=" + event + " value=" + value + " page=" + page);
    }
}
