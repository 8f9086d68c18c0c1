/*
 * Shows a bundled QR image with a record-number text and a close action, skinned for the deep or
 * shallow theme. The constructor makes the dialog cancelable. onCreate inflates the layout, looks
 * up the views, loads the image through KwImageLoader, wires the clicks, and finally calls
 * refreshSkin. refreshSkin is also the BaseSkinDialog hook for later theme changes, and it paints
 * the background, text and negative button.
 */
package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccaz.R;

import imageloader.KwImageLoader;

import imagerequest.ImageRequests;

import skin.ResourceManager;

public class RecordNumberQrDialog extends BaseSkinDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener {
    private ImageView qrImage;
    private TextView recordNumberText;
    private TextView positiveButton;
    private View positiveLayout;
    private TextView negativeButton;
    private ImageView closeButton;
    private RelativeLayout bgLayout;
    private View coverView;

    private Context context;

    public RecordNumberQrDialog(@NonNull Context context) {
        this(context, R.style.KwDialog);
    }

    public RecordNumberQrDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // The back key cancels the dialog. Touch-outside starts off, but onCreate turns it on, so
        // once the dialog is created an outside tap closes it.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void refreshSkin() {
        // The views painted here are assigned in onCreate, which calls this method once they
        // exist.
        if (ResourceManager.getInstance().isDeep()) {
            ViewUtils.setBackground(ResourceManager.getInstance().getDrawable(R.drawable.shap_black_dialog), bgLayout);
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.text_color), recordNumberText);

            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text_c2), negativeButton);
            ViewUtils.setBackground(ResourceManager.getInstance().getDrawable(R.drawable.bg_simple_black_button_left), negativeButton);

        } else {
            ViewUtils.setBackground(ResourceManager.getInstance().getDrawable(R.drawable.shap_white_dialog), bgLayout);
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.black), recordNumberText);

            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text_c2), negativeButton);
            ViewUtils.setBackground(ResourceManager.getInstance().getDrawable(R.drawable.bg_simple_black_button_left_white), negativeButton);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the positive layout and the close icon are wired to this handler in onCreate, so
        // both simply dismiss.
        if (id == R.id.btn_positive_layout || id == R.id.iv_back_close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_record_num_qr);

        // The image request uses the loader's default options with priority 100.
        KwRequestOptions options = KwImageLoader.defaultOptions()
                .withPriority(100).build();
        // If the context is null, the application instance is used for the image request.
        Context ctx = context == null ? KwApp.getInstance() : context;
        ImageRequests mRequestManager = KwImageLoader.with(ctx);

        bgLayout = findViewById(R.id.rl_bg);
        recordNumberText = findViewById(R.id.tv_record_number_qr);
        negativeButton = findViewById(R.id.btn_nagetive);
        closeButton = findViewById(R.id.iv_back_close);
        positiveLayout = findViewById(R.id.btn_positive_layout);
        positiveButton = findViewById(R.id.btn_positive);
        qrImage = findViewById(R.id.iv_record_number_qr);

        mRequestManager.loadResource(R.drawable.record_number_qr).apply(options).into(qrImage);
        ViewUtils.setClickListener(this, closeButton, positiveLayout);
        // The positive button's label is set to the close string rather than taken from the
        // layout.
        ViewUtils.setText(R.string.dialog_close, positiveButton);
        setOnDismissListener(this);
        setOnShowListener(this);
        setCanceledOnTouchOutside(true);

        coverView = findViewById(R.id.cover_restriction);
        // The skin is applied last, after every painted view has been found.
        refreshSkin();
    }
}
