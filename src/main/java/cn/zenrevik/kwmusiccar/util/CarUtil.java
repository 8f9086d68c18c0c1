package cn.zenrevik.kwmusiccar.util;

import config.ConfigPrefs;

/**
 * Car-side settings kept in the "appconfig" preferences. Auto-play on launch is one setting,
 * read and written under the names the pages use (setAutoPlay / isAutoPlayLaunch /
 * isAutoPlayInLaunch).
 */
public final class CarUtil {

    public static final CarUtil INSTANCE = new CarUtil();
    public static final CarUtil instance = INSTANCE;

    private static final String SECTION = "appconfig";
    private static final String KEY_AUTO_PLAY = "SETTING_AUTOPALY_LAUNCH_STATE";

    private CarUtil() {
    }

    /** 1 turns auto-play on launch on, 0 off. */
    public static void setAutoPlay(int state) {
        ConfigPrefs.setInt(SECTION, KEY_AUTO_PLAY, state == 1 ? 1 : 0, false);
    }

    public static boolean isAutoPlayLaunch() {
        return ConfigPrefs.getInt(SECTION, KEY_AUTO_PLAY, 0) == 1;
    }

    public boolean isAutoPlayInLaunch() {
        return isAutoPlayLaunch();
    }

    /** A stored int setting (0 when never set). */
    public int getInt(String key) {
        return ConfigPrefs.getInt(SECTION, key, 0);
    }
}
