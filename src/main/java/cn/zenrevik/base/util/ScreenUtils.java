package cn.zenrevik.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels. {@link #screenWidth} and {@link #screenHeight} hold the last values read;
 * they are refreshed by every getter call.
 */
public final class ScreenUtils {
    public static int screenWidth;
    public static int screenHeight;

    static {
        update();
    }

    private ScreenUtils() {
    }

    public static void update() {
        Context ctx = AppUtils.getContext();
        DisplayMetrics dm = (ctx != null ? ctx.getResources() : Resources.getSystem()).getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static int getScreenWidth() {
        update();
        return screenWidth;
    }

    public static int getScreenHeight() {
        update();
        return screenHeight;
    }
}
