package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.zenrevik.kwmusiccaz.R;

/**
 * Shows a web page (agreement, policy...) under a title, with a close button.
 */
public class WebDialog extends BaseDialog {

    public WebDialog(Context context, String title, String url) {
        super(context, R.style.KwDialog);
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.title(context, title));
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        panel.addView(webView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DialogViews.dp(context, 360)));
        LinearLayout buttons = DialogViews.buttonRow(context);
        DialogViews.addButton(buttons, "关闭", v -> dismiss());
        panel.addView(buttons);
        setContentView(panel, new ViewGroup.LayoutParams(DialogViews.dp(context, 640),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
