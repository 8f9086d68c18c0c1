package cn.zenrevik.base.util;

/**
 * Switches of the premium sound qualities. The Dolby (DB) quality is offered only when turned on;
 * it is off by default.
 */
public final class ZPLYUtils {
    public static final ZPLYUtils instance = new ZPLYUtils();
    static final String KEY_DB = "zply_db_enabled";

    private ZPLYUtils() {
    }

    public boolean isDbEnabled() {
        return PreferenceUtils.getBoolean(null, KEY_DB, false);
    }

    public void setDbEnabled(boolean enabled) {
        PreferenceUtils.putBoolean(null, KEY_DB, enabled);
    }
}
