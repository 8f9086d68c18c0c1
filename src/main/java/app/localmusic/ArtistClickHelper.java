/*
 * Turns a click on an artist, for the now-playing song or for an album, into opening
 * ArtistMusicFragment for one artist id, or a MultiArtistDialog when several artists apply. Song
 * clicks run through onClick, checkMultiArtists and fetchMultiArtistList. Their ArtistNetwork
 * callback fills a cache keyed by rid before the dialog is shown. Album clicks run through
 * onAlbumClick and fetchArtistsForAlbum, cache by album id, and jump straight to the page when
 * only one artist comes back. One cachedLoadingId field drops a repeat request for an id already
 * in flight, and each callback resets it to 0. Dialog and navigation steps need the fragment's
 * context or view and are skipped when it is missing.
 */
package app.localmusic;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import network.ArtistNetwork;
import artist.ArtistItem;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.kwmusiccar.ui.dialog.MultiArtistDialog;
import cn.zenrevik.kwmusiccar.ui.fragment.ArtistMusicFragment;

import log.Logger;
import model.JsonResult;
import player.AppPlayer;
import core.ToastHelper;
import navigation.BundleBuilder;
import h5.FragmentLauncher;

import java.util.List;

/**
 * 处理艺术家点击，支持：
 * 1. 歌曲点击 -> 检查多艺术家并跳转/对话框
 * 2. 专辑点击 -> 获取所有艺术家并跳转/对话框
 */
public class ArtistClickHelper {

    private static final String TAG = "ArtistClickHelper";

    /* ===========================
       缓存最后一次成功获取的结果
       =========================== */
    private long cachedMultiArtistMusicId;
    /**
     * Artist list last loaded for cachedMultiArtistMusicId. It stays null until the first
     * successful song lookup, and each later success replaces it.
     */
    private List<ArtistItem> cachedArtistList;
    // albums keep their own slot: an album id must not be taken for a song's rid
    private long cachedAlbumId;
    /**
     * Artist list last loaded for cachedAlbumId. It is replaced only on a successful album
     * request.
     */
    private List<ArtistItem> cachedAlbumArtistList;
    /**
     * Artist id taken from the clicked AlbumInfo. It is used to open a single artist page when the
     * album's artist request fails, and 0 means there is no fallback.
     */
    private long cachedAlbumArtistId = 0L;
    /**
     * Id of the request now pending, whether a song rid or an album id, and 0 when idle. A second
     * click with the same id is dropped while it loads.
     */
    private long cachedLoadingId = 0L;

    /**
     * 当前片段
     */
    private final Fragment fragment;

    /**
     * The fragment is kept only for its context and view. A null fragment makes getContext and
     * getView return null, so dialogs and navigation then stop.
     */
    public ArtistClickHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    /* ===========================
       公共入口
       =========================== */

    /**
     * 当前播放歌曲的艺术家点击
     */
    public void onClick() {
        Music music = AppPlayer.getPlayControl().getNowPlayingMusic();
        if (music == null) {
            Logger.i(TAG, "onClick music is null !");
            return;
        }

        // A multi-artist song needs the rid lookup to pick an artist. Otherwise the song's own
        // artistId is opened directly, and nothing opens when it is 0.
        if (music.isMultiArtist()) {
            checkMultiArtists();
        } else {
            goToArtistPage(music.artistId);
        }
    }

    /**
     * 专辑点击
     */
    public void onAlbumClick(AlbumInfo info) {
        if (info == null) {
            Logger.i(TAG, "onAlbumClick info is null !");
            return;
        }
        // Stored before the request so that fetchMultiArtistListById can capture it as this
        // album's fallback artist.
        cachedAlbumArtistId = info.getArtistId();
        fetchArtistsForAlbum(info.getAlbumId());
    }

    /* ===========================
       歌曲 -> 艺术家解析
       =========================== */

    private void checkMultiArtists() {
        Music music = AppPlayer.getPlayControl().getNowPlayingMusic();
        if (music == null) {
            Logger.i(TAG, "checkMultiArtists nowPlayingMusic is null !");
            return;
        }
        // The cache is reused only when it belongs to the song now playing. For example, a list
        // cached for rid 42 while rid 43 plays triggers a new request.
        if (music.rid == cachedMultiArtistMusicId && cachedArtistList != null) {
            showMultiArtistsDialog();
        } else {
            fetchMultiArtistList();
        }
    }

