/*
 * Adapts a Glide image load into a blocking Future. Glide reports the outcome through the
 * RequestListener callbacks onResourceReady and onLoadFailed, and cancel can also end it. Each of
 * these sets a completion flag under this object's monitor and wakes threads blocked in get
 * through a LockWaiter. Width and height are fixed at construction and reported straight to
 * Glide's size callback. Cancelling with mayInterruptIfRunning also clears the Request that Glide
 * stored through setRequest. The Target lifecycle callbacks are empty, so only the listener
 * callbacks and cancel complete the future.
 */
package image.request;

import android.graphics.drawable.Drawable;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ImageRequestFuture<R> implements FutureTarget<R>, RequestListener<R> {
    /**
     * Used by every instance built with the public constructor; it has no fields, so instances
     * share no state through it.
     */
    private static final LockWaiter DEFAULT_WAITER = new LockWaiter();

    /**
     * When true, a blocking get on an unfinished future calls Util.assertBackgroundThread, so such
     * a wait cannot run on the main thread.
     */
    private final boolean assertBackgroundThread;
    private final LockWaiter waiter;

    private final int width;
    private final int height;

    @GuardedBy("this")
    @Nullable
    private R resource;

    @GuardedBy("this")
    @Nullable
    private GlideException exception;

    @GuardedBy("this")
    private boolean cancelled;

    @GuardedBy("this")
    private boolean resourceReady;

    @GuardedBy("this")
    private boolean loadFailed;

    @Nullable
    @GuardedBy("this")
    private Request request;

    public ImageRequestFuture(int width, int height) {
        this(width, height, /*assertBackgroundThread=*/ true, DEFAULT_WAITER);
    }

    /**
     * Package-private; lets code in this package switch off the thread check and supply its own
     * LockWaiter.
     */
    ImageRequestFuture(int width, int height, boolean assertBackgroundThread, LockWaiter waiter) {
        this.width = width;
        this.height = height;
        this.assertBackgroundThread = assertBackgroundThread;
        this.waiter = waiter;
    }

    /**
     * Holds this object's monitor for the whole call. waitOn calls Object.wait, which releases the
     * monitor so the listener callbacks can set a flag and notify. A null timeout waits with no
     * limit and a positive one waits up to that many milliseconds. Zero or less does not wait, so
     * an unfinished future then throws TimeoutException.
     */
    private synchronized R waitForResult(Long timeoutMillis)
            throws ExecutionException, InterruptedException, TimeoutException {
        if (assertBackgroundThread) {
            // A future that has already finished may be read on any thread, since it will not
            // block.
            if (!isDone()) {
                Util.assertBackgroundThread();
            }
        }

        // Outcomes already recorded are returned or thrown before any waiting.
        if (cancelled) {
            throw new CancellationException();
        } else if (loadFailed) {
            throw new ExecutionException(exception);
        } else if (resourceReady) {
            return resource;
        }

        if (timeoutMillis == null) {
            waiter.waitOn(this, /*timeoutMillis=*/ 0);
        } else if (timeoutMillis > 0) {
            long now = System.currentTimeMillis();
            long deadline = now + timeoutMillis;
            // Loops because wait can return early, recomputing the remaining time each pass; with
            // a 500 ms timeout and a wake-up after 200 ms, the next wait is 300 ms.
            while (!isDone() && now < deadline) {
                waiter.waitOn(this, deadline - now);
                now = System.currentTimeMillis();
            }
        }

        // Thread.interrupted also clears the interrupt flag; after waiting, failure is checked
        // before cancellation, the reverse of the earlier order.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        } else if (loadFailed) {
            throw new ExecutionException(exception);
        } else if (cancelled) {
            throw new CancellationException();
        } else if (!resourceReady) {
            throw new TimeoutException();
        }

        return resource;
    }

    @Override
    public synchronized boolean onLoadFailed(
            @Nullable GlideException e, Object model, Target<R> target,boolean isFirstResource) {
        loadFailed = true;
        this.exception = e;
        waiter.notifyWaiters(this);
        // Returning false lets Glide go on to notify the target as usual instead of treating the
        // event as handled here.
        return false;
    }

    @Override
    public void onStop() {

    }

    @Override
    public synchronized boolean onResourceReady(
            R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
        resourceReady = true;
        this.resource = resource;
        waiter.notifyWaiters(this);
        return false;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Request.clear runs after the synchronized block, so the monitor is not held during it;
        // without mayInterruptIfRunning the request stays set and is not cleared.
        Request toClear = null;
        synchronized (this) {
            // A second cancel, or one after a result or failure, changes nothing and returns
            // false.
            if (isDone()) {
                return false;
            }

            cancelled = true;
            waiter.notifyWaiters(this);
            if (mayInterruptIfRunning) {
                toClear = request;
                request = null;
            }
        }
        if (toClear != null) {
            toClear.clear();
        }
        return true;
    }

    @Override
    public synchronized void setRequest(@Nullable Request request) {
        this.request = request;
    }

    @Override
    public synchronized void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition) {

    }

    @Override
    public synchronized void onLoadStarted(@Nullable Drawable placeholder) {

    }

    @Override
    public void removeCallback(@NonNull SizeReadyCallback cb) {

    }

    @Override
    public R get() throws InterruptedException, ExecutionException {
        try {
            return waitForResult(/*timeoutMillis=*/ null);
        } catch (java.util.concurrent.TimeoutException e) {
            // Should never happen because there is no timeout.
            throw new AssertionError(e);
        }
    }

    @Override
    public R get(long time, @NonNull TimeUnit timeUnit)
            throws InterruptedException, ExecutionException,
            java.util.concurrent.TimeoutException {
        // TimeUnit.toMillis truncates, so 500 microseconds becomes 0 ms and waitForResult does not
        // wait.
        return waitForResult(timeUnit.toMillis(time));
    }

    @Override
    public void getSize(@NonNull SizeReadyCallback cb) {
        // Reports the constructor's fixed size at once, so the size callback never has to wait.
        cb.onSizeReady(width, height);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized boolean isDone() {
        // True once any of the three outcomes is recorded; waitForResult and cancel both rely on
        // it.
        return cancelled || resourceReady || loadFailed;
    }

    @Nullable
    @Override
    public synchronized Request getRequest() {
        return request;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {

    }

    @VisibleForTesting
    static class LockWaiter {

        /**
         * The caller must hold o's monitor or Object.wait throws IllegalMonitorStateException;
         * every call here comes from synchronized code, and a timeout of 0 waits with no limit.
         */
        void waitOn(Object o, long millis) throws InterruptedException {
            o.wait(millis);
        }

        void notifyWaiters(Object o) {
            o.notifyAll();
        }
    }
}
