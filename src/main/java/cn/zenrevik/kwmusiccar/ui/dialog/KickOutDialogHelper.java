package cn.zenrevik.kwmusiccar.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The "logged in elsewhere" notice. Only one is shown at a time; its button closes it and runs
 * the given action.
 */
public final class KickOutDialogHelper {
    public static final Companion instance = new Companion();

    private KickOutDialogHelper() {
    }

    public static final class Companion {
        private WeakReference<Dialog> current;

        private Companion() {
        }

        public boolean isShowing() {
            Dialog dialog = current == null ? null : current.get();
            return dialog != null && dialog.isShowing();
        }

        public void show(Context context, String title, String message, Function0<Unit> onClick) {
            if (context == null || isShowing()) {
                return;
            }
            Dialog dialog = DialogUtils.showConfirmDialog(context, title, message, "我知道了", (d, which) -> {
                DialogUtils.cancel(d);
                if (onClick != null) {
                    onClick.invoke();
                }
            });
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(false);
                current = new WeakReference<>(dialog);
            }
        }
    }
}
