package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

/**
 * Shows a mini-program QR image (from a URL) to scan with the phone, with a close button.
 */
public class MiniProgramDialog extends BaseDialog {
    private final ImageView qrView;

    public MiniProgramDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.title(context, "微信扫码打开小程序"));
        qrView = new ImageView(context);
        qrView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int size = DialogViews.dp(context, 240);
        panel.addView(qrView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        LinearLayout buttons = DialogViews.buttonRow(context);
        DialogViews.addButton(buttons, "关闭", v -> dismiss());
        panel.addView(buttons);
        setContentView(panel, new ViewGroup.LayoutParams(DialogViews.dp(context, 420),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setUrl(String url) {
        Glide.with(getContext().getApplicationContext()).load(url).into(qrView);
    }
}
