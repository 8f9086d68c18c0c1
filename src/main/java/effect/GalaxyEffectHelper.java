package effect;

import config.ConfigPrefs;

/**
 * The "galaxy" sound effect switch, kept in the "appconfig" preferences (the switch and the name of
 * the chosen effect).
 */
public class GalaxyEffectHelper {

    static final String KEY_SWITCH = "key_galaxy_effect_switcher";
    static final String KEY_NAME = "key_galaxy_effect_name";

    public boolean isOn() {
        return ConfigPrefs.getBoolean("appconfig", KEY_SWITCH, false);
    }

    /** Switches the effect off; with clearName the chosen effect is forgotten as well. */
    public void turnOff(boolean clearName) {
        ConfigPrefs.setBoolean("appconfig", KEY_SWITCH, false, false);
        if (clearName) {
            ConfigPrefs.setString("appconfig", KEY_NAME, "", false);
        }
    }
}
