package observers;

/** Which kind of content a play request started ({@code f8.EventIds.PLAY_CONTROL}); all no-ops by default. */
public interface IPlayControlObserver {
    default void onPlayMusic() {
    }

    default void onPlayFm() {
    }

    default void onPlayPlaylist() {
    }

    default void onPlayList() {
    }

    default void onPlayTingshu() {
    }
}
