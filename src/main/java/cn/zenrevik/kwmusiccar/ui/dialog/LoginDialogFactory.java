package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;

/**
 * Lets a theme supply its own login dialog. Returning null means the default LoginDialog.
 */
public interface LoginDialogFactory {
    LoginDialogBase createLoginDialog(Context context, String title);
}
