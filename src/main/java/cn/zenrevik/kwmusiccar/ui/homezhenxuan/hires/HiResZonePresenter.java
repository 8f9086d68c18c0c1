/*
 * Loads the zone list and the tracks of single albums or song lists through ArtistNetwork, then
 * hands the results back to the attached view. Each callback first checks that a view is still
 * attached, so results that arrive after detaching are dropped. Every request is added to
 * mRequests, and onDestroy cancels whatever is there. Failures and empty results are turned into
 * status or toast codes, and the pagination helpers build page-1, size-100 pagination for the
 * fragment's play queue.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires;

import androidx.annotation.Nullable;

import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.mod.pagination.playlist.Pagination;
import cn.zenrevik.open.base.FetchSongLitMusicType;
import cn.zenrevik.statistics.SourceType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.localmusic.MusicUtils;

import presenter.BasePresenter;

import network.ArtistNetwork;
import network.LoadListener;

import app.playlist.pagination.PlaylistPaginationHelper;

import request.PageRequest;

import model.JsonResult;

/**
 * 真选 HI-RES 页面的逻辑处理层（MVP 中的 Presenter）。
 * <p>
 * 核心功能：
 * <ul>
 *   <li>加载 HI-RES 专区数据（{@link HiResZone} 列表），过滤无效区域</li>
 *   <li>加载歌单/专辑下的单曲数据</li>
 *   <li>管理网络请求，销毁时取消所有未完成请求</li>
 *   <li>提供创建播放列表分页对象的工具方法</li>
 * </ul>
 */
class HiResZonePresenter extends BasePresenter<HiResZoneView> {

    /**
     * 跟踪所有网络请求，用于统一取消
     */
    private final List<PageRequest> mRequests = new ArrayList<>();

    /**
     * 加载 HI-RES 专区数据
     * <p>
     * 回调中过滤掉名称、类型为空或模块列表为空的区域，无有效数据时展示空状态。
     */
    public void loadZones() {
        // Needs attachView first; without a view nothing is shown and no request is made.
        if (getView() == null) {
            return;
        }
        getView().showLoading();
        PageRequest request = ArtistNetwork.fetchHiResZones(result -> {
            if (getView() == null) {
                return;
            }
            // Only code 0 counts as success here, while the track loaders use result.isSuccess().
            if (result.getCode() == 0) {
                List<HiResZone> resultData = (List<HiResZone>) result.getData();
                // 数据为空则返回错误提示
                if (resultData == null || resultData.size() == 0) {
                    getView().showStatus(toErrorType(JsonResult.ERROR_EMPTY));
                    return;
                }
                List<HiResZone> validData = new ArrayList<>();
                for (HiResZone zone : resultData) {
                    // Null zones and zones failing isValidZone are dropped; for example, five
                    // zones with one having an empty module list leave four to show.
                    if (zone != null && isValidZone(zone)) {
                        validData.add(zone);
                    }
                }
                // 过滤后无有效数据则返回错误
                if (validData.isEmpty()) {
                    getView().showStatus(toErrorType(JsonResult.ERROR_EMPTY));
                    return;
                }
                getView().showZones(validData);
            } else {
                // Server codes go through toErrorType, inherited from BasePresenter, before
                // reaching showStatus.
                getView().showStatus(toErrorType(result.getCode()));
            }
        });
        // Entries are only removed in onDestroy, so each reload adds one more request to the list.
        mRequests.add(request);
    }

    /**
     * 名称、类型、模块列表均不为空的区域才有效
     */
    private boolean isValidZone(HiResZone zone) {
        // A zone needs a title and a type (which the fragment uses to pick its layout and target
        // page) and at least one module.
        return zone.getTitle() != null && zone.getType() != null && zone.getModules() != null && !zone.getModules().isEmpty();
    }

