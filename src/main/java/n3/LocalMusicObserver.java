package n3;

/** The local (scanned) music changed ({@code f8.EventIds.LOCAL_MUSIC}). */
public interface LocalMusicObserver {
    default void onLocalMusicChanged() {
        onLocalChanged();
    }

    default void onLocalChanged() {
    }
}
