package cn.zenrevik.tingshu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

import seekbar.SkipTimeListener;

/**
 * A bar with two thumbs for the intro and outro to skip. The track stands for [0, maxProgress] ms:
 * the head thumb moves in from the left, the tail thumb in from the right, and neither goes beyond
 * maxSkipTime. Times are in ms.
 */
public class SkipTimeSeekBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint skipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int maxProgress = 1;
    private float maxSkipTime;
    private long headTime;
    private long tailTime;
    private float thumbRadius;
    private float trackHeight;
    /** 1 head, 2 tail, 0 none. */
    private int dragging;
    private SkipTimeListener listener;

    public SkipTimeSeekBar(Context context) {
        this(context, null);
    }

    public SkipTimeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkipTimeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackHeight = 4 * density;
        setColors(0x33FFFFFF, 0xFFFF5A3C, 0xFFFFFFFF);
    }

    /** Colours of the track, of the skipped parts and of the thumbs. */
    public void setColors(int trackColor, int skipColor, int thumbColor) {
        trackPaint.setColor(trackColor);
        skipPaint.setColor(skipColor);
        thumbPaint.setColor(thumbColor);
        invalidate();
    }

    /** Thumb radius and track height in px. */
    public void setSizes(float thumbRadiusPx, float trackHeightPx) {
        thumbRadius = thumbRadiusPx;
        trackHeight = trackHeightPx;
        requestLayout();
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = Math.max(1, maxProgress);
        clamp();
    }

    public void setMaxSkipTime(float maxSkipTime) {
        this.maxSkipTime = maxSkipTime;
        clamp();
    }

    public void setHeadTime(long time) {
        headTime = time;
        clamp();
    }

    public void setTailTime(long time) {
        tailTime = time;
        clamp();
    }

    public void setSkipTimeListener(SkipTimeListener listener) {
        this.listener = listener;
    }

    /** The head (true) or tail (false) skip time in ms. */
    public long getSkipTime(boolean head) {
        return head ? headTime : tailTime;
    }

    /** The skip time as mm:ss. */
    public String getSkipTimeText(boolean head) {
        long seconds = getSkipTime(head) / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private float limit() {
        float max = maxSkipTime > 0 ? maxSkipTime : maxProgress;
        return Math.min(max, maxProgress);
    }

    private void clamp() {
        long max = (long) limit();
        headTime = Math.max(0, Math.min(headTime, max));
        tailTime = Math.max(0, Math.min(tailTime, max));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float xOf(long time, boolean head) {
        float share = time / (float) maxProgress;
        float width = right() - left();
        return head ? left() + share * width : right() - share * width;
    }

    private long timeAt(float x, boolean head) {
        float width = Math.max(1f, right() - left());
        float share = head ? (x - left()) / width : (right() - x) / width;
        return (long) (Math.max(0f, Math.min(1f, share)) * maxProgress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = trackHeight / 2f;
        float headX = xOf(headTime, true);
        float tailX = xOf(tailTime, false);
        canvas.drawRect(left(), cy - half, right(), cy + half, trackPaint);
        canvas.drawRect(left(), cy - half, headX, cy + half, skipPaint);
        canvas.drawRect(tailX, cy - half, right(), cy + half, skipPaint);
        canvas.drawCircle(headX, cy, thumbRadius, thumbPaint);
        canvas.drawCircle(tailX, cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toHead = Math.abs(x - xOf(headTime, true));
                float toTail = Math.abs(x - xOf(tailTime, false));
                dragging = toHead <= toTail ? 1 : 2;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                    listener.onThumbPressed(new SkipTimeBarState(dragging == 1, getSkipTime(dragging == 1)));
                }
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0 && listener != null) {
                    listener.onThumbReleased(new SkipTimeBarState(dragging == 1, getSkipTime(dragging == 1)));
                    listener.onStopTrackingTouch(this);
                }
                dragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        if (dragging == 0) {
            return;
        }
        boolean head = dragging == 1;
        long time = Math.min(timeAt(x, head), (long) limit());
        if (head && time != headTime) {
            headTime = time;
            invalidate();
            if (listener != null) {
                listener.onHeadChanged(this);
            }
        } else if (!head && time != tailTime) {
            tailTime = time;
            invalidate();
            if (listener != null) {
                listener.onTailChanged(this);
            }
        }
    }
}
