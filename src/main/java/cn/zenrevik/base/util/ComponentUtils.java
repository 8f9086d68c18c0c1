package cn.zenrevik.base.util;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.bumptech.glide.Glide;

/**
 * Registers, once per process, the application-level component callbacks: on memory pressure the
 * image memory cache is trimmed.
 */
public final class ComponentUtils {
    private static boolean registered;

    private ComponentUtils() {
    }

    public static synchronized void init(Activity activity) {
        if (registered || activity == null) {
            return;
        }
        registered = true;
        final Context app = activity.getApplicationContext();
        app.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                Glide.get(app).trimMemory(level);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                Glide.get(app).clearMemory();
            }
        });
    }
}
