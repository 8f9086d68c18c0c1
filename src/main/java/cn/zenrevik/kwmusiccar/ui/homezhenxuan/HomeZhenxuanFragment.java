package cn.zenrevik.kwmusiccar.ui.homezhenxuan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import playcontrol.PlayController;
import app.localmusic.ToastUtils;
import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.VipSongListInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.AlbumMusicDetailFragment;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.HiResZoneFragment;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresalbum.HiResAlbumFragment;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresmusics.HiResMusicFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.SongListDetailFragment;
import cn.zenrevik.kwmusiccar.ui.homeradio.HomeTab;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.pagination.playlist.Pagination;
import cn.zenrevik.statistics.SourceType;
import connectivity.NetworkStateMonitor;
import h5.FragmentLauncher;
import navigation.BundleBuilder;
import player.AppPlayer;
import recycler.BaseKuwoAdapter;
import section.SectionAdapter;

/**
 * The curated (真选) home page: vinyl albums, curated albums, Hi-Res zones and VIP song lists, one
 * section each. Tapping an item opens its page; its play button plays its songs.
 */
public class HomeZhenxuanFragment extends BaseMvpFragment<HomeZhenxuanView, HomeZhenxuanPresenter> implements HomeZhenxuanView {

    private HomeTab<VinylAlbumInfo> vinylTab;
    private HomeTab<AlbumInfo> albumTab;
    private HomeTab<HiResZone> hiResTab;
    private HomeTab<VipSongListInfo> vipTab;

    public HomeZhenxuanFragment() {
        setLayoutId(R.layout.fragment_home_zhenxuan);
    }

    @Override
    public String getPageName() {
        return "ZhenxuanTab";
    }

    @Override
    protected HomeZhenxuanPresenter createPresenter() {
        return new HomeZhenxuanPresenter();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vinylTab = createTab(R.string.zhenxuan_vinyl, (v, item) -> {
            setText(v, R.id.text_name, ((VinylAlbumInfo) item).getAlbum());
            setText(v, R.id.text_desc, ((VinylAlbumInfo) item).getArtist());
        }, (adapter, position) -> openAlbum(toAlbum((VinylAlbumInfo) adapter.getItem(position))),
                (adapter, position) -> presenter.loadSongsByPage(((VinylAlbumInfo) adapter.getItem(position)).getAlbumId(), 0, sectionSource(R.string.zhenxuan_vinyl)),
                () -> presenter.loadVinylAlbums());
        albumTab = createTab(R.string.zhenxuan_albums, new HomeTab.DefaultItemBinder(),
                (adapter, position) -> openAlbum((AlbumInfo) adapter.getItem(position)),
                (adapter, position) -> presenter.loadAlbumTracks((AlbumInfo) adapter.getItem(position), sectionSource(R.string.zhenxuan_albums).generatePath(true)),
                () -> presenter.loadAlbums());
        hiResTab = createTab(R.string.zhenxuan_hires, (v, item) -> {
            setText(v, R.id.text_name, ((HiResZone) item).getTitle());
            setText(v, R.id.text_desc, ((HiResZone) item).getName());
        }, (adapter, position) -> openHiResZone((HiResZone) adapter.getItem(position)),
                null, () -> presenter.loadHiResZones());
        vipTab = createTab(R.string.zhenxuan_vip, (v, item) -> setText(v, R.id.text_name, ((VipSongListInfo) item).getName()),
                (adapter, position) -> openSongList((VipSongListInfo) adapter.getItem(position)),
                (adapter, position) -> presenter.loadVipSongListSongs((VipSongListInfo) adapter.getItem(position), 0, sectionSource(R.string.zhenxuan_vip).generatePath(true)),
                () -> presenter.loadVipSongLists());
        RecyclerView list = view.findViewById(R.id.recycle_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new ConcatAdapter(new SectionAdapter(vinylTab, 0), new SectionAdapter(albumTab, 0),
                new SectionAdapter(hiResTab, 0), new SectionAdapter(vipTab, 0)));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter.attachView(this);
        presenter.loadVinylAlbums();
        presenter.loadAlbums();
        presenter.loadHiResZones();
        presenter.loadVipSongLists();
        NetworkStateMonitor.INSTANCE.getConnectedState().observe(getViewLifecycleOwner(), connected -> {
            if (connected) {
                presenter.retryFailedRequests();
            }
        });
    }

