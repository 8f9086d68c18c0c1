package m3;

/** Common supertype of the list, lyric and programme observers kept on {@link EventCenter}. */
public interface MusicListListener {
}
