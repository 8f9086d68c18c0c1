package cn.zenrevik.kwmusiccar.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * A page with a presenter: subclasses create it in createPresenter() when the page is created,
 * and load their first data in onInitData() once the view exists.
 */
public class BaseMvpFragment<V, P> extends BaseKuwoFragment {

    protected P presenter;

    protected P getPresenter() {
        return presenter;
    }

    protected P createPresenter() {
        return null;
    }

    /** Called once the view and its state are ready (after onViewCreated). */
    protected void onInitData(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            presenter = createPresenter();
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        onInitData(savedInstanceState);
    }
}