    /**
     * 根据专辑 ID 加载该专辑下的单曲列表（每页 100 首）。
     *
     * @param albumId   专辑 ID
     * @param pageIndex 页码
     * @param sourceType 来源类型，用于单曲的来源追溯
     */
    public void loadAlbumMusic(long albumId, int pageIndex, SourceType sourceType) {
        AlbumInfo info = new AlbumInfo();
        info.setId(String.valueOf(albumId));
        // Fetches 100 tracks for the given page; the fragment asks for page 0.
        PageRequest request = ArtistNetwork.fetchAlbumMusics(info, pageIndex, 100, result -> {
            if (getView() == null) {
                return;
            }
            if (result.isSuccess()) {
                KwList<Music> resultData = (KwList<Music>) result.getData();
                // An empty result sends code 3, which the fragment shows as the empty-data toast.
                if (resultData == null || resultData.size() == 0) {
                    getView().showErrorToast(3);
                    return;
                }
                // Tags every track with the source type before the view replaces the play queue
                // with them.
                MusicUtils.setSourceTypeForMusics(resultData.getList(), sourceType, true);
                getView().appendMusicList(resultData.getList(), albumId, sourceType);
            } else {
                getView().showErrorToast(toErrorType(result.getCode()));
            }
        });
        mRequests.add(request);
    }

    /**
     * 根据歌单 ID 加载该歌单下的单曲列表（每页 100 首）。
     *
     * @param songListId 歌单 ID
     * @param pageIndex  页码
     * @param sourceType 来源类型，用于单曲的来源追溯
     */
    public void loadSongListMusic(long songListId, int pageIndex, SourceType sourceType) {
        PageRequest request = ArtistNetwork.fetchSongListMusics(songListId, pageIndex, 100,
                FetchSongLitMusicType.Filter, new LoadListener<KwList<Music>>() {
                    @Override
                    public void onLoaded(JsonResult<KwList<Music>> result) {
                        if (getView() == null) {
                            return;
                        }
                        if (result.isSuccess()) {
                            KwList<Music> resultData = result.getData();
                            if (resultData == null || resultData.size() == 0) {
                                getView().showErrorToast(3);
                                return;
                            }
                            MusicUtils.setSourceTypeForMusics(resultData.getList(), sourceType, true);
                            getView().showMusicList(resultData.getList(), songListId, sourceType);
                        } else {
                            getView().showErrorToast(toErrorType(result.getCode()));
                        }
                    }
                });
        mRequests.add(request);
    }

    /**
     * 销毁时取消所有未完成的网络请求，释放资源。
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing through the iterator avoids a concurrent-modification error; null entries are
        // skipped and stay in the list.
        Iterator<PageRequest> iterator = mRequests.iterator();
        while (iterator.hasNext()) {
            PageRequest request = iterator.next();
            if (request != null) {
                request.cancel();
                iterator.remove();
            }
        }
    }

    /**
     * 为专辑创建分页对象
     *
     * @param albumId    专辑 ID
     * @param sourceType 来源类型
     * @return 分页对象，可能为 null
     */
    @Nullable
    public Pagination createAlbumPagination(long albumId, SourceType sourceType) {
        // The given source type is wrapped in a new root before its path is generated, and
        // pagination starts at page 1 with 100 items per page.
        String fromPath = SourceType.makeSourceTypeWithRoot(sourceType).generatePath();
        return PlaylistPaginationHelper.INSTANCE.createAlbumPaginationById(albumId, 1, 100, fromPath);
    }

    /**
     * 为歌单创建分页对象
     *
     * @param songListId 歌单 ID
     * @param sourceType 来源类型
     * @return 分页对象，可能为 null
     */
    @Nullable
    public Pagination createSongListPagination(long songListId, SourceType sourceType) {
        // Same as createAlbumPagination, but builds song-list pagination for the given id.
        String fromPath = SourceType.makeSourceTypeWithRoot(sourceType).generatePath();
        return PlaylistPaginationHelper.INSTANCE.createSongListPaginationById(songListId, 1, 100, fromPath);
    }
}
