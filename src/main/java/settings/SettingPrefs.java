package settings;

import config.ConfigPrefs;

/** The settings switches kept in the "appconfig" store. */
public final class SettingPrefs {
    public static final String SECTION = "appconfig";
    public static final String KEY_LISTEN_SAVE = "SETTING_LISTEN_SAVE_STATE";
    public static final String KEY_RECOMMEND = "SETTING_RECOMMEND_OPEN_STATE";

    private SettingPrefs() {
    }

    public static boolean isDownloadWhenListen() {
        return ConfigPrefs.getInt(SECTION, KEY_LISTEN_SAVE, 0) == 1;
    }

    public static boolean isRecommendOpen() {
        return ConfigPrefs.getInt(SECTION, KEY_RECOMMEND, 0) == 1;
    }

    /** Saves the personalised-recommendation switch. */
    public static void saveSetting(boolean open) {
        ConfigPrefs.setInt(SECTION, KEY_RECOMMEND, open ? 1 : 0, false);
    }
}
