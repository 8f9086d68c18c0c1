package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;
import android.widget.TextView;

/**
 * A scrolling long text (notice, agreement summary) with one button. The button closes the
 * dialog and then runs the click action.
 */
public class LongTextDialog extends MessageDialog {
    private final TextView button;
    private Runnable clickAction;

    public LongTextDialog(Context context) {
        super(context);
        messageView.setMaxLines(12);
        button = DialogViews.addButton(buttonRow, "确定", v -> {
            dismiss();
            Runnable action = clickAction;
            if (action != null) {
                action.run();
            }
        });
    }

    public void setTitle(String title) {
        setTitleText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    public void setClickAction(Runnable action) {
        this.clickAction = action;
    }
}
