package c8;

import android.util.Log;

import ve.EventData;

/** Final stop of a statistics event: writes it to the log. */
public final class EventDispatcher {
    private static final String TAG = "EventDispatcher";

    private EventDispatcher() {
    }

    public static void dispatch(EventData event) {
        if (event != null) {
            Log.i(TAG, event.toString());
        }
    }
}
