package cn.zenrevik.kwmusiccar.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Holds the activity on which the "logged in elsewhere" tip is shown. */
public final class KickOutLoginTipMgr {
    public static final KickOutLoginTipMgr INSTANCE = new KickOutLoginTipMgr();
    private WeakReference<Activity> host = new WeakReference<>(null);

    private KickOutLoginTipMgr() {
    }

    public void register(Activity activity) {
        host = new WeakReference<>(activity);
    }

    public void unregister(Activity activity) {
        if (host.get() == activity) {
            host.clear();
        }
    }

    public Activity getHost() {
        return host.get();
    }
}
