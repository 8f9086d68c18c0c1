package cn.zenrevik.base.util;

import kotlin.jvm.functions.Function0;

/**
 * Thread hops (see {@link MainThreadRunner}).
 */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static void runOnMain(Function0<?> block) {
        MainThreadRunner.runOnMain(block);
    }
}
