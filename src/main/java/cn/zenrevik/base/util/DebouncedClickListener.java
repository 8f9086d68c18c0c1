package cn.zenrevik.base.util;

import android.os.SystemClock;
import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * A click listener that ignores clicks arriving within {@code intervalMs} of the last accepted
 * one. The action's return value is ignored.
 */
public class DebouncedClickListener implements View.OnClickListener {
    public static final long DEFAULT_INTERVAL_MS = 500L;

    private final long intervalMs;
    private final Function1<? super View, ?> action;
    private long lastClickTime;

    public DebouncedClickListener(Function1<? super View, ?> action) {
        this(DEFAULT_INTERVAL_MS, action);
    }

    public DebouncedClickListener(long intervalMs, Function1<? super View, ?> action) {
        this.intervalMs = intervalMs;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return;
        }
        lastClickTime = now;
        if (action != null) {
            action.invoke(v);
        }
    }
}
