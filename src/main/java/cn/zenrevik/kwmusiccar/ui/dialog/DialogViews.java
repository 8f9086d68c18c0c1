package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.kwmusiccaz.R;
import skin.ResourceManager;

/**
 * Builds the plain views of the code-built dialogs (panel, title, message, buttons) in the
 * day/night skin.
 */
final class DialogViews {
    private DialogViews() {
    }

    static int dp(Context ctx, int dp) {
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }

    static boolean isDeep() {
        return ResourceManager.getInstance().isDeep();
    }

    static int textColor() {
        return ResourceManager.getInstance().getColor(isDeep() ? R.color.deep_text : R.color.shallow_text);
    }

    /** A vertical panel with the dialog background. */
    static LinearLayout panel(Context ctx) {
        LinearLayout panel = new LinearLayout(ctx);
        panel.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(ctx, 24);
        panel.setPadding(pad, pad, pad, pad);
        panel.setBackground(ResourceManager.getInstance().getDrawable(
                isDeep() ? R.drawable.shap_black_dialog : R.drawable.shap_white_dialog));
        return panel;
    }

    static TextView title(Context ctx, CharSequence text) {
        TextView title = new TextView(ctx);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(textColor());
        title.setText(text);
        title.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        return title;
    }

    static TextView message(Context ctx, CharSequence text) {
        TextView message = new TextView(ctx);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        message.setTextColor(textColor());
        message.setPadding(0, dp(ctx, 12), 0, dp(ctx, 12));
        message.setMovementMethod(ScrollingMovementMethod.getInstance());
        message.setText(text);
        return message;
    }

    /** A row of equal buttons under the content. */
    static LinearLayout buttonRow(Context ctx) {
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, dp(ctx, 12), 0, 0);
        return row;
    }

    static TextView addButton(LinearLayout row, CharSequence text, View.OnClickListener listener) {
        Context ctx = row.getContext();
        TextView button = new TextView(ctx);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        button.setGravity(Gravity.CENTER);
        int pad = dp(ctx, 12);
        button.setPadding(pad, pad, pad, pad);
        button.setTextColor(ResourceManager.getInstance().getColor(R.color.text_color_highlight));
        button.setText(text);
        button.setOnClickListener(listener);
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }
}
