package t8;

import config.ConfigPrefs;

/**
 * User settings (download size limit, back-key action...) kept in the "settings" preferences file.
 */
public final class SettingsManager {
    static final String FILE = "settings";
    private static final SettingsManager INSTANCE = new SettingsManager();

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public int getInt(String key, int def) {
        return ConfigPrefs.getInt(FILE, key, def);
    }

    public void setInt(String key, int value) {
        ConfigPrefs.setInt(FILE, key, value, false);
    }
}
