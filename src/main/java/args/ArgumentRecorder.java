package args;

import android.os.Bundle;

/** Keeps a copy of the arguments of the last page that loaded data. */
public final class ArgumentRecorder {
    private static Bundle last;

    private ArgumentRecorder() {
    }

    public static void record(Bundle args) {
        last = args == null ? null : new Bundle(args);
    }

    public static Bundle getLast() {
        return last;
    }
}
