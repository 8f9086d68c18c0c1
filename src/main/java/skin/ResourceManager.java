package skin;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import java.util.Calendar;

import cn.zenrevik.base.util.AppUtils;
import config.ConfigPrefs;
import f8.EventIds;
import m3.EventCenter;
import observers.SwitchListener;

/**
 * The day/night skin. The skin type is kept in preferences ("skin" / "key_skin_type"):
 * 0 day, 1 night, 2 follow the system night mode, -1 follow the time (night from 18:00 to 6:00).
 * The dark checks below (isDeep, isDarkMode, isNightMode...) all answer the same question.
 */
public final class ResourceManager {
    public static final int SKIN_DAY = 0;
    public static final int SKIN_NIGHT = 1;
    public static final int SKIN_FOLLOW_SYSTEM = 2;
    public static final int SKIN_FOLLOW_TIME = -1;

    static final String FILE = "skin";
    static final String KEY_SKIN_TYPE = "key_skin_type";

    /** The current skin type; read from preferences once the application exists. */
    public static int currentSkinType = SKIN_FOLLOW_SYSTEM;

    private static final ResourceManager INSTANCE = new ResourceManager();
    private static boolean loaded;

    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        if (!loaded && AppUtils.getContext() != null) {
            loaded = true;
            currentSkinType = ConfigPrefs.getInt(FILE, KEY_SKIN_TYPE, SKIN_FOLLOW_SYSTEM);
        }
        return INSTANCE;
    }

    /**
     * Switches to a skin type, stores it and tells the SWITCH_CHANGED listeners (open dialogs
     * restyle themselves) whether the skin is now dark.
     */
    public void changeSkin(int skinType) {
        currentSkinType = skinType;
        loaded = true;
        ConfigPrefs.setInt(FILE, KEY_SKIN_TYPE, skinType, false);
        final boolean dark = isDeep();
        EventCenter.getInstance().notifyObservers(EventIds.SWITCH_CHANGED, new EventCenter.ObserverRunner<SwitchListener>() {
            @Override
            public void call() {
                ob.onSwitched(dark);
            }
        });
    }

    public int getSkinType() {
        return currentSkinType;
    }

    public boolean isDeep() {
        switch (currentSkinType) {
            case SKIN_DAY:
                return false;
            case SKIN_NIGHT:
                return true;
            case SKIN_FOLLOW_TIME:
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                return hour >= 18 || hour < 6;
            default:
                Context ctx = AppUtils.getContext();
                if (ctx == null) {
                    return false;
                }
                int mode = ctx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                return mode == Configuration.UI_MODE_NIGHT_YES;
        }
    }

    public boolean isDarkMode() {
        return isDeep();
    }

    public boolean isNightMode() {
        return isDeep();
    }

    public boolean isDeepMode() {
        return isDeep();
    }

    public boolean isDarkTheme() {
        return isDeep();
    }

    public boolean isDeepTheme() {
        return isDeep();
    }

    public boolean isThemeEnabled() {
        return isDeep();
    }

    /** Only the day/night skins exist, none of them reserved for VIPs. */
    public boolean isVipSkin() {
        return false;
    }

    public boolean isHorizontalScreen() {
        Context ctx = AppUtils.getContext();
        return ctx != null
                && ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public int getColor(int resId) {
        Context ctx = AppUtils.getContext();
        return ctx == null ? 0 : ctx.getResources().getColor(resId, ctx.getTheme());
    }

    public Drawable getDrawable(int resId) {
        Context ctx = AppUtils.getContext();
        return ctx == null ? null : ctx.getDrawable(resId);
    }
}
