package playguard;

/**
 * While active (e.g. while something other than the user's music holds the player), pages do not
 * mark any list or radio as the one now playing.
 */
public final class PlayGuard {

    public static final PlayGuard INSTANCE = new PlayGuard();

    private volatile boolean active;

    private PlayGuard() {
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
