package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;

/**
 * Tells the user that karaoke is not available in the car and is sung on the phone app.
 */
public class KaraokeDialog extends MessageDialog {

    public KaraokeDialog(Context context) {
        super(context);
        setTitleText("K歌");
        messageView.setText("车机暂不支持K歌，请在手机上使用K歌功能");
        DialogViews.addButton(buttonRow, "我知道了", v -> dismiss());
    }
}
