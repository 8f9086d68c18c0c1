package app.compat;

/**
 * Called by the self-hiding code. It holds no tables and decodes nothing: a state
 * lookup answers 0, a check answers 0, a text lookup answers null; registering a class records
 * nothing.
 */
public final class StateHelper {
    public static int seed;

    private StateHelper() {
    }

    public static int probe() {
        return 0;
    }

    public static int stateKey(String key) {
        return 0;
    }

    public static String decode(String text) {
        return null;
    }

    public static void register(Class<?> type) {
    }
}
