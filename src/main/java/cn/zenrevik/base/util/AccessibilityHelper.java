package cn.zenrevik.base.util;

import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Switch;

/**
 * Accessibility helpers for list rows, titles and switches. Every method accepts a null view and
 * then does nothing.
 */
public final class AccessibilityHelper {
    private static final String TAG = "Accessibility";
    /** register() type for a title; other types mark the view as an on/off switch. */
    public static final int TYPE_TITLE = 1;

    private AccessibilityHelper() {
    }

    public static void setContentDescription(View view, String text) {
        if (view != null) {
            view.setContentDescription(text);
        }
    }

    public static void setContentDescription(View view, CharSequence text) {
        setContentDescription(view, text == null ? null : text.toString());
    }

    public static void setDescription(View view, String text) {
        setContentDescription(view, text);
    }

    public static void setLabel(View view, String text) {
        setContentDescription(view, text);
    }

    public static void setContentDescription(View view, int resId) {
        setContentDescriptionRes(view, resId);
    }

    public static void setContentDescriptionRes(View view, int resId) {
        if (view != null) {
            view.setContentDescription(view.getContext().getString(resId));
        }
    }

    public static void setDescriptionRes(View view, int resId) {
        setContentDescriptionRes(view, resId);
    }

    public static void setContentLabel(View view, int resId) {
        setContentDescriptionRes(view, resId);
    }

    public static void setTextRes(View view, int resId) {
        setContentDescriptionRes(view, resId);
    }

    /** The row carries the description, so the text inside it is not read a second time. */
    public static void setupTextView(View textView) {
        setImportantForAccessibility(textView, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public static void setNotImportantForAccessibility(View view) {
        setImportantForAccessibility(view, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /** mode is one of the View.IMPORTANT_FOR_ACCESSIBILITY_* values (1 yes, 2 no). */
    public static void setImportantForAccessibility(View view, int mode) {
        if (view != null) {
            view.setImportantForAccessibility(mode);
        }
    }

    public static void setup(View view, int mode) {
        setImportantForAccessibility(view, mode);
    }

    /** mode is a View.ACCESSIBILITY_LIVE_REGION_* value: changes to the text are announced. */
    public static void setMode(View view, int mode) {
        if (view != null) {
            view.setAccessibilityLiveRegion(mode);
        }
    }

    public static void makeFocusable(View view) {
        if (view != null) {
            view.setFocusable(true);
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    public static void setFocusable(View view) {
        makeFocusable(view);
    }

    public static void setAccessibilityFocusable(View view) {
        makeFocusable(view);
    }

    public static void markAsTitle(View view) {
        setHeading(view, 1);
    }

    /** level > 0 marks the view as a heading. */
    public static void setHeading(View view, int level) {
        if (view != null) {
            view.setAccessibilityHeading(level > 0);
        }
    }

    /**
     * Makes the view reachable by accessibility services: a title (type 1) becomes a heading, any
     * other type is announced as a switch whose checked state is the view's selected state.
     */
    public static void register(View view, int type) {
        if (view == null) {
            return;
        }
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        if (type == TYPE_TITLE) {
            view.setAccessibilityHeading(true);
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Switch.class.getName());
                info.setCheckable(true);
                info.setChecked(host.isSelected());
            }
        });
    }

    public static void log(String tag, String text) {
        Log.d(TAG, tag + ": " + text);
    }

    public static void logText(String tag, String text) {
        log(tag, text);
    }

    public static void logAccessibility(String tag, String text) {
        log(tag, text);
    }

    public static void logContent(String tag, String text) {
        log(tag, text);
    }
}
