package com;

import android.app.Activity;

/**
 * Hook MainActivity calls at the top of onResume. Its work in the shipped app is hidden; none
 * of it runs here, so the start goes on.
 */
public final class ResumeHelper {
    private ResumeHelper() {
    }

    public static void Call(Activity activity) {
    }
}
