package cn.zenrevik.base.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

/**
 * Screen shape and device capability checks. "Vertical" means the screen is taller than wide
 * (read from the current display metrics, so it follows rotation); a square or landscape screen is
 * not vertical.
 */
public final class DeviceUtils {
    static final String KEY_FULL_SCREEN = "device_full_screen";
    static final String KEY_CAPABILITIES = "device_capabilities";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DeviceUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        Context ctx = context != null ? context : AppUtils.getContext();
        Resources res = ctx != null ? ctx.getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    private static boolean isVertical(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm.heightPixels > dm.widthPixels;
    }

    public static boolean isVertical() {
        return isVertical(null);
    }

    public static boolean isVerticalScreen() {
        return isVertical(null);
    }

    /** Vertical check on the given context; {@code def} is the answer when there is no context. */
    public static boolean isVerticalScreen(boolean def, Context context) {
        if (context == null && AppUtils.getContext() == null) {
            return def;
        }
        return isVertical(context);
    }

    public static boolean isPortrait() {
        return isVertical(null);
    }

    public static boolean isVerticalMode() {
        return isVertical(null);
    }

    public static boolean isVerticalLayout() {
        return isVertical(null);
    }

    /** A vertical (portrait) car screen is laid out like a tablet: fewer, larger columns. */
    public static boolean isTablet() {
        return isVertical(null);
    }

    public static boolean isPad() {
        return isVertical(null);
    }

    public static boolean isLargeScreen() {
        return isVertical(null);
    }

    /** A phone-sized screen: the shorter side is below 600dp. */
    public static boolean isPhone() {
        DisplayMetrics dm = metrics(null);
        float shortSideDp = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
        return shortSideDp < 600f;
    }

    /**
     * Compact layout for short screens: the screen height is below 480dp. {@code def} is the
     * answer when there is no context.
     */
    public static boolean isCompactMode(boolean def, Context context) {
        Context ctx = context != null ? context : AppUtils.getContext();
        if (ctx == null) {
            return def;
        }
        Configuration config = ctx.getResources().getConfiguration();
        if (config.screenHeightDp == Configuration.SCREEN_HEIGHT_DP_UNDEFINED) {
            return def;
        }
        return config.screenHeightDp < 480;
    }

    /** Whether the app runs without the status bar; a saved setting, off by default. */
    public static boolean isFullScreen() {
        return PreferenceUtils.getBoolean(null, KEY_FULL_SCREEN, false);
    }

    public static void setFullScreen(boolean fullScreen) {
        PreferenceUtils.putBoolean(null, KEY_FULL_SCREEN, fullScreen);
    }

    /**
     * Device capability flags are a saved bit set (bit n = capability n); none is set by default.
     */
    public static boolean isSupported(int capability) {
        if (capability < 0 || capability > 31) {
            return false;
        }
        int flags = PreferenceUtils.getInt(null, KEY_CAPABILITIES, 0);
        return (flags & (1 << capability)) != 0;
    }

    public static void setSupported(int capability, boolean supported) {
        if (capability < 0 || capability > 31) {
            return;
        }
        int flags = PreferenceUtils.getInt(null, KEY_CAPABILITIES, 0);
        flags = supported ? (flags | (1 << capability)) : (flags & ~(1 << capability));
        PreferenceUtils.putInt(null, KEY_CAPABILITIES, flags);
    }

    /**
     * Runs the task once the app is ready: it is posted to the main looper, so it runs after the
     * current main-thread work (e.g. the activity's onCreate) has finished.
     */
    public static void runWhenReady(Runnable task) {
        if (task != null) {
            MAIN.post(task);
        }
    }
}
