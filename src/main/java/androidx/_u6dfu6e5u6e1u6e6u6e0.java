package androidx;

/**
 * Called by the self-hiding code. It holds no tables and decodes nothing: a state
 * lookup answers 0, a check answers 0, a text lookup answers null; registering a class records
 * nothing.
 */
public final class _u6dfu6e5u6e1u6e6u6e0 {
    public static int _\u06e7\u06e1\u06e7\u06e5;

    private _u6dfu6e5u6e1u6e6u6e0() {
    }

    public static int _\u06e3\u06df\u06e1\u06e6\u06df(String key) {
        return 0;
    }

    public static String _\u06df\u06e7\u06df\u06e6\u06e8(String text) {
        return null;
    }

    public static int _\u06e8\u06e2\u06e8\u06e1() {
        return 0;
    }

    public static void _\u06e1\u06e6\u06e7\u06df(Class<?> type) {
    }

    public static void _\u06df\u06df\u06e2\u06e4\u06e4(Class<?> type) {
    }
}
