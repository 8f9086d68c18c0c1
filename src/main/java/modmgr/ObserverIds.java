package modmgr;

/** Ids of the observer channels of {@link ObserverManager}. */
public final class ObserverIds {
    private ObserverIds() {
    }

    /** Book chapter download tasks ({@code chapter.ChapterDownloadObserver}). */
    public static final int CHAPTER_DOWNLOAD = 300;
}
