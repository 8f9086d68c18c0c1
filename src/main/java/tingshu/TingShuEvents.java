package tingshu;

/** Channel ids of the audiobook bus {@link TingShuEventCenter}. */
public final class TingShuEvents {
    private TingShuEvents() {
    }

    /** Audiobook play control ({@code tingshuplay.CTPlayControlObserver}). */
    public static final int OBSERVER_PLAY_CONTROL = 1;
    /** Audiobook book state ({@code bookobserver.BookObserver}). */
    public static final int OBSERVER_BOOK = 2;
    /** Audiobook chapter downloads. */
    public static final int OBSERVER_DOWNLOAD = 3;
}
