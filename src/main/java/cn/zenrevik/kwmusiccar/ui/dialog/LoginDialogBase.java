package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;

/**
 * Base of login dialogs. isShowing is true while any login dialog is on screen, so at most one is
 * opened at a time.
 */
public class LoginDialogBase extends BaseDialog {
    public static boolean isShowing = false;

    public LoginDialogBase(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        super.show();
        if (isShowing()) {
            isShowing = true;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShowing = false;
    }
}
