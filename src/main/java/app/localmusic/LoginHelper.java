package app.localmusic;

import android.app.Activity;
import android.text.TextUtils;

import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;

/**
 * Opens the login dialog for a feature that needs a logged-in user.
 */
public final class LoginHelper {
    private LoginHelper() {
    }

    /**
     * @param from  where the request came from (for logs)
     * @param title text shown above the login form, or null for the default login dialog
     */
    public static void showLoginDialog(Activity activity, int from, String title) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            DialogUtils.showLoginDialog(activity);
        } else {
            DialogUtils.showLoginDialogWithText(activity, title);
        }
    }
}
