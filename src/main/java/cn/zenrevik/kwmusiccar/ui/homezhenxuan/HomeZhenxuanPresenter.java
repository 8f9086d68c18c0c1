/*
 * Loads the content of a home screen with four sections (vinyl albums, filtered albums, hi-res
 * zones and VIP song lists), plus pages of songs for whichever album or song list is opened, and
 * pushes each outcome to the attached view. Every load method checks that a view is attached, sets
 * its section to LOADING, shows a spinner, and starts a network request whose callback later
 * reports content, an empty result or a mapped error. Each section's outcome is kept in a state
 * field so that retryFailedRequests can reissue only the requests that failed to connect. Most
 * requests are kept in a list so that onDestroy can cancel them.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan;

import androidx.annotation.Nullable;

import app.playlist.pagination.PlaylistPaginationHelper;

import app.localmusic.MusicUtils;

import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.VipSongListInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.FiveOneAlbumInfo;
import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.mod.pagination.playlist.Pagination;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.mvp.presenter.RequestState;
import cn.zenrevik.open.base.FetchSongLitMusicType;
import cn.zenrevik.statistics.SourceType;

import presenter.BasePresenter;

import f9.AlbumNetwork;
import network.ArtistNetwork;
import network.LoadListener;
import f9.VinylAlbumsListener;

import request.PageRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import model.JsonResult;

import r9.Logger;

class HomeZhenxuanPresenter extends BasePresenter<HomeZhenxuanView> {

    /**
     * Holds the last known state of each section: NONE before the first load, LOADING once a
     * request is sent, and then SUCCESS or a state derived from the failure. An empty but
     * successful response still counts as SUCCESS, so retryFailedRequests will not refetch it.
     */
    private RequestState vinylState = RequestState.NONE;
    private RequestState albumState = RequestState.NONE;
    private RequestState hiResState = RequestState.NONE;
    private RequestState vipState = RequestState.NONE;

    /**
     * 存储所有的请求, 用于页面销毁时中断加载
     */
    private List<PageRequest> requests = new ArrayList<>();

    @Nullable
    public Pagination createSourcePlaylistPager(long albumId, SourceType sourceType) {
        // Wraps the source type in a root source and turns it into the path string attached to the
        // pager. Both pagers start at page 1 and fetch 100 items per page.
        String sourcePath = SourceType.makeSourceTypeWithRoot(sourceType).generatePath();
        // Builds an album-based pager here, while createRootPlaylistPager and
        // createPlaylistPagerForPath build song-list pagers for the same kind of id.
        return PlaylistPaginationHelper.INSTANCE.createAlbumPaginationById(albumId, 1, 100, sourcePath);
    }

    @Nullable
    public Pagination createRootPlaylistPager(long albumId, SourceType sourceType) {
        String sourcePath = SourceType.makeSourceTypeWithRoot(sourceType).generatePath();
        return PlaylistPaginationHelper.INSTANCE.createSongListPaginationById(albumId, 1, 100, sourcePath);
    }

    @Nullable
    public Pagination createPlaylistPagerForPath(long albumId, String sourcePath) {
        return PlaylistPaginationHelper.INSTANCE.createSongListPaginationById(albumId, 1, 100, sourcePath);
    }

    /**
     * 请求歌单中的数据
     * @param offset 请求的歌曲的偏移长度
     */
    public void loadSongsByPage(final long albumId, int offset, final SourceType sourceType) {
        // fetchAlbumSongs takes an AlbumInfo, so a bare one is built to carry only the numeric id,
        // converted to a string.
        AlbumInfo info = new AlbumInfo();
        info.setId(String.valueOf(albumId));
        // Requests 100 songs starting at offset. For example, the third page would pass offset
        // 200.
        PageRequest request = ArtistNetwork.fetchAlbumSongs(info, offset, 100, result -> handleSongListResult(sourceType, albumId, result));
        requests.add(request);
    }

    /**
     * 请求数据
     */
    public void loadAlbums() {
        if (getView() == null) {
            return;
        }
        albumState = RequestState.LOADING;
        getView().showAlbumLoading();
        // The PageRequest is kept so onDestroy can cancel it if the callback has not yet arrived.
        PageRequest request = AlbumNetwork.fetchAlbums(result -> handleAlbumResult(result));
        requests.add(request);
    }

    /**
     * 请求某张专辑下的歌曲
     * @param albumInfo 专辑信息
     */
    public void loadAlbumTracks(final AlbumInfo albumInfo, final String path) {
        // Unlike the other loaders, this one does not check for a view or set any state, because
        // track lists have no section state. The view check happens in the callback instead.
        PageRequest request = AlbumNetwork.fetchAlbumMusics(albumInfo, result -> handleAlbumTracksResult(path, albumInfo, result));
        requests.add(request);
    }

    /**
     * 加载hires专用分区
     */
    public void loadHiResZones() {
        if (getView() == null) {
            return;
        }
        hiResState = RequestState.LOADING;
        getView().showHiResLoading();
        PageRequest request = ArtistNetwork.fetchHiResZones(result -> handleHiResResult(result));
        requests.add(request);
    }

    /**
     * 加载过滤后的歌单歌曲
     * @param offset 请求的数据偏移
     */
    public void loadFilteredSongs(final long albumId, int offset, final SourceType sourceType) {
        // The Filter fetch type requests the filtered variant of the song list. The result is
        // handled like handleSongListResult, except that it goes to showFilteredSongs.
        PageRequest request = ArtistNetwork.fetchSongListMusics(albumId, offset, 100,
                FetchSongLitMusicType.Filter, new LoadListener<KwList<Music>>() {
                    @Override
                    public void onLoaded(JsonResult<KwList<Music>> result) {
                        if (getView() == null) {
                            return;
                        }
                        if (result.isSuccess()) {
                            KwList<Music> list = result.getData();
                            // A null list or a total of 0 is reported with the same raw code 3
                            // used for other empty song results. It is not passed through
                            // mapErrorCode.
                            if (list == null || list.getTotal() == 0) {
                                getView().showSongError(3);
                                return;
                            }
                            // Tags every song with the caller's source type before the view sees
                            // it.
                            MusicUtils.setSourceTypeForMusics(list.getList(), sourceType, true);
                            getView().showFilteredSongs(list.getList(), albumId, sourceType);
                        } else {
                            getView().showSongError(BasePresenter.toErrorType(result.getCode()));
                        }
                    }
                });
        requests.add(request);
    }

    /**
     * 加载黑胶
     */
    public void loadVinylAlbums() {
        if (getView() == null) {
            return;
        }
        vinylState = RequestState.LOADING;
        getView().showVinylLoading();

        // This request goes through a listener and returns no PageRequest, so nothing is added to
        // requests here.
        Logger.fetchVinylAlbums(new VinylAlbumsListener() {
            @Override
            public void onResult(QukuRequestState state, String msg, List<VinylAlbumInfo> infos) {
                if (getView() == null) {
                    return;
                }
                switch (state) {
                    // The listener may report LOADING again. This only refreshes the spinner and
                    // leaves vinylState unchanged.
                    case LOADING:
                        getView().showVinylLoading();
                        break;
                    case SUCCESS:
                        vinylState = RequestState.SUCCESS;
                        if (infos.size() == 0) {
                            getView().showVinylError(BasePresenter.toErrorType(JsonResult.ERROR_EMPTY));
                            return;
                        }
                        // Shuffles in place, so the vinyl albums appear in a different order on
                        // each successful load.
                        Collections.shuffle(infos);
                        getView().showVinylAlbums(infos);
                        break;
                    default:
                        // Any state other than LOADING or SUCCESS is converted into a
                        // RequestState. Only a conversion to CONNECT_FAILED makes the section
                        // eligible for retry.
                        vinylState = RequestState.Companion.fromQukuState(state);
                        getView().showVinylError(mapQukuState(state));
                        break;
                }
            }
        });
    }

    /**
     * 加载VIP歌单
     */
    public void loadVipSongLists() {
        if (getView() == null) {
            return;
        }
        vipState = RequestState.LOADING;
        getView().showVipLoading();
        // Always fetches the first 100 VIP song lists, starting at offset 0.
        PageRequest request = ArtistNetwork.fetchVipSongLists(101L, 0, 100, result -> handleVipSongListResult(result));
        requests.add(request);
    }

    /**
     * 加载vip的songlist的歌曲
     */
    public void loadVipSongListSongs(final VipSongListInfo info, int offset, final String sourcePath) {
        PageRequest request = ArtistNetwork.fetchSongListMusics(info.getId(), offset, 100, FetchSongLitMusicType.Filter, new LoadListener<KwList<Music>>() {

            @Override
            public void onLoaded(JsonResult<KwList<Music>> result) {
                if (getView() == null) {
                    return;
                }
                if (result.isSuccess()) {
                    KwList<Music> list = result.getData();
                    // The emptiness check here uses getCount, whereas the song-list handlers use
                    // getTotal.
                    if (list.getCount() == 0) {
                        // 没有更多歌曲
                        if (getView() != null) {
                            getView().showSongError(3);
                        }
                        return;
                    }
                    List<Music> musicTmpList = new ArrayList<>();
                    List<Music> data = list.getList();
                    for (int i = 0; i < data.size(); i++) {
                        Music music = data.get(i);
                        // Both source and playSource are set to the caller's path, so playback and
                        // display share the same source. The songs are copied into a new list,
                        // which then replaces the list in the KwList.
                        music.playSource = music.source = sourcePath;
                        musicTmpList.add(music);
                    }
                    list.setList(musicTmpList);
                    if (getView() != null) {
                        getView().showVipSongs(list.getList(), info.getId(), sourcePath);
                    }
                } else {
                    if (getView() != null) {
                        int errorCode = BasePresenter.toErrorType(result.getCode());
                        getView().showSongError(errorCode);
                    }
                }
            }
        });
        requests.add(request);
    }

    private void handleVipSongListResult(JsonResult<?> result) {
        if (getView() == null) {
            return;
        }
        int errorCode = result.getCode();
        // Only a result code of 0 counts as success. Any other code both sets vipState and is
        // mapped for display.
        if (errorCode == 0) {
            vipState = RequestState.SUCCESS;
            KwList<VipSongListInfo> infoList = (KwList<VipSongListInfo>) result.getData();
            if (infoList.getTotal() == 0) {
                getView().showVipError(BasePresenter.toErrorType(3));
                return;
            }
            getView().showVipSongLists(infoList);
        } else {
            vipState = RequestState.Companion.fromErrorCode(errorCode);
            getView().showVipError(BasePresenter.toErrorType(errorCode));
        }
    }

    private void handleHiResResult(JsonResult<?> result) {
        if (getView() == null) {
            return;
        }
        int errorCode = result.getCode();
        if (errorCode == 0) {
            hiResState = RequestState.SUCCESS;
            // The data is cast to a plain List of zones, not a KwList as in the other section
            // handlers.
            List<HiResZone> list = (List<HiResZone>) result.getData();
            if (list.size() == 0) {
                getView().showHiResError(BasePresenter.toErrorType(JsonResult.ERROR_EMPTY));
                return;
            }
            getView().showHiResZones(list);
        } else {
            hiResState = RequestState.Companion.fromErrorCode(errorCode);
            getView().showHiResError(BasePresenter.toErrorType(errorCode));
        }
    }

    private void handleAlbumTracksResult(String path, AlbumInfo info, JsonResult<?> result) {
        if (getView() == null) {
            return;
        }
        if (result.isSuccess()) {
            KwList<Music> list = (KwList<Music>) result.getData();
            if (list.getCount() == 0) {
                if (getView() != null) {
                    getView().showSongError(3);
                }
                return;
            }
            List<Music> musicTmpList = new ArrayList<>();
            List<Music> data = list.getList();
            for (int i = 0; i < data.size(); i++) {
                Music music = data.get(i);
                // Same tagging as the VIP songs: each track gets the supplied path as both source
                // and playSource.
                music.source = path;
                music.playSource = path;
                musicTmpList.add(music);
            }
            list.setList(musicTmpList);
            if (getView() != null) {
                getView().showAlbumTracks(list.getList(), info.getId());
            }
        } else {
            if (getView() != null) {
                int errorCode = BasePresenter.toErrorType(result.getCode());
                getView().showSongError(errorCode);
            }
        }
    }

    private void handleAlbumResult(JsonResult<?> result) {
        if (getView() == null) {
            return;
        }
        int errorCode = result.getCode();
        if (errorCode == 0) {
            albumState = RequestState.SUCCESS;
            KwList<AlbumInfo> infoList = (KwList<AlbumInfo>) result.getData();
            if (infoList.getTotal() == 0) {
                getView().showAlbumError(BasePresenter.toErrorType(JsonResult.ERROR_EMPTY));
                return;
            }
            // 只保留分类匹配的专辑
            String[] dataVector = "精选".split("\\|");
            List<AlbumInfo> albumInfos = new ArrayList<>();
            for (AlbumInfo info : infoList.getList()) {
                if (info instanceof FiveOneAlbumInfo) {
                    FiveOneAlbumInfo fiveOneAlbumInfo = (FiveOneAlbumInfo) info;
                    String tmpStr = fiveOneAlbumInfo.getCategory().trim();
                    for (String tmpDataVectorStr : dataVector) {
                        if (tmpDataVectorStr.trim().equals(tmpStr)) {
                            albumInfos.add(info);
                        }
                    }
                }
            }
            //打乱专辑顺序
            Collections.shuffle(albumInfos);
            //筛到的albumInfos 替换进infoList
            infoList.setList(albumInfos);
            if (getView() != null) {
                getView().showAlbums(infoList);
            }
        } else {
            albumState = RequestState.Companion.fromErrorCode(errorCode);
            if (getView() != null) {
                getView().showAlbumError(BasePresenter.toErrorType(errorCode));
            }
        }
    }

    private void handleSongListResult(SourceType sourceType, long albumId, JsonResult<?> result) {
        if (getView() == null) {
            return;
        }
        if (result.isSuccess()) {
            KwList<Music> list = (KwList<Music>) result.getData();
            if (list == null || list.getTotal() == 0) {
                getView().showSongError(3);
                return;
            }
            MusicUtils.setSourceTypeForMusics(list.getList(), sourceType, true);
            getView().showSongs(list.getList(), albumId, sourceType);
        } else {
            getView().showSongError(BasePresenter.toErrorType(result.getCode()));
        }
    }

    /**
     * Reloads only the sections whose state is CONNECT_FAILED. Sections that are still LOADING,
     * never started (NONE) or already succeeded are left alone, so calling this twice while a
     * reload is pending does not send a duplicate request.
     */
    public void retryFailedRequests() {
        if (getView() == null) {
            return;
        }
        if (vinylState == RequestState.CONNECT_FAILED) {
            loadVinylAlbums();
        }
        if (albumState == RequestState.CONNECT_FAILED) {
            loadAlbums();
        }
        if (hiResState == RequestState.CONNECT_FAILED) {
            loadHiResZones();
        }
        if (vipState == RequestState.CONNECT_FAILED) {
            loadVipSongLists();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels each stored request and removes it as it goes. Null entries are skipped and stay
        // in the list.
        Iterator<PageRequest> iterator = requests.iterator();
        while (iterator.hasNext()) {
            PageRequest request = iterator.next();
            if (request != null) {
                request.cancel();
                iterator.remove();
            }
        }
    }

}
