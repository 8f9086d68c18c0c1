package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;

/**
 * A message with "确定" and "取消"; the choice goes to the callback after the dialog closes.
 */
public class TipsDialog extends MessageDialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    public TipsDialog(Context context, String message, Callback callback) {
        super(context);
        messageView.setText(message);
        DialogViews.addButton(buttonRow, "取消", v -> {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });
        DialogViews.addButton(buttonRow, "确定", v -> {
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });
    }
}
