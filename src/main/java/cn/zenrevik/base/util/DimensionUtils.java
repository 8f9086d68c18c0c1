package cn.zenrevik.base.util;

import android.content.Context;

/**
 * Dimension lookups with defaults (see {@link DimenUtils}).
 */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static int getDimenSize(Context context, int id, int def) {
        return DimenUtils.getDimensionPixelSize(context, id, def);
    }

    public static float getDimenSizeF(Context context, int id, float def) {
        return DimenUtils.getDimension(context, id, def);
    }

    public static int getDimenPx(Context context, int id) {
        return DimenUtils.getDimensionPixelSize(context, id, 0);
    }
}
