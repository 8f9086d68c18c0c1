package core;

import app.localmusic.ToastUtils;

/**
 * Toasts under the name some callers use (see {@link ToastUtils}).
 */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static void show(CharSequence text) {
        ToastUtils.show(text);
    }

    public static void show(int resId) {
        ToastUtils.show(resId);
    }
}
