package speed;

import config.ConfigPrefs;

/**
 * The playback speed chosen for audiobooks (1.0 = normal), kept in the "playmgr" preferences.
 */
public final class SpeedManager {

    private static final SpeedManager INSTANCE = new SpeedManager();

    private SpeedManager() {
    }

    public static SpeedManager getInstance() {
        return INSTANCE;
    }

    public float getSpeed() {
        return ConfigPrefs.getFloat("playmgr", "key_play_speed", 1.0f);
    }

    /** Speeds outside 0.25..4 are ignored. */
    public void setSpeed(float speed) {
        if (speed >= 0.25f && speed <= 4f) {
            ConfigPrefs.setFloat("playmgr", "key_play_speed", speed, false);
        }
    }
}
