package cn.zenrevik.base.util;

import android.content.Context;

import cn.zenrevik.kwmusiccar.KwApp;

/**
 * Access to the application context for code that is not handed one.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** The application (KwApp) context, or null before the application is created. */
    public static Context getContext() {
        return KwApp.getInstance();
    }
}
