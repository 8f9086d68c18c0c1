package app.localmusic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.MainActivity;

/**
 * The app's toasts. They may be requested from any thread; they are shown on the main thread,
 * and a new toast replaces the one still on screen.
 */
public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;
    private static PopupWindow currentClickable;

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /** A short toast, or a long one when isLong. */
    public static void show(CharSequence text, boolean isLong) {
        show(text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        Context ctx = KwApp.getInstance();
        if (ctx != null) {
            show(ctx.getString(resId));
        }
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        if (text == null || text.length() == 0) {
            return;
        }
        runOnMain(() -> {
            Context ctx = KwApp.getInstance();
            if (ctx == null) {
                return;
            }
            if (current != null) {
                current.cancel();
            }
            current = Toast.makeText(ctx.getApplicationContext(), text, duration);
            current.show();
        });
    }

    /**
     * A toast-like message that reacts to a tap: it is shown at the bottom of the main screen for
     * durationMs and a tap runs onClick and closes it. Without a visible main screen a plain toast
     * is shown instead.
     */
    public static void showWithClick(final int durationMs, final CharSequence text, final Runnable onClick) {
        if (text == null || text.length() == 0) {
            return;
        }
        runOnMain(() -> {
            Activity activity = MainActivity.getMainActivity();
            View anchor = activity == null || activity.getWindow() == null ? null : activity.getWindow().peekDecorView();
            if (anchor == null || anchor.getWindowToken() == null) {
                show(text, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                return;
            }
            if (currentClickable != null) {
                currentClickable.dismiss();
            }
            TextView view = new TextView(activity);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
            view.setPadding(pad * 2, pad, pad * 2, pad);
            view.setTextColor(Color.WHITE);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xCC000000);
            bg.setCornerRadius(pad * 2);
            view.setBackground(bg);
            view.setText(text);
            final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            view.setOnClickListener(v -> {
                popup.dismiss();
                if (onClick != null) {
                    onClick.run();
                }
            });
            popup.setOnDismissListener(() -> {
                if (currentClickable == popup) {
                    currentClickable = null;
                }
            });
            currentClickable = popup;
            popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, pad * 6);
            MAIN.postDelayed(() -> {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }, Math.max(1000, durationMs));
        });
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
