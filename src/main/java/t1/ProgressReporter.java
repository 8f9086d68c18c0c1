package t1;

import android.util.SparseArray;

/** Keeps the latest download progress of each task, by message id. */
public final class ProgressReporter {
    public static final ProgressReporter INSTANCE = new ProgressReporter();

    /** One task's progress. */
    public static final class Progress {
        public final boolean background;
        public final long current;
        public final long total;
        public final int uiType;

        Progress(boolean background, long current, long total, int uiType) {
            this.background = background;
            this.current = current;
            this.total = total;
            this.uiType = uiType;
        }
    }

    private final SparseArray<Progress> progress = new SparseArray<>();

    private ProgressReporter() {
    }

    public synchronized void report(int msgId, boolean isBackground, long cur, long total, int uiType) {
        progress.put(msgId, new Progress(isBackground, cur, total, uiType));
    }

    public synchronized Progress get(int msgId) {
        return progress.get(msgId);
    }
}