    private <T> HomeTab<T> createTab(int title, HomeTab.ItemBinder binder, BaseKuwoAdapter.OnItemClickListener open,
                                     BaseKuwoAdapter.OnItemClickListener play, Runnable retry) {
        return new HomeTab.Builder<T>(getActivity()).setTitle(getString(title))
                .setTabLayout(R.layout.layout_tab_entity_zhenxuan).setItemLayout(R.layout.item_tab_entity_radio)
                .setSpanCount(4).setMaxItemCount(8).setItemBinder(binder)
                .setOnItemClickListener(open).setOnPlayClickListener(play).setOnRetryListener(retry).build();
    }

    private static void setText(View itemView, int id, String text) {
        ((TextView) itemView.findViewById(id)).setText(text);
    }

    private SourceType sectionSource(int title) {
        return SourceType.makeSourceTypeWithRoot(getSourceRoot()).appendChild(getString(title));
    }

    private static AlbumInfo toAlbum(VinylAlbumInfo vinyl) {
        AlbumInfo info = new AlbumInfo();
        info.setId(String.valueOf(vinyl.getAlbumId()));
        info.setName(vinyl.getAlbum());
        info.setArtist(vinyl.getArtist());
        return info;
    }

    private void openAlbum(AlbumInfo info) {
        FragmentLauncher.open(AlbumMusicDetailFragment.class, BundleBuilder.create().put("album", info).build());
    }

    /** A zone's tile opens that zone's page, as the zone's title does on the Hi-Res page. */
    private void openHiResZone(HiResZone zone) {
        Bundle bundle = createArguments(zone.getTitle(), sectionSource(R.string.zhenxuan_hires).appendChild(zone.getTitle()));
        bundle.putSerializable("key_page_hi_res_zone", zone);
        FragmentLauncher.open("15".equals(zone.getType()) ? HiResMusicFragment.class
                : "8".equals(zone.getType()) || "13".equals(zone.getType()) ? HiResAlbumFragment.class : HiResZoneFragment.class, bundle);
    }

    private void openSongList(VipSongListInfo vip) {
        SongListInfo info = new SongListInfo();
        info.setId(String.valueOf(vip.getId()));
        info.setName(vip.getName());
        info.setImageUrl(vip.getImageUrl());
        FragmentLauncher.open(SongListDetailFragment.class, BundleBuilder.create().put("songlist", info).build());
    }

    private static void play(List<Music> musics, @Nullable Pagination pager) {
        PlayController.getInstance().replaceAndPlay(musics, 0);
        AppPlayer.getPlayControl().setPagination(pager);
    }

    @Override
    public void showVinylAlbums(List<VinylAlbumInfo> infoList) {
        vinylTab.setData(infoList);
    }

    @Override
    public void showVinylError(int errorCode) {
        vinylTab.showError(errorCode, false);
    }

    @Override
    public void showVinylLoading() {
        vinylTab.showLoading();
    }

    @Override
    public void showAlbums(KwList<AlbumInfo> infoList) {
        albumTab.setData(infoList.getList());
    }

    @Override
    public void showAlbumTracks(List<Music> list, long sourceId) {
        play(list, presenter.createSourcePlaylistPager(sourceId, sectionSource(R.string.zhenxuan_albums)));
    }

    @Override
    public void showAlbumError(int errorCode) {
        albumTab.showError(errorCode, false);
    }

    @Override
    public void showAlbumLoading() {
        albumTab.showLoading();
    }

    @Override
    public void showSongs(List<Music> musics, long sourceId, SourceType sourceType) {
        play(musics, presenter.createSourcePlaylistPager(sourceId, sourceType));
    }

    @Override
    public void showFilteredSongs(List<Music> musics, long sourceId, SourceType sourceType) {
        play(musics, presenter.createRootPlaylistPager(sourceId, sourceType));
    }

    @Override
    public void showSongError(int errorCode) {
        ToastUtils.show(getString(errorCode == 2 ? R.string.network_error : R.string.zhenxuan_no_songs));
    }

    @Override
    public void showHiResZones(List<HiResZone> zones) {
        hiResTab.setData(zones);
    }

    @Override
    public void showHiResError(int errorCode) {
        hiResTab.showError(errorCode, false);
    }

    @Override
    public void showHiResLoading() {
        hiResTab.showLoading();
    }

    @Override
    public void showVipSongLists(KwList<VipSongListInfo> list) {
        vipTab.setData(list.getList());
    }

    @Override
    public void showVipSongs(List<Music> list, long sourceId, String path) {
        play(list, presenter.createPlaylistPagerForPath(sourceId, path));
    }

    @Override
    public void showVipError(int errorCode) {
        vipTab.showError(errorCode, false);
    }

    @Override
    public void showVipLoading() {
        vipTab.showLoading();
    }

    @Override
    public void showStateView(int type) {
    }

    @Override
    public void hideStateView() {
    }
}
