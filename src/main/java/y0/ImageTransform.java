package y0;

import android.content.Context;

import imageload.RoundedCornersTransform;

/**
 * Rounded corners with a radius in pixels (see {@link RoundedCornersTransform}).
 */
public class ImageTransform extends RoundedCornersTransform {
    public ImageTransform(int radiusPx) {
        super(radiusPx);
    }

    public ImageTransform(Context context, int radiusPx) {
        super(radiusPx);
    }
}
