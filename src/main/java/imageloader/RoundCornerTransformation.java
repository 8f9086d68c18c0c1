package imageloader;

import android.content.Context;

import imageload.RoundedCornersTransform;

/**
 * Rounded corners with a radius in pixels (see {@link RoundedCornersTransform}).
 */
public class RoundCornerTransformation extends RoundedCornersTransform {
    public RoundCornerTransformation(Context context, int radiusPx) {
        super(radiusPx);
    }
}
