package tabs;

import android.content.Context;

import java.util.List;

/** Tab adapters in the sizes of the two screen orientations. */
public final class TabIndicatorHelper {
    private TabIndicatorHelper() {
    }

    public static TabIndicatorAdapter createHorizontalAdapter(Context context, List<String> titles) {
        return new TabIndicatorAdapter(context, titles, 18f);
    }

    public static TabIndicatorAdapter createVerticalAdapter(Context context, List<String> titles) {
        return new TabIndicatorAdapter(context, titles, 16f);
    }
}
