package request;

import java.util.concurrent.Future;

/** Handle of one running server call. After cancel() its listener is never called. */
public class PageRequest {
    private volatile boolean canceled;
    private volatile Future<?> future;

    public void cancel() {
        canceled = true;
        Future<?> f = future;
        if (f != null) {
            f.cancel(true);
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setFuture(Future<?> future) {
        this.future = future;
        if (canceled) {
            future.cancel(true);
        }
    }
}
