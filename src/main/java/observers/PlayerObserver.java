package observers;

/** The player service is ready ({@code m3.MessageTypes.OBSERVER_PLAYER}). */
public interface PlayerObserver {
    void onPlayerReady();
}
