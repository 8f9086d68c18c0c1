package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ArtistTypeAdapter;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.ArtistCategoryInfo;
import cn.zenrevik.kwmusiccar.ui.ListHeaderHelper;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.statistics.SourceType;
import d9.ArtistCategoryView;
import h5.FragmentLauncher;
import model.JsonResult;
import presenter.ArtistCategoryPresenter;

/** The artists home tab: the artist categories; a tap opens the artists of that category. */
public class ArtistCategoryFragment extends BaseKuwoFragment implements ArtistCategoryView, ListHeaderHelper.ViewStateListener {
    private final ArtistCategoryPresenter presenter = new ArtistCategoryPresenter();
    private ArtistTypeAdapter adapter;
    private ListHeaderHelper stateView;

    public ArtistCategoryFragment() {
        setContentLayoutId(R.layout.only_recycleview);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateView = new ListHeaderHelper(view, this);
        RecyclerView list = view.findViewById(R.id.recycle);
        list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new ArtistTypeAdapter(this);
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, position) -> openCategory(adapter.getItem(position)));
        presenter.attachView(this);
        onRetry();
    }

    private void openCategory(ArtistCategoryInfo category) {
        String name = SourceType.makeNoEmptyStr(category.getName());
        Bundle args = createArguments(name, SourceType.makeSourceTypeWithRoot(getSourceRoot()).appendChild(name));
        args.putInt("id", (int) category.getId());
        args.putString("mIndex", category.getName());
        FragmentLauncher.open(ArtistChildDetailFragment.class, args);
    }

    @Override
    public void onRetry() {
        stateView.showLoading();
        presenter.loadArtistCategories();
    }

    @Override
    public void onSuccess(KwList<ArtistCategoryInfo> categories) {
        if (categories == null || categories.size() == 0) {
            stateView.showEmpty();
            return;
        }
        stateView.showContent();
        adapter.setMaxCount(categories.size());
        adapter.setArtistTypes(categories.getList());
    }

    @Override
    public void onLoadError(int code) {
        if (code == JsonResult.ERROR_NETWORK) {
            stateView.showNetError();
        } else {
            stateView.showError();
        }
    }

    @Override
    public void onDestroyView() {
        presenter.onDestroy();
        super.onDestroyView();
    }
}
