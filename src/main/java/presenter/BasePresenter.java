package presenter;

import d9.BaseView;

/**
 * Base of the presenters: tells the view it is loading or which error type to show.
 * Error types: 2 network, 3 empty, 4 other, 6 not logged in.
 */
public class BasePresenter<V extends BaseView> extends WeakViewPresenter<V> {
    public static final int ERROR_NETWORK = 2;
    public static final int ERROR_EMPTY = 3;
    public static final int ERROR_OTHER = 4;
    public static final int ERROR_NOT_LOGGED_IN = 6;

    /** Maps a failed result's code (model.JsonResult: 2 network, 3 empty, else server code) to an error type. */
    public static int toErrorType(int code) {
        return code == ERROR_NETWORK || code == ERROR_EMPTY ? code : ERROR_OTHER;
    }

    /** A failed music-library request's state as an error type: no network 2, else 4. */
    protected static int mapQukuState(cn.zenrevik.mod.quku.QukuRequestState state) {
        return state == cn.zenrevik.mod.quku.QukuRequestState.NET_UNAVAILABLE ? ERROR_NETWORK : ERROR_OTHER;
    }

    protected void showLoading() {
        V view = getView();
        if (view != null) {
            view.onLoading();
        }
    }

    protected void notifyError(int errorType) {
        V view = getView();
        if (view != null) {
            view.onLoadError(errorType);
        }
    }

    /** Stops delivering results: the view is let go. */
    @Override
    public void onDestroy() {
        detachView();
    }

    /** Shows a state (error type) on the view, as notifyError does. */
    protected void showState(int type) {
        notifyError(type);
    }

    /** Shows a music-library request state: loading, or the error type of a failure. */
    protected void notifyRequestState(cn.zenrevik.mod.quku.QukuRequestState state) {
        if (state == cn.zenrevik.mod.quku.QukuRequestState.LOADING) {
            showLoading();
        } else if (state == cn.zenrevik.mod.quku.QukuRequestState.NET_UNAVAILABLE) {
            notifyError(ERROR_NETWORK);
        } else if (state != cn.zenrevik.mod.quku.QukuRequestState.SUCCESS) {
            notifyError(ERROR_OTHER);
        }
    }
}
