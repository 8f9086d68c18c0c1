package cn.zenrevik.base.util;

/**
 * Optional features, kept as a saved bit set (bit n = feature n); all off by default.
 */
public final class FeatureFlags {
    static final String KEY = "feature_flags";

    private FeatureFlags() {
    }

    public static boolean isEnabled(int feature) {
        if (feature < 0 || feature > 31) {
            return false;
        }
        return (PreferenceUtils.getInt(null, KEY, 0) & (1 << feature)) != 0;
    }

    public static void setEnabled(int feature, boolean enabled) {
        if (feature < 0 || feature > 31) {
            return;
        }
        int flags = PreferenceUtils.getInt(null, KEY, 0);
        flags = enabled ? (flags | (1 << feature)) : (flags & ~(1 << feature));
        PreferenceUtils.putInt(null, KEY, flags);
    }
}
