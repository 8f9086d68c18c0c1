package contract;

import java.lang.ref.WeakReference;

/** Remembers the song-list page on screen, so that a play request by row reaches it. */
public final class PageHelper {
    private static WeakReference<MusicListPage> shown = new WeakReference<>(null);

    private PageHelper() {
    }

    public static void handlePageShown(MusicListPage page) {
        shown = new WeakReference<>(page);
    }

    public static void attach(MusicListPage page) {
        handlePageShown(page);
    }

    /** The song-list page last shown, or null. */
    public static MusicListPage current() {
        return shown.get();
    }
}
