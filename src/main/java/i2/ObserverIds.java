package i2;

/** Ids of the observer lists kept by {@link ListenerRegistry}. */
public final class ObserverIds {
    private ObserverIds() {
    }

    /** Audiobook play failures ({@code k2.PlayControlObserver}). */
    public static final int PLAY_FAILED = 1;
    /** Audiobook chapter download state ({@code j2.DownloadStateObserver}). */
    public static final int DOWNLOAD_STATE = 2;
}
