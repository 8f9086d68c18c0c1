package page;

/** A page that lists songs or lists of songs, and reacts to being shown or to a login change. */
public interface MusicListPage {
    default void onPageShow() {
    }

    default void playFromIndex(int index) {
    }

    default void onDataEmpty() {
    }

    default String getListName() {
        return "";
    }

    default void onLoginStateChanged() {
    }

    /** Loads the page's list again. */
    default void refreshPage() {
    }

    /** Turns to the next (true) or previous page of the list. */
    default void scrollNextPage(boolean isNext) {
    }

    /** Songs on the page now shown. */
    default int getCurPageSongCount() {
        return 0;
    }
}
