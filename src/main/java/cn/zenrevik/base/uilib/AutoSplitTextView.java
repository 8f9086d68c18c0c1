package cn.zenrevik.base.uilib;

import android.content.Context;
import android.graphics.text.LineBreaker;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that breaks long text evenly over its lines instead of leaving a short last line.
 */
public class AutoSplitTextView extends TextView {
    public AutoSplitTextView(Context context) {
        this(context, null);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBreakStrategy(LineBreaker.BREAK_STRATEGY_BALANCED);
    }
}
