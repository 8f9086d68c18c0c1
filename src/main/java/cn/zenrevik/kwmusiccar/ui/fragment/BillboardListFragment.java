package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.BillboardListAdapter;
import cn.zenrevik.base.bean.quku.BaseQukuItemList;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.BillboardInfoV2;
import cn.zenrevik.commercialization.api.entity.AdQukuItem;
import d9.BillboardListView;
import h5.FragmentLauncher;
import i3.Banner;
import navigation.BundleBuilder;
import presenter.BillboardListPresenter;

import java.util.ArrayList;
import java.util.List;

/** Home tab: the billboards, after a banner row when the ad place has banners; a tap opens one. */
public class BillboardListFragment extends QukuListFragment implements BillboardListView {
    private final BillboardListPresenter presenter = new BillboardListPresenter();
    private BillboardListAdapter adapter;
    private List<Banner> banners;
    private List<BillboardInfoV2> billboards;

    public BillboardListFragment() {
        super(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        presenter.attachView(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void load() {
        if (adapter == null) {
            adapter = new BillboardListAdapter(this);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((a, position) -> {
                Object item = adapter.getItem(position);
                if (item instanceof BillboardInfo) {
                    BillboardInfo billboard = (BillboardInfo) item;
                    FragmentLauncher.open(BillboardMusicFragment.class, BundleBuilder.create()
                            .put(BillboardMusicFragment.KEY_BILLBOARD, billboard).setTitle(billboard.getName()).build());
                }
            });
        }
        presenter.loadBanners();
        presenter.loadBillboards();
    }

    @Override
    public void onSuccess(List<BillboardInfoV2> list) {
        billboards = list;
        showItems();
        showContent();
    }

    @Override
    public void onBanners(List<Banner> list) {
        banners = list;
        showItems();
    }

    @Override
    public void onNoBanners() {
        banners = null;
        showItems();
    }

    private void showItems() {
        List<BaseQukuItemList> items = new ArrayList<>();
        if (banners != null) {
            items.add(new AdQukuItem(banners));
        }
        if (billboards != null) {
            items.addAll(billboards);
        }
        adapter.setData(items);
    }

    @Override
    public void onDestroyView() {
        presenter.onDestroy();
        super.onDestroyView();
    }
}
