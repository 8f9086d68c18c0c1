package contract;

/** A page showing a song list that can be played from a row (e.g. by a voice command). */
public interface MusicListPage {
    void playFrom(int position);

    default void onPageShown() {
    }
}
