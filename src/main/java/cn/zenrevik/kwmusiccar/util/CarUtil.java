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

    // ---- settings shown and their states (server config and the settings page) ----

    /** The default of a show flag when the server never sent one. */
    public static int getDefaultShow(String key) {
        Integer def = app.delegate.ThemeManager.delegate.getBooleanSettingDefaults().get(key);
        return def == null ? 0 : def;
    }

    public static boolean isItemShow(String key, int def) {
        return ConfigPrefs.getInt(SECTION, key, def) == 1;
    }

    public static void saveItemShow(String key, int show) {
        ConfigPrefs.setInt(SECTION, key, show, false);
    }

    private static int state(String key) {
        Integer def = app.delegate.ThemeManager.delegate.getStateSettingDefaults().get(key);
        return ConfigPrefs.getInt(SECTION, key, def == null ? 0 : def);
    }

    /** Whether long play queues load their further pages when they run out (on unless turned off). */
    public static boolean isPlaylistPaginationEnabled() {
        return ConfigPrefs.getInt(SECTION, "SETTING_PLAYLIST_AUTO_LOAD_MORE", 1) == 1;
    }

    public static boolean isBootLaunch() {
        return state("SETTING_BOOT_LAUNCH_STATE") == 1;
    }

    public static void setBootLaunch(int value, boolean open) {
        ConfigPrefs.setInt(SECTION, "SETTING_BOOT_LAUNCH_STATE", value, false);
    }

    /** 1 shows the desktop lyric, 0 hides it. */
    public static void setDesktopLyric(int state) {
        ConfigPrefs.setInt(SECTION, "SETTING_DESKTOP_LYRICS_STATE", state, false);
    }

    public static boolean isDesktopLyric() {
        return state("SETTING_DESKTOP_LYRICS_STATE") == 1;
    }

    public static void setDesktopLyrics(int value, boolean open) {
        setDesktopLyric(value);
    }

    public static void setDayNightModel(int value, boolean open) {
        ConfigPrefs.setInt(SECTION, "SETTING_DAY_NIGHT_MODEL_STATE", value, false);
    }

    public static int getDayNightModel() {
        return state("SETTING_DAY_NIGHT_MODEL_STATE");
    }

    public static void setAutoPlayLaunch(int value, boolean open) {
        setAutoPlay(value);
    }

    public static void setShowStatusBar(int value, boolean open) {
        ConfigPrefs.setInt(SECTION, "SETTING_SHOW_STATEBAR_STATE", value, false);
    }

    public static void setUseWebViewPool(int value) {
        ConfigPrefs.setInt(SECTION, "SETTING_USE_WEB_VIEW_POOL", value, false);
    }

    public static void setVersionUpdate(int value) {
        ConfigPrefs.setInt(SECTION, "SETTING_UPDATE_STATE", value, false);
    }

    public static void setPlaylistAutoLoadMore(int value) {
        ConfigPrefs.setInt(SECTION, "SETTING_PLAYLIST_AUTO_LOAD_MORE", value, false);
    }

    /** Set while the server config has still to be applied. */
    public static void setNeedRefreshConfig(boolean need) {
        ConfigPrefs.setBoolean(SECTION, "SETTING_NEED_REFRESH_CONFIG", need, false);
    }

    public static boolean isNeedRefreshConfig() {
        return ConfigPrefs.getBoolean(SECTION, "SETTING_NEED_REFRESH_CONFIG", true);
    }

    /** Whether server values apply even where the server did not mark them open. */
    public static boolean isForceApplyConfig() {
        return ConfigPrefs.getBoolean(SECTION, "SETTING_FORCE_APPLY_CONFIG", false);
    }

    /** Whether paid content is offered (the paid entries of the settings). */
    public static boolean isShowMonetize() {
        return ConfigPrefs.getBoolean(SECTION, "SETTING_SHOW_MONETIZE", false);
    }
}
