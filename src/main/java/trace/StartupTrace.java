package trace;

import android.util.Log;

/**
 * Start-up milestones (SystemClock.elapsedRealtime values); the first mark of each kind is kept.
 */
public final class StartupTrace {

    private static final String TAG = "StartupTrace";

    private static volatile long playerInitEnd;
    private static volatile long playControlInit;
    private static volatile long autoPlayStart;

    private StartupTrace() {
    }

    public static synchronized void markPlayerInitEnd(long time) {
        if (playerInitEnd == 0) {
            playerInitEnd = time;
            Log.i(TAG, "player init end " + time);
        }
    }

    public static synchronized void markPlayControlInit(long time) {
        if (playControlInit == 0) {
            playControlInit = time;
            Log.i(TAG, "play control init " + time);
        }
    }

    public static synchronized void markAutoPlayStart(long time) {
        if (autoPlayStart == 0) {
            autoPlayStart = time;
            Log.i(TAG, "auto play start " + time);
        }
    }

    public static long getPlayerInitEnd() {
        return playerInitEnd;
    }

    public static long getPlayControlInit() {
        return playControlInit;
    }

    public static long getAutoPlayStart() {
        return autoPlayStart;
    }
}
