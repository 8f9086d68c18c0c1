package mvp;

/**
 * A presenter-driven page that shows its own loading and error pages: the presenter's loading and
 * error notices (d9.BaseView) reach showLoading and showErrorPage (2 network, 3 empty, else error).
 */
public interface BaseView extends d9.BaseView {
    void showLoading();

    void showErrorPage(int errorType);

    @Override
    default void onLoading() {
        showLoading();
    }

    @Override
    default void onLoadError(int errorType) {
        showErrorPage(errorType);
    }
}
