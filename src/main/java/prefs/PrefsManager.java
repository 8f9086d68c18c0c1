package prefs;

import config.ConfigPrefs;

/** Int settings of the "appconfig" store. */
public final class PrefsManager {
    private static final PrefsManager INSTANCE = new PrefsManager();

    private PrefsManager() {
    }

    public static PrefsManager getInstance() {
        return INSTANCE;
    }

    public int getInt(String key, int def) {
        return ConfigPrefs.getInt("appconfig", key, def);
    }
}
