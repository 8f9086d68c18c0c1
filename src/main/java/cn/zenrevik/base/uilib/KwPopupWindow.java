package cn.zenrevik.base.uilib;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow that is dismissed by touching outside it and can be shown below an anchor.
 */
public class KwPopupWindow extends PopupWindow {
    public KwPopupWindow(Context context) {
        super(context);
        init();
    }

    public KwPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        init();
    }

    private void init() {
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** Shows the popup below the anchor, offset by xOff / yOff pixels and aligned by gravity. */
    public void show(View anchor, int xOff, float yOff, int gravity) {
        if (anchor == null || anchor.getWindowToken() == null || isShowing()) {
            return;
        }
        showAsDropDown(anchor, xOff, Math.round(yOff), gravity);
    }
}
