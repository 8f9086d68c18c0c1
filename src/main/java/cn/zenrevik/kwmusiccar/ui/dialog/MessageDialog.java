package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.kwmusiccaz.R;

/**
 * A code-built dialog with a title, a message and a row of buttons; base of the simple dialogs.
 */
class MessageDialog extends BaseDialog {
    protected final TextView titleView;
    protected final TextView messageView;
    protected final LinearLayout buttonRow;

    MessageDialog(Context context) {
        super(context, R.style.KwDialog);
        LinearLayout panel = DialogViews.panel(context);
        titleView = DialogViews.title(context, null);
        panel.addView(titleView);
        messageView = DialogViews.message(context, null);
        panel.addView(messageView);
        buttonRow = DialogViews.buttonRow(context);
        panel.addView(buttonRow);
        setContentView(panel, new ViewGroup.LayoutParams(DialogViews.dp(context, 480),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void setTitleText(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? TextView.GONE : TextView.VISIBLE);
    }
}
