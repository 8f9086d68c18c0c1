package cn.zenrevik.application;

import android.app.Application;

import cn.zenrevik.kwmusiccar.KwApp;

/**
 * Static access to the running application for code outside the app package.
 */
public final class App {

    private App() {
    }

    /** The application object (KwApp), or null before it is created. */
    public static Application getInstance() {
        return KwApp.getInstance();
    }

    /** Same as {@link #getInstance()}. */
    public static Application getApplication() {
        return KwApp.getInstance();
    }
}
