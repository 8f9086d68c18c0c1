package presenter;

/**
 * Base of the presenters: holds the page (view) between attachView and onDestroy. showLoading and
 * notifyError reach a view that is a {@link LoadStateView}.
 * (Smallest version written for the artist presenters; the shared one may replace it.)
 */
public class BasePresenter<V> {
    private V view;

    /** A view told of loading and of errors (2 network, 3 empty, other general). */
    public interface LoadStateView {
        void onLoading();

        void onLoadError(int code);
    }

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public void onDestroy() {
        view = null;
    }

    protected void showLoading() {
        if (view instanceof LoadStateView) {
            ((LoadStateView) view).onLoading();
        }
    }

    protected void notifyError(int code) {
        if (view instanceof LoadStateView) {
            ((LoadStateView) view).onLoadError(code);
        }
    }
}
