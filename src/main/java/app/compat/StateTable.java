package app.compat;

/**
 * Called by the self-hiding code. It holds no tables and decodes nothing: a state
 * lookup answers 0, a check answers 0, a text lookup answers null; registering a class records
 * nothing.
 */
public final class StateTable {
    public static int counter;

    private StateTable() {
    }

    public static int stateOf(String key) {
        return 0;
    }

    public static void step() {
    }
}
