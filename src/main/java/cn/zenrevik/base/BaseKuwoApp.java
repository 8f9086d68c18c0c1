package cn.zenrevik.base;

import android.app.Application;

/**
 * Base application class of the app: remembers the instance once it is created.
 */
public class BaseKuwoApp extends Application {

    private static volatile BaseKuwoApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /** The created application, or null before onCreate. */
    public static BaseKuwoApp getBaseInstance() {
        return instance;
    }
}
