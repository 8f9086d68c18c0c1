package com.hidden;

/**
 * Called by the self-hiding code. It holds no tables and decodes nothing: a state
 * lookup answers 0, a check answers 0, a text lookup answers null; registering a class records
 * nothing.
 */
public final class ReflectionHelper {
    public static int acc;
    public static int offset;
    public static int seed;
    public static int state;

    private ReflectionHelper() {
    }

    public static int check() {
        return 0;
    }

    public static int probe() {
        return 0;
    }

    public static int gotoState(String key) {
        return 0;
    }

    public static int stateKey(String key) {
        return 0;
    }

    public static int stateOf(String key) {
        return 0;
    }

    public static String decode(String text) {
        return null;
    }

    public static String decodeString(String text) {
        return null;
    }

    public static String buildString(short[] codes, int from, int key, int length) {
        return null;
    }

    public static void prepare(Class<?> type) {
    }

    public static void register(int slot, Class<?> type) {
    }

    public static void tick() {
    }
}
