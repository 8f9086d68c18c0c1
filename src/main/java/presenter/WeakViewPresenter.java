/*
 * Holds the view through a weak reference, so getView returns null once the view is detached or
 * collected, and every caller has to check it.
 */
package presenter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import d9.BaseView;

public class WeakViewPresenter<I extends BaseView> {
    protected Reference<I> viewRef;

    public void attachView(I view) {
        viewRef = new WeakReference<I>(view);
    }

    public void onDestroy() {

    }

    /**
     * Clears and drops the reference; a second call finds it null and does nothing.
     */
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public I getView() {
        return viewRef != null ? viewRef.get() : null;
    }

}
