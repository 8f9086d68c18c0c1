package config;

/**
 * On/off feature switches kept in the "feature_switch" preferences file. The methods are static;
 * INSTANCE lets callers written as FeatureSwitch.INSTANCE.isXxx() reach the same values.
 */
public final class FeatureSwitch {
    public static final FeatureSwitch INSTANCE = new FeatureSwitch();
    public static final FeatureSwitch instance = INSTANCE;

    static final String FILE = "feature_switch";
    static final String KEY_ENABLED = "feature_enabled";
    static final String KEY_LIMIT = "limit_enabled";
    static final String KEY_SOURCE_CHECK = "source_check_enabled";

    private FeatureSwitch() {
    }

    /** The general feature switch (galaxy 2.0 quality row, route helper); off by default. */
    public static boolean isEnabled() {
        return ConfigPrefs.getBoolean(FILE, KEY_ENABLED, false);
    }

    /** The play-limit switch; off by default. */
    public static boolean isLimitEnabled() {
        return ConfigPrefs.getBoolean(FILE, KEY_LIMIT, false);
    }

    /** The song-source check; on by default. */
    public static boolean isSourceCheckEnabled() {
        return ConfigPrefs.getBoolean(FILE, KEY_SOURCE_CHECK, true);
    }

    public static void setEnabled(boolean enabled) {
        ConfigPrefs.setBoolean(FILE, KEY_ENABLED, enabled, false);
    }

    public static void setLimitEnabled(boolean enabled) {
        ConfigPrefs.setBoolean(FILE, KEY_LIMIT, enabled, false);
    }

    public static void setSourceCheckEnabled(boolean enabled) {
        ConfigPrefs.setBoolean(FILE, KEY_SOURCE_CHECK, enabled, false);
    }
}
