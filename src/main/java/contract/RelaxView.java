package contract;

/**
 * The relax-scene page as its presenter and players see it.
 */
public interface RelaxView {

    /** Shows the pause icon while sound plays, the play icon otherwise. */
    void updatePlayButton(boolean isPlaying);

    /** Asks for audio focus; false when it was refused. */
    boolean requestAudioFocus();
}
