package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import imageload.ImageLoader;

/** A dialog showing one picture (from a URL); a tap on the picture reports it and closes the dialog. */
public class ImageDialog extends Dialog {
    private final ImageView imageView;
    private View.OnClickListener onImageClickListener;

    public ImageDialog(Context context, String imageUrl) {
        super(context);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        setContentView(imageView);
        ImageLoader.with(context).loadUrl(imageUrl).into(imageView);
        imageView.setOnClickListener(v -> {
            if (onImageClickListener != null) {
                onImageClickListener.onClick(v);
            }
            dismiss();
        });
    }

    public void setOnImageClickListener(View.OnClickListener listener) {
        onImageClickListener = listener;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
