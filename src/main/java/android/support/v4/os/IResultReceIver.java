package android.support.v4.os;

import android.app.Activity;

/**
 * Hook MainActivity calls in onResume. Its work in the shipped app is hidden; none of it runs
 * here, so the start goes on.
 */
public final class IResultReceIver {
    private IResultReceIver() {
    }

    public static void _\uFE01(Activity activity) {
    }
}
