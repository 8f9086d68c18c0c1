package feature;

/**
 * Keeps the play state that is shared with the car's location/navigation side: whether sharing is
 * enabled, whether music is playing and the play mode. {@link #getDefault()} is the app-wide one.
 */
public class LocationHelper {

    private static final LocationHelper DEFAULT = new LocationHelper();

    private volatile boolean initialized;
    private volatile boolean enabled;
    private volatile boolean playing;
    private volatile int playMode = -1;

    protected LocationHelper() {
    }

    public static LocationHelper getDefault() {
        return DEFAULT;
    }

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int mode) {
        this.playMode = mode;
    }

    /** Forgets the play state (playing flag and mode). */
    public void resetPlayInfo() {
        playing = false;
        playMode = -1;
    }
}
