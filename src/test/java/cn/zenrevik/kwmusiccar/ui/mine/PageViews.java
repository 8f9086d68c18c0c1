package cn.zenrevik.kwmusiccar.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import cn.zenrevik.kwmusiccaz.R;

/** Lays the window out and finds views by their text, as a user looks at the screen. */
final class PageViews {
    private PageViews() {
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        forceLayout(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
    }

    private static void forceLayout(View v) {
        v.forceLayout();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                forceLayout(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** The shown view whose text is {@code text}, or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays out (again while lists settle after a resize) and finds the text. */
    static TextView text(Activity activity, String text) {
        TextView found = null;
        for (int i = 0; i < 3 && found == null; i++) {
            layout(activity);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            layout(activity);
            found = text(activity.getWindow().getDecorView(), text);
        }
        return found;
    }

    /** The row (a child of a list) holding the text. */
    static View row(TextView text) {
        View v = text;
        while (v.getParent() instanceof View && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Presses the positive button of the dialog on screen. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_positive).performClick();
    }

    /** A theme (the app's customiser) that shows the setting rows named by their show keys. */
    static app.delegate.AppDelegate themeShowing(String... keys) {
        return new app.delegate.AppDelegate() {
            @Override
            public java.util.HashMap<String, Integer> getBooleanSettingDefaults() {
                java.util.HashMap<String, Integer> map = app.delegate.AppDelegate.super.getBooleanSettingDefaults();
                for (String key : keys) {
                    map.put(key, 1);
                }
                return map;
            }
        };
    }
}
