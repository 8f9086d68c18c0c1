package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.DialogInterface;

/**
 * Content of a confirmation dialog: message, button labels and click listener.
 */
public class ConfirmInfo {
    /** Closes the dialog on any button. */
    public static final DialogInterface.OnClickListener DEFAULT_LISTENER = (dialog, which) -> DialogUtils.cancel(dialog);

    public String message;
    public String positiveText;
    public String negativeText;
    public DialogInterface.OnClickListener listener;
}
