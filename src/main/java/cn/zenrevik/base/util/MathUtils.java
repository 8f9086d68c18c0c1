package cn.zenrevik.base.util;

/**
 * Float arithmetic that does not produce infinities.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /** a / b, or 0 when b is 0. */
    public static float divide(float a, float b) {
        return b == 0f ? 0f : a / b;
    }
}