    private void fetchMultiArtistList() {
        Music music = AppPlayer.getPlayControl().getNowPlayingMusic();
        if (music == null) {
            Logger.i(TAG, "fetchMultiArtistList nowPlayingMusic is null !");
            return;
        }
        long rid = music.rid;
        // A request for this rid is already pending, so the repeated click waits for that callback
        // instead of sending another.
        if (cachedLoadingId == rid) {
            Logger.d(TAG, "fetchMultiArtistList Rid is loading !");
            return;
        }
        cachedLoadingId = rid;

        // rid is captured in the lambda, so the result stays tagged with the song it was requested
        // for even if playback moves on.
        ArtistNetwork.requestArtistsByRid(rid, result -> onMultiArtistListLoaded(rid, result));
    }

    private void onMultiArtistListLoaded(long musicId, JsonResult result) {
        // Cleared first, on success and failure alike, so that the next click for any id can
        // request again.
        cachedLoadingId = 0;
        if (result.isSuccess()) {
            // The cache is replaced only on success. A failure keeps whatever list was held for an
            // earlier rid.
            cachedMultiArtistMusicId = musicId;
            cachedArtistList = (List) result.getData();
            showMultiArtistsDialog();
        } else if (getContext() != null) {
            ToastHelper.show(result.getMessage());
        }
    }

    private void showMultiArtistsDialog() {
        Music music = AppPlayer.getPlayControl().getNowPlayingMusic();
        if (music == null) {
            Logger.i(TAG, "showMultiArtistsDialog nowPlayingMusic is null !");
            return;
        }

        // Covers a result that arrives after the song changed: the old rid's list stays cached but
        // is not shown.
        if (music.rid != cachedMultiArtistMusicId) {
            Logger.i(TAG, "showMultiArtistsDialog rid is diff !");
            return;
        }

        // An empty successful result also lands here and is reported by toast instead of opening
        // an empty dialog.
        if (cachedArtistList == null || cachedArtistList.isEmpty()) {
            Logger.i(TAG, "showMultiArtistsDialog artistList is null !");
            ToastHelper.show("未获取到歌手信息, 请稍后重试");
            return;
        }

        Context context = getContext();
        if (context == null) {
            Logger.i(TAG, "showMultiArtistsDialog context is null !");
            return;
        }

        // A new dialog is built on each call. Picking an artist routes back through
        // goToArtistPage.
        MultiArtistDialog dialog = new MultiArtistDialog(context, this.fragment);
        dialog.setArtists(cachedArtistList);
        dialog.setOnArtistSelected(this::onArtistSelected);
        dialog.show();
    }

    private void onArtistSelected(ArtistItem artistItem) {
        goToArtistPage(artistItem.getArtistId());
    }

    /* ===========================
       专辑 -> 艺术家解析
       =========================== */

    private void fetchArtistsForAlbum(long albumId) {
        // A cache hit for the same album skips the network and goes straight to the one-or-many
        // decision.
        if (albumId == cachedAlbumId && cachedAlbumArtistList != null) {
            // 已缓存，直接处理
            handleArtistsDialog(albumId);
            return;
        }
        fetchMultiArtistListById(albumId);
    }

    private void fetchMultiArtistListById(long albumId) {
        // This check shares the in-flight id with song lookups, so a repeat click on an album
        // still loading is dropped.
        if (cachedLoadingId == albumId) {
            Logger.i(TAG, "fetchMultiArtistListById Rid is loading !");
            return;
        }
        cachedLoadingId = albumId;

        // Snapshot of the fallback artist at request time. The callback writes it back, so a
        // failure uses this album's artist even if another album click changed the field
        // meanwhile.
        long fallbackArtistId = cachedAlbumArtistId;
        ArtistNetwork.requestArtistsById(albumId, result -> {
            cachedAlbumArtistId = fallbackArtistId;
            onArtistsByIdLoaded(albumId, result);
        });
    }

