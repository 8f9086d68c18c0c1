package ad;

/**
 * Audio ads played before content: content waits while one plays. Nothing starts an audio ad,
 * so content may always start.
 */
public final class AudioAdManager {
    public static final AudioAdManager INSTANCE = new AudioAdManager();

    private volatile boolean adPlaying;

    private AudioAdManager() {
    }

    /** False while an audio ad plays: content waits for it. */
    public boolean canPlay() {
        return !adPlaying;
    }
}
