package cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresalbum;

import java.util.ArrayList;
import java.util.List;

import app.localmusic.MusicUtils;
import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.vinylquku.VinylMusicInfo;
import cn.zenrevik.open.base.FetchSongLitMusicType;
import cn.zenrevik.statistics.SourceType;
import model.JsonResult;
import network.ArtistNetwork;
import presenter.BasePresenter;
import request.PageRequest;

/**
 * Loads the songs of a Hi-Res zone's modules one module after the other: an album ("13") gives its
 * FLAC tracks, a song list ("8") its playable songs. The first songs are shown, later ones appended.
 */
class HiResAlbumPresenter extends BasePresenter<HiResAlbumView> {
    private static final int SONG_LIST_SIZE = 100;

    private final List<PageRequest> requests = new ArrayList<>();
    private final List<Music> musicList = new ArrayList<>();
    private HiResZone zone;
    private SourceType sourceType;
    private int nextModule;

    void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    List<Music> getMusicList() {
        return musicList;
    }

    void loadZone(HiResZone zone) {
        HiResAlbumView view = getView();
        if (view == null) {
            return;
        }
        this.zone = zone;
        musicList.clear();
        nextModule = 0;
        view.showZoneInfo(zone);
        showLoading();
        loadNextModule();
    }

    private void loadNextModule() {
        if (nextModule >= zone.getModules().size()) {
            if (musicList.isEmpty()) {
                notifyError(ERROR_EMPTY);
            }
            return;
        }
        HiResZone.HiResModule module = zone.getModules().get(nextModule++);
        if ("8".equals(module.getType())) {
            requests.add(ArtistNetwork.fetchSongListMusics(module.getId(), 0, SONG_LIST_SIZE, FetchSongLitMusicType.Filter,
                    (JsonResult<KwList<Music>> r) -> onModuleLoaded(r.getCode(), r.isSuccess() && r.getData() != null ? r.getData().getList() : null)));
        } else {
            requests.add(ArtistNetwork.requestHiResAlbumTracks(module.getId(), r -> {
                List<Music> tracks = null;
                if (r.isSuccess() && r.getData() != null) {
                    tracks = new ArrayList<>();
                    for (VinylMusicInfo info : r.getData()) {
                        if ("flac".equals(info.getFormat())) {
                            tracks.add(toMusic(info));
                        }
                    }
                }
                onModuleLoaded(r.getCode(), tracks);
            }));
        }
    }

    /** A module's songs (null when its request failed); a failure before any song shows the error page. */
    private void onModuleLoaded(int code, List<Music> songs) {
        HiResAlbumView view = getView();
        if (view == null) {
            return;
        }
        if (songs == null) {
            if (musicList.isEmpty()) {
                view.showPageError(toErrorType(code));
                return;
            }
            loadNextModule();
            return;
        }
        if (!songs.isEmpty()) {
            MusicUtils.setSourceTypeForMusics(songs, sourceType, true);
            boolean first = musicList.isEmpty();
            musicList.addAll(songs);
            if (first) {
                view.showMusicList(songs, musicList.size(), sourceType);
            } else {
                view.appendMusicList(songs, musicList.size(), sourceType);
            }
        }
        loadNextModule();
    }

    private static Music toMusic(VinylMusicInfo info) {
        Music music = new Music();
        music.rid = info.getMid();
        music.name = info.getName();
        music.artist = info.getArtist();
        music.album = info.getAlbumName();
        music.albumId = info.getAlbumId();
        music.imageUrl = info.getPicUrl();
        music.duration = cn.zenrevik.base.util.IntParser.parseInt(info.getDuration());
        return music;
    }

    @Override
    public void onDestroy() {
        for (PageRequest request : requests) {
            request.cancel();
        }
        requests.clear();
        super.onDestroy();
    }
}
