package playguard;

/**
 * Whether an audio ad is playing. Music auto-play waits while one is.
 */
public final class AdStateHolder {

    public enum State {
        PLAYING,
        STOPPED;

        public boolean isStopped() {
            return this == STOPPED;
        }
    }

    public static final AdStateHolder INSTANCE = new AdStateHolder();

    private volatile State state = State.STOPPED;

    private AdStateHolder() {
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state == null ? State.STOPPED : state;
    }
}
