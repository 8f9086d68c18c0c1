package player;

import cn.zenrevik.base.bean.MusicQuality;
import config.ConfigPrefs;

/**
 * The user's play-quality settings, kept in the "playmgr" preferences: the chosen quality
 * (a {@link MusicQuality} ordinal), the quality mode and the cache strategy. Paid qualities come
 * with no trial right or trial points, so only the free qualities count as playable by right.
 */
public class QualitySettings {

    private static final String SECTION = "playmgr";
    private static final String KEY_QUALITY = "key_play_quality";
    private static final String KEY_QUALITY_MODE = "key_quality_play_mode";
    private static final String KEY_CACHE_STRATEGY = "key_play_cache_strategy";
    private static final String KEY_FORCE_HIGH = "key_force_high_quality";

    QualitySettings() {
    }

    public int getQuality() {
        return ConfigPrefs.getInt(SECTION, KEY_QUALITY, MusicQuality.HIGHQUALITY.ordinal());
    }

    public void setQuality(int quality) {
        if (quality < 0 || quality >= MusicQuality.values().length) {
            return;
        }
        ConfigPrefs.setInt(SECTION, KEY_QUALITY, quality, false);
    }

    public int getCurrentQuality() {
        return getQuality();
    }

    /** How a downloaded copy's quality is weighed against the setting (2: always use the copy). */
    public int getPlayMode() {
        return ConfigPrefs.getInt(SECTION, KEY_QUALITY_MODE, 0);
    }

    public void setPlayMode(int mode) {
        ConfigPrefs.setInt(SECTION, KEY_QUALITY_MODE, mode, false);
    }

    public boolean isForceHighQuality() {
        return ConfigPrefs.getBoolean(SECTION, KEY_FORCE_HIGH, false);
    }

    /** True when the chosen quality is a free one. */
    public boolean hasQualityRight() {
        return getQuality() <= MusicQuality.HIGHQUALITY.ordinal();
    }

    /** The paid quality being tried ("TYR_HR", "TYR_FLAC", ...); empty: no trial runs. */
    public String getTrialQualityType() {
        return "";
    }

    /** Trial points left for paid qualities; none are granted. */
    public int getRemainingPoints() {
        return 0;
    }

    public int getCacheStrategy() {
        return ConfigPrefs.getInt(SECTION, KEY_CACHE_STRATEGY, 0);
    }

    public void setCacheStrategy(int strategy) {
        ConfigPrefs.setInt(SECTION, KEY_CACHE_STRATEGY, strategy, false);
    }

    public void setStrategy(int strategy) {
        setCacheStrategy(strategy);
    }

    /** Volume rate while another app ducks the music; 0 when unset. */
    public float getDuckVolumeRate() {
        return ConfigPrefs.getFloat(SECTION, "key_duck_volume_rate", 0f);
    }

    /** The guest user a temporary key signed in (see PlayController.loginTempUser). */
    public void setTempUser(String uid, String sid, String name) {
        ConfigPrefs.setString(SECTION, "key_temp_uid", uid, false);
        ConfigPrefs.setString(SECTION, "key_temp_sid", sid, false);
        ConfigPrefs.setString(SECTION, "key_temp_name", name, true);
    }

    /** Drops the guest user. */
    public void clear() {
        ConfigPrefs.remove(SECTION, "key_temp_uid", false);
        ConfigPrefs.remove(SECTION, "key_temp_sid", false);
        ConfigPrefs.remove(SECTION, "key_temp_name", true);
    }
}
