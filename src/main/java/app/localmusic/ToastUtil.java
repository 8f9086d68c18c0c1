package app.localmusic;

/**
 * Toasts under the name some callers use (see {@link ToastUtils}).
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(CharSequence text) {
        ToastUtils.show(text);
    }

    public static void show(int resId) {
        ToastUtils.show(resId);
    }
}
