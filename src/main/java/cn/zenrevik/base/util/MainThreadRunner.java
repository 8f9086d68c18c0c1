package cn.zenrevik.base.util;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;

/**
 * Runs work on the main thread: at once when already there, otherwise posted to the main looper.
 */
public final class MainThreadRunner {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MainThreadRunner() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the block on the main thread; its result is ignored. */
    public static void runOnMain(final Function0<?> block) {
        if (block == null) {
            return;
        }
        if (isMainThread()) {
            block.invoke();
        } else {
            MAIN.post(block::invoke);
        }
    }

    /** Posts the task to the main looper, even from the main thread. */
    public static void post(Runnable task) {
        if (task != null) {
            MAIN.post(task);
        }
    }
}