    private void onArtistsByIdLoaded(long albumId, JsonResult result) {
        cachedLoadingId = 0;

        if (result.isSuccess()) {
            // Set only on success, so showMultiArtistsDialogForAlbum can match the album id it is
            // given against this one.
            cachedAlbumId = albumId;
            cachedAlbumArtistList = (List) result.getData();
            handleArtistsDialog(albumId);
        } else {
            // Without a context, neither the fallback jump nor a toast is attempted.
            if (getContext() == null) {
                Logger.i(TAG, "fetchMultiArtistListById getContext is null !");
                return;
            }
            // 回退：获取失败时使用专辑信息中的歌手ID跳转
            if (cachedAlbumArtistId != 0) {
                // Uses the artist id captured with this album's request.
                goToArtistPage(cachedAlbumArtistId);
            } else {
                // No fallback artist is known (0), so the server's message is shown instead.
                ToastHelper.show(result.getMessage());
            }
        }
    }

    private void handleArtistsDialog(long albumId) {
        // Unlike the song path, an empty list is dropped here with only a log line.
        if (cachedAlbumArtistList == null || cachedAlbumArtistList.isEmpty()) {
            Logger.i(TAG, "handleArtistsDialog list is null !");
            return;
        }
        // For example, two artists open the dialog, while exactly one jumps straight to that
        // artist's page.
        if (cachedAlbumArtistList.size() > 1) {
            showMultiArtistsDialogForAlbum(albumId);
        } else {
            goToArtistPage(cachedAlbumArtistList.get(0).getArtistId());
        }
    }

    private void showMultiArtistsDialogForAlbum(long albumId) {
        // Drops a call whose album id differs from the one whose list is cached.
        if (albumId != cachedAlbumId) {
            Logger.d(TAG, "showMultiArtistsDialogForAlbum not same albumId : " + albumId
                    + "multiArtistMusicId : " + cachedAlbumId);
            return;
        }

        if (cachedAlbumArtistList == null || cachedAlbumArtistList.isEmpty()) {
            Logger.i(TAG, "showMultiArtistsDialogForAlbum artistList is null !");
            ToastHelper.show("未获取到歌手信息, 请稍后重试");
            return;
        }

        Context context = getContext();
        if (context == null) {
            Logger.i(TAG, "showMultiArtistsDialogForAlbum context is null !");
            return;
        }

        MultiArtistDialog dialog = new MultiArtistDialog(context, this.fragment);
        dialog.setArtists(cachedAlbumArtistList);
        dialog.setOnArtistSelected(this::onAlbumArtistSelected);
        dialog.show();
    }

    private void onAlbumArtistSelected(ArtistItem artistItem) {
        goToArtistPage(artistItem.getArtistId());
    }

    /* ===========================
       公共辅助方法
       =========================== */

    private void goToArtistPage(long artistId) {
        // An artist id of 0 means none is known, so navigation is skipped.
        if (artistId == 0) {
            Logger.i(TAG, "goToArtistPage artistId == 0 !");
            return;
        }

        // The view is only checked for presence. Navigation itself goes through FragmentLauncher.
        View view = getView();
        if (view == null) {
            Logger.i(TAG, "goToArtistPage view is null !");
            return;
        }

        // Only the id is filled in, as a string. The target fragment receives the object under the
        // bundle key artistInfo.
        BaseQukuItem artistInfo = new ArtistInfo();
        artistInfo.setId(String.valueOf(artistId));

        FragmentLauncher.open(ArtistMusicFragment.class,
                BundleBuilder.create()
                        .put("artistInfo", artistInfo)
                        .build());
    }

    /**
     * Logs and returns null when no fragment was given. Otherwise it returns the fragment's own
     * context, which Android reports as null once the fragment is detached.
     */
    private Context getContext() {
        if (this.fragment == null) {
            Logger.i(TAG, "getContext fragment info is null !");
            return null;
        }
        return fragment.getContext();
    }

    private View getView() {
        if (this.fragment == null) {
            Logger.i(TAG, "getView fragment is null !");
            return null;
        }
        return fragment.getView();
    }
}
