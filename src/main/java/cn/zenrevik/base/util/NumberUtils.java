package cn.zenrevik.base.util;

/**
 * Number helpers.
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    /** a / b, or 0 when b is 0. */
    public static float divide(float a, float b) {
        return MathUtils.divide(a, b);
    }
}
