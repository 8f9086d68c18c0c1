package imageload;

import android.content.Context;

/**
 * Rounded corners with a radius in pixels (see {@link RoundedCornersTransform}).
 */
public class RoundCornerTransform extends RoundedCornersTransform {
    public RoundCornerTransform(Context context, int radiusPx) {
        super(radiusPx);
    }

    /** The flag is accepted for callers that pass one; corners are rounded either way. */
    public RoundCornerTransform(Context context, int radiusPx, boolean flag) {
        super(radiusPx);
    }
}
