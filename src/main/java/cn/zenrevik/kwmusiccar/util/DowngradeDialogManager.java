package cn.zenrevik.kwmusiccar.util;

import android.app.Dialog;

/** Keeps the quality-downgrade prompt on screen, so other prompts (play-cache) wait while it shows. */
public final class DowngradeDialogManager {
    public static final DowngradeDialogManager INSTANCE = new DowngradeDialogManager();

    private Dialog dialog;

    private DowngradeDialogManager() {
    }

    /** Registers the downgrade prompt being shown. */
    public void track(Dialog dialog) {
        this.dialog = dialog;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
