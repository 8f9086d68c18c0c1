package com.hidden;

/**
 * Called by the self-hiding code. It holds no tables and decodes nothing: a state
 * lookup answers 0, a check answers 0, a text lookup answers null; registering a class records
 * nothing.
 */
public final class ConstantHolder {
    public static int seed;
    public static int state;
    public static int value;

    private ConstantHolder() {
    }

    public static int check() {
        return 0;
    }

    public static int probe() {
        return 0;
    }

    public static int lookup(String key) {
        return 0;
    }

    public static int resolve(String key) {
        return 0;
    }

    public static int stateKey(String key) {
        return 0;
    }

    public static int stateOf(String key) {
        return 0;
    }

    public static String decrypt(String text) {
        return null;
    }

    public static short[] copyRange(short[] codes, int from, int key, int length) {
        return null;
    }
}
