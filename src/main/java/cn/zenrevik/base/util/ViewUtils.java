package cn.zenrevik.base.util;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Applies one setting to several views at once. Null views (and views of the wrong kind, e.g. a
 * text colour on a plain View) are skipped.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v != null) {
                v.setVisibility(visibility);
            }
        }
    }

    public static void setTextColor(int color, View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(color);
            }
        }
    }

    public static void setTextColors(int color, View... views) {
        setTextColor(color, views);
    }

    /** Text size in pixels. */
    public static void setTextSize(int sizePx, View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v instanceof TextView) {
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
            }
        }
    }

    public static void setText(CharSequence text, View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v instanceof TextView) {
                ((TextView) v).setText(text);
            }
        }
    }

    public static void setText(int resId, View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v instanceof TextView) {
                ((TextView) v).setText(resId);
            }
        }
    }

    public static void setBackground(Drawable drawable, View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v != null) {
                v.setBackground(drawable);
            }
        }
    }

    /** A colour (ARGB int) as the background. */
    public static void setBackground(int color, View... views) {
        setBackgroundColor(color, views);
    }

    public static void setBackgroundColor(int color, View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v != null) {
                v.setBackgroundColor(color);
            }
        }
    }

    public static void setBackgroundResource(int resId, View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v != null) {
                v.setBackgroundResource(resId);
            }
        }
    }

    public static void setBackgroundRes(int resId, View... views) {
        setBackgroundResource(resId, views);
    }

    public static void setImageResource(int resId, View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v instanceof ImageView) {
                ((ImageView) v).setImageResource(resId);
            }
        }
    }

    public static void setImage(int resId, View... views) {
        setImageResource(resId, views);
    }

    public static void setImageDrawable(Drawable drawable, View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v instanceof ImageView) {
                ((ImageView) v).setImageDrawable(drawable);
            }
        }
    }

    public static void setClickListener(View.OnClickListener listener, View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v != null) {
                v.setOnClickListener(listener);
            }
        }
    }
}
