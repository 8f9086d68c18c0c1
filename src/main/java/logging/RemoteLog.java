package logging;

import android.util.Log;

/**
 * Operation logs meant for the server. There is no log server, so each record is written to the
 * app log under the tag "RemoteLog" with its type and level.
 */
public final class RemoteLog {
    private static final String TAG = "RemoteLog";

    private RemoteLog() {
    }

    public static void send(String type, String content, int level) {
        Log.i(TAG, "[" + type + "] level=" + level + " " + content);
    }
}
