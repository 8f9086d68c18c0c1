package scale;

import android.content.Context;
import android.content.res.Resources;

import cn.zenrevik.kwmusiccar.KwApp;

/**
 * Converts design sizes (in dp) to pixels for the current screen density.
 */
public final class ScaleUtils {
    public static final ScaleUtils instance = new ScaleUtils();

    private ScaleUtils() {
    }

    public int scale(float designDp) {
        Context ctx = KwApp.getInstance();
        float density = (ctx != null ? ctx.getResources() : Resources.getSystem()).getDisplayMetrics().density;
        return Math.round(designDp * density);
    }
}
