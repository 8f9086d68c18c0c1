package page;

/** Shared reactions of list pages. */
public final class PageHelper {
    private PageHelper() {
    }

    /** A page was shown: nothing is listed until it loads, so report an empty page as such. */
    public static void notifyShown(MusicListPage page) {
        if (page != null && page.getCurPageSongCount() == 0) {
            page.onDataEmpty();
        }
    }

    /** The login changed: pages of the user's own lists reload through their refresh path. */
    public static void handleLoginStateChanged(MusicListPage page) {
        if (page instanceof cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment) {
            ((cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment) page).onRefreshRequested();
        }
    }

    /** A page without its own refresh asks for its data again through its refresh path. */
    public static void refreshDefault(MusicListPage page) {
        handleLoginStateChanged(page);
    }
}
