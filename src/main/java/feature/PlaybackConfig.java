package feature;

import config.ConfigPrefs;

/**
 * Playback settings of the customisation layer, kept in the "playback_config" preferences file.
 */
public class PlaybackConfig {

    static final String FILE = "playback_config";
    static final String KEY_RESUME_ON_START = "resume_on_start";

    private static final PlaybackConfig INSTANCE = new PlaybackConfig();

    protected PlaybackConfig() {
    }

    public static PlaybackConfig getInstance() {
        return INSTANCE;
    }

    /** Whether the last song resumes when the app starts; off by default. */
    public boolean isResumeOnStart() {
        return ConfigPrefs.getBoolean(FILE, KEY_RESUME_ON_START, false);
    }

    public void setResumeOnStart(boolean resume) {
        ConfigPrefs.setBoolean(FILE, KEY_RESUME_ON_START, resume, false);
    }
}
