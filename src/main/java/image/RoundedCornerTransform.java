package image;

import imageload.RoundedCornersTransform;

/**
 * Rounded corners with a radius in pixels (see {@link RoundedCornersTransform}).
 */
public class RoundedCornerTransform extends RoundedCornersTransform {
    public RoundedCornerTransform(float radiusPx) {
        super(Math.round(radiusPx));
    }
}
