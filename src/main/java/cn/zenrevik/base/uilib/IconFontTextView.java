package cn.zenrevik.base.uilib;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws icon glyphs from the icon font in assets ("fonts/iconfont.ttf") when the
 * app ships one; otherwise it is a plain TextView.
 */
public class IconFontTextView extends TextView {
    private static final String FONT_PATH = "fonts/iconfont.ttf";
    private static Typeface iconFont;
    private static boolean fontLoaded;

    public IconFontTextView(Context context) {
        this(context, null);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface font = loadFont(context);
        if (font != null) {
            setTypeface(font);
        }
    }

    private static synchronized Typeface loadFont(Context context) {
        if (!fontLoaded) {
            fontLoaded = true;
            try {
                iconFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_PATH);
            } catch (RuntimeException e) {
                iconFont = null;
            }
        }
        return iconFont;
    }
}
