package cn.zenrevik.base.uilib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An on/off switch whose state is the view's selected state. With an image set (e.g. a selector
 * drawable from the layout) the image is shown; without one the switch draws its own track and
 * thumb.
 */
public class ImageSwitch extends ImageView {
    private static final int COLOR_ON = 0xFF2D7CF6;
    private static final int COLOR_OFF = 0xFF9E9E9E;
    private static final int COLOR_THUMB = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ImageSwitch(Context context) {
        this(context, null);
    }

    public ImageSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public boolean isChecked() {
        return isSelected();
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
    }

    /** Redraws the switch after a skin (day/night) change. */
    public void refreshSkin() {
        refreshDrawableState();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            super.onDraw(canvas);
            return;
        }
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float trackH = Math.min(h, w / 2f);
        float left = getPaddingLeft();
        float top = getPaddingTop() + (h - trackH) / 2f;
        rect.set(left, top, left + w, top + trackH);
        paint.setColor(isSelected() ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, trackH / 2f, trackH / 2f, paint);
        float radius = trackH / 2f - trackH / 10f;
        float cx = isSelected() ? left + w - trackH / 2f : left + trackH / 2f;
        paint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, top + trackH / 2f, radius, paint);
    }
}
