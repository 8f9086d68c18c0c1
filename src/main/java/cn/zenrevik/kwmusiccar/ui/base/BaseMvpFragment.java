package cn.zenrevik.kwmusiccar.ui.base;

/**
 * A page with a presenter: subclasses create it in getPresenter(), which keeps it in
 * {@link #presenter}.
 */
public class BaseMvpFragment<V, P> extends BaseKuwoFragment {

    protected P presenter;

    protected P getPresenter() {
        return presenter;
    }
}
