package state;

/**
 * Process-wide state shared between pages.
 */
public final class GlobalState {

    /** Where the current play request came from (1 = a dialog's play action); 0 when unset. */
    public static volatile int sourceType;

    private GlobalState() {
    }
}
