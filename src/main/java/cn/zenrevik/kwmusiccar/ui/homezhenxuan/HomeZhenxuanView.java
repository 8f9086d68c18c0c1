/*
 * Defines the display callbacks the presenter drives for the home screen. Each section (vinyl,
 * albums, hi-res, VIP) has a content, an error and a loading method. All track-page loads share
 * showSongError. Error codes arrive either through mapErrorCode or as the raw value 3 for empty
 * song results.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan;

import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.VipSongListInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.statistics.SourceType;

import base.StateViewPage;

import java.util.List;

interface HomeZhenxuanView extends StateViewPage {

    void showVinylAlbums(List<VinylAlbumInfo> infoList);

    void showVinylError(int errorCode);
    void showVinylLoading();

    void showAlbums(KwList<AlbumInfo> infoList);
    void showAlbumTracks(List<Music> list, long sourceId);

    void showAlbumError(int errorCode);
    void showAlbumLoading();

    /**
     * The songs passed here and to showFilteredSongs have already been tagged with the given
     * source type.
     */
    void showSongs(List<Music> musics, long sourceId, SourceType sourceType);
    void showFilteredSongs(List<Music> musics, long sourceId, SourceType sourceType);
    void showSongError(int errorCode);

    void showHiResZones(List<HiResZone> zones);
    void showHiResError(int errorCode);
    void showHiResLoading();

    void showVipSongLists(KwList<VipSongListInfo> list);
    void showVipSongs(List<Music> list, long sourceId, String path);
    void showVipError(int errorCode);
    void showVipLoading();

}
