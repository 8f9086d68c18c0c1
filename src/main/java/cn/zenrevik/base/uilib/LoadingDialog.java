package cn.zenrevik.base.uilib;

import android.content.Context;

/**
 * The "please wait" dialog shown while a request is in flight; the back key closes it.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        setCancelable(true);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setCancelable(true);
    }
}
