package cn.zenrevik.base.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Reads dimension resources, falling back to a default when there is no context or the resource
 * does not exist.
 */
public final class DimenUtils {
    private DimenUtils() {
    }

    private static Resources res(Context context) {
        Context ctx = context != null ? context : AppUtils.getContext();
        return ctx == null ? null : ctx.getResources();
    }

    public static int getDimensionPixelSize(Context context, int id, int def) {
        Resources res = res(context);
        if (res == null) {
            return def;
        }
        try {
            return res.getDimensionPixelSize(id);
        } catch (Resources.NotFoundException e) {
            return def;
        }
    }

    public static float getDimension(Context context, int id, float def) {
        Resources res = res(context);
        if (res == null) {
            return def;
        }
        try {
            return res.getDimension(id);
        } catch (Resources.NotFoundException e) {
            return def;
        }
    }

    public static int getScaledSize(Context context, int id, int def) {
        return getDimensionPixelSize(context, id, def);
    }

    public static int getDimenPixel(Context context, int id, int def) {
        return getDimensionPixelSize(context, id, def);
    }

    public static int getDimensionPixel(Context context, int id) {
        return getDimensionPixelSize(context, id, 0);
    }
}
