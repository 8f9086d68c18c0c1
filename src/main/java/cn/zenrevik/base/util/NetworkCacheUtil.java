package cn.zenrevik.base.util;

import android.content.Context;
import android.net.http.HttpResponseCache;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Installs the process-wide HTTP response cache (used by HttpURLConnection) in the app's cache
 * folder.
 */
public final class NetworkCacheUtil {
    public static final long CACHE_SIZE = 10L * 1024 * 1024;

    private NetworkCacheUtil() {
    }

    public static synchronized void init(Context context) {
        Context ctx = context != null ? context : AppUtils.getContext();
        if (ctx == null || HttpResponseCache.getInstalled() != null) {
            return;
        }
        try {
            HttpResponseCache.install(new File(ctx.getCacheDir(), "http"), CACHE_SIZE);
        } catch (IOException e) {
            Log.w("NetworkCacheUtil", "http cache not installed: " + e.getMessage());
        }
    }
}
