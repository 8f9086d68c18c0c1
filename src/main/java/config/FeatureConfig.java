package config;

/**
 * Feature configuration values (such as "isLosslessDownload") kept in the "feature_config"
 * preferences file; a key never written reads as the caller's default.
 */
public final class FeatureConfig {
    static final String FILE = "feature_config";
    private static final FeatureConfig INSTANCE = new FeatureConfig();

    private FeatureConfig() {
    }

    public static FeatureConfig getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key, boolean def) {
        return ConfigPrefs.getBoolean(FILE, key, def);
    }

    public void setBoolean(String key, boolean value) {
        ConfigPrefs.setBoolean(FILE, key, value, false);
    }
}
