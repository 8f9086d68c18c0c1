package network;

import java.util.List;

import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.VipSongListInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistCategoryInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.base.bean.quku.BillboardInfoV2;
import cn.zenrevik.base.bean.quku.CategoryListInfo;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import net.HttpClient;
import net.JsonMapper;
import paymodel.PaySwitchInfo;
import paymodel.PaySwitchTryInfo;
import request.PageRequest;

/**
 * Music-library calls to the app's server (see net.HttpClient). Paging is page (from 0) and
 * size; a page answer is {"total":n,"list":[...]}.
 */
public final class ArtistNetwork {
    private ArtistNetwork() {
    }

    // ---- songs ----------------------------------------------------------------------------

    /** Qualities (resourceInfo) of songs by rid: a list of songs with rid and resourceInfo. */
    public static PageRequest fetchMusicQuality(long[] rids, LoadListener<List<Music>> listener) {
        return HttpClient.get("/api/music/quality", HttpClient.params("rids", join(rids)),
                JsonMapper.list(Music.class), listener);
    }

    public static PageRequest requestAlbumMusics(AlbumInfo album, int page, int size, LoadListener<KwList<Music>> listener) {
        return HttpClient.get("/api/album/musics", HttpClient.params("albumId", albumId(album), "page", page, "size", size),
                JsonMapper.page(Music.class), listener);
    }

    public static PageRequest fetchAlbumMusics(AlbumInfo album, int page, int size, LoadListener<KwList<Music>> listener) {
        return requestAlbumMusics(album, page, size, listener);
    }

    public static PageRequest fetchAlbumSongs(AlbumInfo album, int page, int size, LoadListener<KwList<Music>> listener) {
        return requestAlbumMusics(album, page, size, listener);
    }

    /** Songs of a singer; sort is the name of the sort order (e.g. "Hot"). */
    public static PageRequest requestArtistMusics(ArtistInfo artist, Enum<?> sort, int page, int size, LoadListener<KwList<Music>> listener) {
        return HttpClient.get("/api/artist/musics", HttpClient.params("artistId", artist == null ? 0 : artist.getId(),
                "sort", sort == null ? null : sort.name(), "page", page, "size", size), JsonMapper.page(Music.class), listener);
    }

    public static PageRequest requestBillboardMusics(long billboardId, int page, int size, LoadListener<KwList<Music>> listener) {
        return HttpClient.get("/api/billboard/musics", HttpClient.params("billboardId", billboardId, "page", page, "size", size),
                JsonMapper.page(Music.class), listener);
    }

    /** Songs of a song list; type is the name of the fetch type (e.g. "Filter"). */
    public static PageRequest requestSongListMusics(long songListId, int page, int size, Enum<?> type, LoadListener<KwList<Music>> listener) {
        return HttpClient.get("/api/songlist/musics", HttpClient.params("songListId", songListId,
                "type", type == null ? null : type.name(), "page", page, "size", size), JsonMapper.page(Music.class), listener);
    }

    public static PageRequest fetchSongListMusics(long songListId, int page, int size, Enum<?> type, LoadListener<KwList<Music>> listener) {
        return requestSongListMusics(songListId, page, size, type, listener);
    }

    // ---- Hi-Res and VIP shelves -----------------------------------------------------------

    public static PageRequest fetchHiResZones(LoadListener<List<HiResZone>> listener) {
        return HttpClient.get("/api/hires/zones", null, JsonMapper.list(HiResZone.class), listener);
    }

    public static PageRequest requestHiResZones(LoadListener<List<HiResZone>> listener) {
        return fetchHiResZones(listener);
    }

