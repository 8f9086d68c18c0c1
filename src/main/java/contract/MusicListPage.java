package contract;

/** A page showing a song list that can be played from a row (e.g. by a voice command). */
public interface MusicListPage {
    default void playFrom(int position) {
    }

    /** Makes this the page a play request by row reaches. */
    default void attachPage() {
    }

    default void onPageShown() {
    }
}
