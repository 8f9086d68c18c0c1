package player;

import account.UserState;
import config.ConfigPrefs;

/**
 * Sound-effect settings: the "ultimate sound" switch, lossless mode, the galaxy effect and the
 * selected effect type. The ultimate sound is a VIP feature: it opens only for VIP users.
 */
public class SoundSettings {

    private static final String SECTION = "playmgr";
    private static final String KEY_ULTIMATE = "key_ultimate_sound";
    private static final String KEY_LOSSLESS_MODE = "key_lossless_mode";
    private static final String KEY_LOSSLESS_FORCED = "key_lossless_forced";
    private static final String KEY_EFFECT = "key_sound_effect";

    SoundSettings() {
    }

    public boolean isUltimateSoundOpen() {
        return ConfigPrefs.getBoolean(SECTION, KEY_ULTIMATE, false);
    }

    public boolean isOpen() {
        return isUltimateSoundOpen();
    }

    public boolean isUltimateOn() {
        return isUltimateSoundOpen();
    }

    /** Opens the ultimate sound; false (and nothing changes) for a user without VIP. */
    public boolean openUltimateSound() {
        if (!UserState.isVip()) {
            return false;
        }
        ConfigPrefs.setBoolean(SECTION, KEY_ULTIMATE, true, false);
        return true;
    }

    public void open() {
        openUltimateSound();
    }

    public void closeUltimateSound() {
        ConfigPrefs.setBoolean(SECTION, KEY_ULTIMATE, false, false);
    }

    public void close() {
        closeUltimateSound();
    }

    public boolean isLosslessMode() {
        return ConfigPrefs.getBoolean(SECTION, KEY_LOSSLESS_MODE, false);
    }

    public boolean isLosslessForced() {
        return ConfigPrefs.getBoolean(SECTION, KEY_LOSSLESS_FORCED, false);
    }

    /** The galaxy effect switch (shared with the effect settings page). */
    public boolean isGalaxyOn() {
        return ConfigPrefs.getBoolean("appconfig", "key_galaxy_effect_switcher", false);
    }

    /** The selected sound effect; 0 means none. */
    public int getEffectType() {
        return ConfigPrefs.getInt(SECTION, KEY_EFFECT, 0);
    }

    public void setEffect(int effectType) {
        ConfigPrefs.setInt(SECTION, KEY_EFFECT, effectType, false);
    }

    public boolean isEffectMode() {
        return getEffectType() != 0;
    }
}