    /** The FLAC tracks of a Hi-Res album, read by vinyl.parser.AlbumDetailParser (its failures keep their codes). */
    public static PageRequest requestHiResAlbumTracks(long albumId, LoadListener<List<cn.zenrevik.base.bean.vinylquku.VinylMusicInfo>> listener) {
        vinyl.parser.AlbumDetailParser parser = new vinyl.parser.AlbumDetailParser(String.valueOf(albumId));
        return HttpClient.get("/api/hires/album", HttpClient.params("albumId", albumId),
                data -> parser.parse(data.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)),
                (model.JsonResult<response.ParsedResult<List<cn.zenrevik.base.bean.vinylquku.VinylMusicInfo>>> r) ->
                        listener.onLoaded(r.isSuccess() && r.getData() != null ? r.getData()
                                : model.JsonResult.failure(r.getCode(), r.getMessage())));
    }

    public static PageRequest fetchVipSongLists(long id, int page, int size, LoadListener<KwList<VipSongListInfo>> listener) {
        return HttpClient.get("/api/vip/songlists", HttpClient.params("id", id, "page", page, "size", size),
                JsonMapper.page(VipSongListInfo.class), listener);
    }

    // ---- library pages --------------------------------------------------------------------

    public static PageRequest requestArtistCategories(LoadListener<KwList<ArtistCategoryInfo>> listener) {
        return HttpClient.get("/api/artist/categories", null, JsonMapper.page(ArtistCategoryInfo.class), listener);
    }

    /** The artists of a song (by rid). */
    public static PageRequest requestArtistsByRid(long rid, LoadListener<List<artist.ArtistItem>> listener) {
        return HttpClient.get("/api/music/artists", HttpClient.params("rid", rid), JsonMapper.list(artist.ArtistItem.class), listener);
    }

    /** The artists of an album (by album id). */
    public static PageRequest requestArtistsById(long albumId, LoadListener<List<artist.ArtistItem>> listener) {
        return HttpClient.get("/api/album/artists", HttpClient.params("albumId", albumId), JsonMapper.list(artist.ArtistItem.class), listener);
    }

    /** The albums of an artist, paged. */
    public static PageRequest requestArtistAlbums(long artistId, int page, int size, LoadListener<KwList<AlbumInfo>> listener) {
        return HttpClient.get("/api/artist/albums", HttpClient.params("artistId", artistId, "page", page, "size", size),
                JsonMapper.page(AlbumInfo.class), listener);
    }

    /** The artists of a category, paged. */
    public static PageRequest requestCategoryArtists(long categoryId, int page, int size, LoadListener<KwList<ArtistInfo>> listener) {
        return HttpClient.get("/api/artist/list", HttpClient.params("categoryId", categoryId, "page", page, "size", size),
                JsonMapper.page(ArtistInfo.class), listener);
    }

    public static PageRequest requestArtistSongLists(long artistId, int page, int size, LoadListener<KwList<SongListInfo>> listener) {
        return HttpClient.get("/api/artist/songlists", HttpClient.params("artistId", artistId, "page", page, "size", size),
                JsonMapper.page(SongListInfo.class), listener);
    }

    public static PageRequest requestBillboards(long[] ids, LoadListener<List<BillboardInfo>> listener) {
        return HttpClient.get("/api/billboard/detail", HttpClient.params("ids", join(ids)),
                JsonMapper.list(BillboardInfo.class), listener);
    }

    public static PageRequest requestBillboardList(int page, int size, LoadListener<List<BillboardInfoV2>> listener) {
        return HttpClient.get("/api/billboard/list", HttpClient.params("page", page, "size", size),
                JsonMapper.list(BillboardInfoV2.class), listener);
    }

    /** Song-list categories in groups: a list of pages, one per group. */
    public static PageRequest requestCategories(LoadListener<List<KwList<CategoryListInfo>>> listener) {
        HttpClient.DataParser<KwList<CategoryListInfo>> group = JsonMapper.page(CategoryListInfo.class);
        return HttpClient.get("/api/songlist/categories", null, data -> {
            org.json.JSONArray groups = (org.json.JSONArray) data;
            List<KwList<CategoryListInfo>> result = new java.util.ArrayList<>();
            for (int i = 0; i < groups.length(); i++) {
                result.add(group.parse(groups.get(i)));
            }
            return result;
        }, listener);
    }

    public static PageRequest requestSongLists(String sourceId, int page, int size, LoadListener<KwList<SongListInfo>> listener) {
        return HttpClient.get("/api/songlist/list", HttpClient.params("sourceId", sourceId, "page", page, "size", size),
                JsonMapper.page(SongListInfo.class), listener);
    }

    public static PageRequest requestSongListDetail(long songListId, LoadListener<SongListInfo> listener) {
        return HttpClient.get("/api/songlist/detail", HttpClient.params("songListId", songListId),
                JsonMapper.bean(SongListInfo.class), listener);
    }

    /** Collects (action 1) or uncollects (action 0) a song list; data is true when done. */
    public static PageRequest requestCollect(String songListId, int action, LoadListener<Boolean> listener) {
        return HttpClient.get("/api/songlist/collect", HttpClient.params("songListId", songListId, "action", action),
                JsonMapper.bool(), listener);
    }

    public static PageRequest requestCollectStatus(cn.zenrevik.open.base.CollectStatusType type, long id, LoadListener<r.CollectStatus> listener) {
        return HttpClient.get("/api/collect/status", HttpClient.params("type", type.name(), "id", id),
                JsonMapper.bean(r.CollectStatus.class), listener);
    }

    /** The address of an MV's video file. */
    public static PageRequest requestMvUrl(long mvId, LoadListener<String> listener) {
        return HttpClient.get("/api/mv/url", HttpClient.params("id", mvId), data -> ((org.json.JSONObject) data).optString("url"), listener);
    }

    // ---- radio page ----------------------------------------------------------------------

    public static PageRequest requestMusicRadios(int page, int size, LoadListener<List<RadioInfo>> listener) {
        return HttpClient.get("/api/radio/music", HttpClient.params("page", page, "size", size),
                JsonMapper.list(RadioInfo.class), listener);
    }

    public static PageRequest requestAudioRadios(int page, int size, LoadListener<List<RadioInfo>> listener) {
        return HttpClient.get("/api/radio/audio", HttpClient.params("page", page, "size", size),
                JsonMapper.list(RadioInfo.class), listener);
    }

    /** Signs in the guest user of a temporary key. */
    public static PageRequest requestTempUser(String tempKey, LoadListener<http.TempUserInfo> listener) {
        return HttpClient.get("/api/user/temp", HttpClient.params("key", tempKey), JsonMapper.bean(http.TempUserInfo.class), listener);
    }

    /** The songs of a music radio. */
    public static PageRequest requestRadioMusics(int radioId, LoadListener<List<Music>> listener) {
        return HttpClient.get("/api/radio/musics", HttpClient.params("radioId", radioId), JsonMapper.list(Music.class), listener);
    }

    /** Audiobook albums of the radio page. */
    public static PageRequest requestAlbums(LoadListener<List<AlbumInfo>> listener) {
        return HttpClient.get("/api/radio/albums", null, JsonMapper.list(AlbumInfo.class), listener);
    }

    // ---- pay switches ---------------------------------------------------------------------

    public static PageRequest requestPaySwitch(LoadListener<PaySwitchInfo> listener) {
        return HttpClient.get("/api/pay/switch", null, JsonMapper.bean(PaySwitchInfo.class), listener);
    }

    public static PageRequest requestTryInfo(LoadListener<PaySwitchTryInfo> listener) {
        return HttpClient.get("/api/pay/try", null, JsonMapper.bean(PaySwitchTryInfo.class), listener);
    }

    /** The limited-free listening campaigns. */
    public static PageRequest requestLimitFree(LoadListener<List<cn.zenrevik.mod.limitfreeplay.LimitFreeInfo>> listener) {
        return HttpClient.get("/api/pay/limitfree", null, JsonMapper.list(cn.zenrevik.mod.limitfreeplay.LimitFreeInfo.class), listener);
    }

    /** The settings entries configured on the server (settings shown, their values). */
    public static PageRequest requestSettingConfig(LoadListener<List<response.ServiceConfig>> listener) {
        return HttpClient.get("/api/setting/config", null, JsonMapper.list(response.ServiceConfig.class), listener);
    }

    private static long albumId(AlbumInfo album) {
        if (album == null) {
            return 0;
        }
        return album.getAlbumId() != 0 ? album.getAlbumId() : album.getId();
    }

    private static String join(long[] ids) {
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (long id : ids) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(id);
            }
        }
        return sb.toString();
    }
}
