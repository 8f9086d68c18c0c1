package cn.zenrevik.kwmusiccar.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.KwList;

/**
 * A page showing an online list loaded page by page. The page index is 0 before the first page
 * arrives; loadData(true) sets it back to 0 and each onLoadSuccess moves it on by one. The first
 * page is asked for when the page first starts.
 */
public abstract class BaseOnlineListFragment<V, P, T> extends BaseMvpFragment<V, P> {

    protected P mPresenter;
    private int pageIndex;
    private boolean firstLoadDone;
    private RecyclerView recyclerView;

    protected abstract P createPresenter();

    public void setLayoutId(int layoutId) {
        setLayoutResId(layoutId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        mPresenter = presenter;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!firstLoadDone) {
            firstLoadDone = true;
            loadData(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onVisible();
        onFragmentResume();
    }

    @Override
    public void onPause() {
        onInvisible();
        onFragmentPause();
        super.onPause();
    }

    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }

    /** The page's identity in logs. */
    public int getFragmentId() {
        return System.identityHashCode(this);
    }

    /** The view holding this page, or null before it is attached. */
    protected ViewGroup getContainer() {
        View view = getView();
        return view != null && view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    @Override
    public void applySkin(boolean isNight) {
        super.applySkin(isNight);
        applyTheme(isNight);
        onThemeChanged(isNight);
    }

    public void applyTheme(boolean dark) {
    }

    protected void onThemeChanged(boolean isDeepMode) {
    }

    /** The list whose rows this page shows. */
    protected void bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** Starts a load: a refresh starts again from the first page. */
    protected void loadData(boolean refresh) {
        if (refresh) {
            pageIndex = 0;
        }
    }

    public void onLoadSuccess(KwList<T> data) {
        pageIndex++;
    }

    /** The number of pages loaded since the last refresh, i.e. the index of the next page. */
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter instanceof Detachable) {
            ((Detachable) presenter).detachView();
        }
    }

    /** A presenter that lets go of its page when the page goes away. */
    public interface Detachable {
        void detachView();
    }
}
