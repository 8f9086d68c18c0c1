package kwpass;

/**
 * Called by the self-hiding code. It holds no tables and decodes nothing: a state
 * lookup answers 0, a check answers 0, a text lookup answers null; registering a class records
 * nothing.
 */
public final class ApiBridge {
    public static int level;
    public static int mask;
    public static int seed;
    public static int state;

    private ApiBridge() {
    }

    public static int check() {
        return 0;
    }

    public static int peek() {
        return 0;
    }

    public static int probe() {
        return 0;
    }

    public static int lookupState(String key) {
        return 0;
    }

    public static int next(String key) {
        return 0;
    }

    public static int stateKey(String key) {
        return 0;
    }

    public static int stateOf(String key) {
        return 0;
    }

    public static String lookupText(String text) {
        return null;
    }

    public static void apply(short[] codes) {
    }

    public static void prepare(Class<?> type) {
    }

    public static void publish(Class<?> type) {
    }

    public static void register(Class<?> type) {
    }

    public static void reset() {
    }
}
