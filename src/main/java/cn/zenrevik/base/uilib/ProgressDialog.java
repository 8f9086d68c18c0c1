package cn.zenrevik.base.uilib;

import android.content.Context;

/**
 * The app's progress dialog: an indeterminate spinner with a message that the user cannot cancel
 * by touching outside it.
 */
public class ProgressDialog extends android.app.ProgressDialog {
    public ProgressDialog(Context context) {
        super(context);
        init();
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        setIndeterminate(true);
        setProgressStyle(STYLE_SPINNER);
        setCanceledOnTouchOutside(false);
    }
}
