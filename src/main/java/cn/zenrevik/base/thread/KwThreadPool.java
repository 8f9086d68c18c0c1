package cn.zenrevik.base.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background executors for work that must stay off the main thread. Background jobs share a small
 * pool; IMMEDIATELY jobs get their own thread at once so they never queue behind long jobs.
 */
public final class KwThreadPool {

    public enum JobType {
        /** Runs at once on a fresh thread. */
        IMMEDIATELY,
        /** Queued on the shared background pool. */
        NORMAL
    }

    private static final AtomicInteger COUNTER = new AtomicInteger();

    private static final ThreadFactory FACTORY = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "KwThreadPool-" + COUNTER.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    };

    private static final ExecutorService BACKGROUND = Executors.newFixedThreadPool(
            Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors())), FACTORY);

    private static final ExecutorService IMMEDIATE = Executors.newCachedThreadPool(FACTORY);

    private KwThreadPool() {
    }

    public static void runBackground(Runnable job) {
        if (job != null) {
            BACKGROUND.execute(job);
        }
    }

    public static void runJob(JobType type, Runnable job) {
        if (job == null) {
            return;
        }
        if (type == JobType.IMMEDIATELY) {
            IMMEDIATE.execute(job);
        } else {
            BACKGROUND.execute(job);
        }
    }
}
