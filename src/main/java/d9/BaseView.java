package d9;

/**
 * A page a presenter drives. Error types: 2 network, 3 empty, 4 other, 6 not logged in
 * (presenter.BasePresenter); pages that show no loading or error state keep the defaults.
 */
public interface BaseView {
    default void onLoading() {
    }

    default void onLoadError(int errorType) {
    }
}
