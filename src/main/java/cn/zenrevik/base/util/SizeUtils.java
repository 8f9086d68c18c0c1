package cn.zenrevik.base.util;

import android.content.Context;
import android.text.format.Formatter;

/**
 * Size arithmetic: byte counts for display, dimensions, grid columns and ratios.
 */
public final class SizeUtils {
    private SizeUtils() {
    }

    /** A byte count as text, e.g. "1.5 MB". */
    public static String formatSize(Context context, long bytes) {
        Context ctx = context != null ? context : AppUtils.getContext();
        if (ctx == null) {
            return bytes + " B";
        }
        return Formatter.formatFileSize(ctx, Math.max(0L, bytes));
    }

    public static float getDimension(Context context, int id) {
        return DimenUtils.getDimension(context, id, 0f);
    }

    /** value / base; 0 when base is 0. */
    public static float adapt(float value, float base) {
        return base == 0f ? 0f : value / base;
    }

    /** The column of an adapter position in a grid of spanCount columns. */
    public static int getColumn(int position, int spanCount) {
        if (spanCount <= 0 || position < 0) {
            return 0;
        }
        return position % spanCount;
    }
}
