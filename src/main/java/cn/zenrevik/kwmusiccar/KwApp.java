package cn.zenrevik.kwmusiccar;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import app.delegate.ThemeManager;
import app.localmusic.ActivityHolder;
import cn.zenrevik.base.BaseKuwoApp;

/**
 * The application: the process-wide context, the owner of app-scoped ViewModels, and the exit.
 */
public class KwApp extends BaseKuwoApp implements ViewModelStoreOwner {

    private static KwApp instance;
    private static volatile boolean mainActivityShowing;
    private final ViewModelStore viewModelStore = new ViewModelStore();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ThemeManager.delegate.onApplicationCreated(this);
    }

    public static KwApp getInstance() {
        return instance;
    }

    public static void setMainActivityShowing(boolean showing) {
        mainActivityShowing = showing;
    }

    public static boolean isMainActivityShowing() {
        return mainActivityShowing;
    }

    /** Finishes every open activity of the app. */
    public void exitApp() {
        for (Activity activity : ActivityHolder.INSTANCE.getActivities()) {
            activity.finish();
        }
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }
}
