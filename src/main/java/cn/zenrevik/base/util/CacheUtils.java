package cn.zenrevik.base.util;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Frees cached images held in memory (Glide's memory cache and bitmap pool).
 */
public final class CacheUtils {
    private CacheUtils() {
    }

    public static void clearCache(Context context) {
        Context ctx = context != null ? context : AppUtils.getContext();
        if (ctx == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(ctx).clearMemory();
        } else {
            final Context app = ctx.getApplicationContext();
            MainThreadRunner.post(() -> Glide.get(app).clearMemory());
        }
    }
}
