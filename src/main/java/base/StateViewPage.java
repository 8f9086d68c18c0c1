package base;

import d9.BaseView;

/**
 * A page that shows a state view (loading, empty, network or other error) over its content.
 * Error types as in presenter.BasePresenter.
 */
public interface StateViewPage extends BaseView {
    void showStateView(int type);

    void hideStateView();

    @Override
    default void onLoadError(int errorType) {
        showStateView(errorType);
    }
}
