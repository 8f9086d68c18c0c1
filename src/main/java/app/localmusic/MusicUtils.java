/*
 * Static helpers for songs and song lists. They cover checks on Music.musicType for favorites,
 * downloads, online play and effects, and tagging songs with source paths (psrc and rootPsrc).
 * They also write to named lists such as the recent and favorite lists, show confirm and quality
 * dialogs, and send remote logs of favorite changes. Most checks treat musicType 1 and 3 as the
 * special kinds, and many return true for a null song. Toggling a favorite needs a logged-in user:
 * otherwise a login dialog is posted and -100 is returned. Songs of musicType 1 go to vinyl album
 * collecting; all others are inserted into or removed from the list named 我喜欢听.
 */
package app.localmusic;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.base.log.sevicelevel.bean.MusicOperationLog;
import cn.zenrevik.base.util.IntParser;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.dialog.ItemClickListener;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.mod.lyric.LyricsManager;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.service.MainService;
import cn.zenrevik.statistics.SourceType;

import app.adapter.QualityItem;

import java.util.List;

import config.FeatureSwitch;
import config.ConfigPrefs;
import log.Logger;
import logging.RemoteLog;
import stats.MusicLogger;
import player.AppPlayer;
import account.UserManager;
import vinyl.VinylCallback;
import vinyl.VinylManager;
import m3.EventCenter;
import cloud.CloudSync;
import network.NetworkState;

/**
 * 音乐工具类，提供对 Music 和 MusicList 对象的共享工具方法
 */
public class MusicUtils {

    /**
     * True for a null song and for any musicType other than 1 or 3. For example, type 0 or 2
     * passes and type 1 fails.
     */
    public static boolean isNormalMusic(Music music) {
        if (music == null) return true;
        return music.musicType != 1
                && music.musicType != 3;
    }

    /**
     * Only musicType 3 is excluded here, not 1. A rid of 0 or below, a limited song, or a psrc
     * flagged as a VIP pay song list also gives false, while a null song gives true.
     */
    public static boolean canFavorite(Music music) {
        if (music == null) return true;
        return music.musicType != 3
                && music.rid > 0
                && !music.isLimited()
                && !SourceType.isVIPPaySongList(music.psrc);
    }

    /**
     * True only when the limit feature switch is on and a song is playing whose musicType is
     * neither 1 nor 2. This pair differs from the 1 and 3 used by the other checks.
     */
    public static boolean isPlayingAllowed() {
        Music music = AppPlayer.getPlayControl().getNowPlayingMusic();
        return FeatureSwitch.INSTANCE.isLimitEnabled()
                && music != null
                && music.musicType != 1
                && music.musicType != 2;
    }

    /**
     * Skipped when the appconfig flag isIndividualLogShow is false (it defaults to true) or when
     * the song is null.
     */
    public static void logFavoriteOperation(Music music, int sourceType, boolean isAdd) {
        if (!ConfigPrefs.getBoolean("appconfig", "isIndividualLogShow", true)
                || music == null) {
            return;
        }

        // Builds a pipe-separated record, for example
        // RID:123|NA:name|AR:artist|AL:album|SOURCE_TYPE:2. A |PSRC: part is appended when psrc is
        // set.
        StringBuilder event = new StringBuilder();
        event.append("RID:").append(music.rid)
                .append("|NA:").append(music.name)
                .append("|AR:").append(music.artist)
                .append("|AL:").append(music.album)
                .append("|SOURCE_TYPE:").append(sourceType);

        if (music.psrc != null) {
            event.append("|PSRC:").append(music.psrc);
            music.getPsrcInfo();
        }

        // Adds are split by rid: a positive rid logs RD_FAVOR_MUSIC, and 0 or below logs
        // RD_FAVOR_MUSIC_LOCAL. Removals always log RD_UNFAVOR_MUSIC.
        if (isAdd) {
            if (music.rid > 0) {
                RemoteLog.send(LogDef.LogType.RD_FAVOR_MUSIC.name(), event.toString(), 0);
            } else {
                RemoteLog.send(LogDef.LogType.RD_FAVOR_MUSIC_LOCAL.name(), event.toString(), 0);
            }
        } else {
            RemoteLog.send(LogDef.LogType.RD_UNFAVOR_MUSIC.name(), event.toString(), 0);
        }
    }

    /**
     * Writes the rooted path for type into rootPsrc only and leaves psrc unchanged.
     */
    public static void setListSourceType(MusicList list, SourceType type) {
        setListSourcePath(list, SourceType.makeSourceTypeWithRoot(type).generatePath());
    }

    public static void setListSourcePath(MusicList list, String path) {
        // A null list is ignored, and null entries are skipped.
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            Music music = list.getMusic(i);
            if (music != null) {
                music.rootPsrc = path;
            }
        }
    }

    /**
     * Writes psrc only.
     */
    public static void setListSource(MusicList list, SourceType type) {
        setListSourceAndPath(list, type, false);
    }

    public static void setListSourceAndPath(MusicList list, SourceType type, boolean setSrcPath) {
        if (list == null) return;
        // The path is generated once before the loop, so every song gets the same string.
        // setSrcPath also copies it into rootPsrc.
        String sourcePath = SourceType.makeSourceTypeWithRoot(type).generatePath();
        for (int i = 0; i < list.size(); i++) {
            Music music = list.getMusic(i);
            if (music != null) {
                music.psrc = sourcePath;
                if (setSrcPath) {
                    music.rootPsrc = sourcePath;
                }
            }
        }
    }

    public static void setSourceTypeForMusics(List<Music> musics, SourceType type, boolean setSrcPath) {
        if (musics == null) return;
        // The null check comes before the path is generated, so a null list costs nothing.
        String sourcePath = SourceType.makeSourceTypeWithRoot(type).generatePath();
        applySourcePath(musics, sourcePath, setSrcPath);
    }

    public static void setSourcePathForMusics(List<Music> musics, String sourcePath) {
        // Writes psrc only, leaving rootPsrc as it was.
        applySourcePath(musics, sourcePath, false);
    }

    public static void applySourcePath(List<Music> musics, String sourcePath, boolean setSrcPath) {
        if (musics == null) return;
        for (Music music : musics) {
            if (music != null) {
                music.psrc = sourcePath;
                if (setSrcPath) {
                    music.rootPsrc = sourcePath;
                }
            }
        }
    }

    public static void addToRecentPlay(Music music) {
        if (music == null) return;
        // The recent list is chosen by musicType, and the song is inserted at position 0: type 0
        // goes to 最近播放, 1 to 黑胶最近播放 and 3 to 51最近播放. Any other type, such as 2, is not recorded.
        if (music.musicType == 0) {
            AppPlayer.getListManager().insertMusic("最近播放", music, 0);
        } else if (music.musicType == 1) {
            AppPlayer.getListManager().insertMusic("黑胶最近播放", music, 0);
        } else if (music.musicType == 3) {
            AppPlayer.getListManager().insertMusic("51最近播放", music, 0);
        }
    }

    public static void clearPrePlayList() {
        // Deletes the current play list by name, clears the lyrics state and stores -1 under
        // key_pre_play_list_from. With no current list, nothing changes.
        MusicList pre = AppPlayer.getPlayControl().getCurrentList();
        if (pre != null) {
            String name = pre.getName();
            AppPlayer.getListManager().deleteList(name);
            LyricsManager.notifyLyrics(null, LyricsDefine.DownloadStatus.NONE);
            ConfigPrefs.putString("appconfig", "key_pre_play_list_from", "-1", true);
        }
    }

    /** Whether the system should show this song as the app's playback (a named song). */
    public static boolean shouldNotify(Music music) {
        // A null song or a null or empty name gives false.
        return music != null && music.name != null && !music.name.isEmpty();
    }

    /** Drops the music play list when another kind of content (radio, book) takes over. */
    public static void clearState() {
        clearPrePlayList();
    }

    /**
     * Time of the last sync started by syncCloudThrottled, in epoch milliseconds. The initial 0
     * lets the first call through.
     */
    private static long lastSyncTime = 0;

    public static void syncCloudThrottled() {
        long currentTime = System.currentTimeMillis();
        // Syncs only when at least 10 s lie between now and the last sync, in either direction.
        // For example, with a last sync at 100000, a call at 105000 is skipped and one at 110000
        // or 90000 syncs.
        if (Math.abs(currentTime - lastSyncTime) >= 10000L) {
            lastSyncTime = currentTime;
            CloudSync.getInstance().sync();
            Logger.d("cloudSyc", "cloudSyc");
        }
    }

    /**
     * Tells the caller how the confirm dialog ended. onDeleted runs only after the delete calls
     * have returned.
     */
    public interface DeleteCallback {
        void onDeleted();

        void onCancelled();
    }

    public static void confirmDeleteMusic(Context context, MusicList list, List<Music> musics, DeleteCallback callback) {
        // A null context is logged and returns without showing the dialog or calling back.
        if (context == null) {
            Logger.i("KwLog", "delete music fail, context is null");
            return;
        }

        DialogUtils.showConfirmDialog(context,
                context.getString(R.string.dialog_title),
                context.getString(R.string.del_music_msg),
                context.getString(R.string.delete_music),
                context.getString(R.string.cancle),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int clickWhich) {
                        // The list's name and type are read when a button is clicked, not when the
                        // dialog is shown.
                        String listName = list.getName();
                        ListType type = list.getType();
                        dialog.dismiss();
                        // Any button other than the positive one counts as a cancel.
                        if (clickWhich == android.content.DialogInterface.BUTTON_POSITIVE) {
                            // Local lists delete through the local manager and also remove the
                            // songs from MainService. Other lists only remove the songs from the
                            // named list.
                            if (lists.ListTypeUtils.isLocalType(type)) {
                                AppPlayer.getLocalManager().deleteMusics(musics);
                                MainService.getInstance().removeMusics(musics);
                            } else {
                                AppPlayer.getListManager().deleteMusics(listName, musics);
                            }
                            if (callback != null) {
                                callback.onDeleted();
                            }
                        } else {
                            if (callback != null) {
                                callback.onCancelled();
                            }
                        }
                    }
                });
    }

    public static void showDownloadQualityDialog(Context context, Music music) {
        // Checks run in this order: network, then storage, then context. So a toast can appear
        // even when context is null.
        if (!cn.zenrevik.base.util.NetworkUtils.isAvailable()) {
            ToastUtil.show(App.getApplication().getString(R.string.network_no_available));
            return;
        }
        if (!cn.zenrevik.base.util.StorageUtils.hasEnoughSpace()) {
            ToastUtil.show(App.getApplication().getString(R.string.no_space_tip));
            return;
        }
        if (context == null) {
            return;
        }
        DialogUtils.showQualityDialog(context, music, new ItemClickListener<QualityItem>() {
            @Override
            public boolean onItemClick(QualityItem item, int position) {
                if (item == null) {
                    Log.d("kuwolog", "downloadMusic onItemClick null");
                    return true;
                }
                // Code 10001 goes to the alternative downloader instead of creating a
                // quality-based download task.
                if (item.code == 10001) {
                    AppPlayer.getAltDownloader().download(music);
                } else {
                    // qualityIndex is used as a MusicQuality ordinal, so it must be between 0 and
                    // values().length - 1.
                    MusicQuality quality = MusicQuality.values()[item.qualityIndex];
                    Log.d("kuwolog", "down quality:" + quality.toString());
                    AppPlayer.getDownloadManager().addTask(music, quality, true);
                }
                // The chosen code is saved under new_music_quality_when_download only for a
                // logged-in user.
                if (account.LoginState.isLoggedIn()) {
                    ConfigPrefs.putInt("", "new_music_quality_when_download",
                            item.code, false);
                    Logger.d("kuwolog", "set dwn quality:" + item.code);
                }
                return true;
            }
        });
    }

    /**
     * Returns -100 when not logged in and the vinyl result for musicType 1. Otherwise it returns 0
     * on success, -1 or -2 from a failed insert (-2 meaning the list is full), and -1 for a failed
     * remove.
     */
    public static int toggleFavorite(Music music, int sourceType) {
        if (!account.LoginState.isLoggedIn()) {
            EventCenter.getInstance().post(new EventCenter.Runner() {
                @Override
                public void call() {
                    // No dialog appears when MainActivity is no longer available.
                    MainActivity activity = MainActivity.getMainActivity();
                    if (activity != null) {
                        DialogUtils.showLoginDialog(activity);
                    }
                }
            });
            return -100;
        }
        // Vinyl songs are collected as albums through VinylManager instead of being added to the
        // favorite list.
        if (music.musicType == 1) {
            return toggleVinylCollect(music);
        }
        if (!isFavorite(music)) {
            int ret = AppPlayer.getListManager().insertMusic("我喜欢听", music, 0);
            if (-1 == ret) {
                ToastUtil.show(App.getInstance().getString(R.string.favorite_fail_tips));
            } else if (-2 == ret) {
                ToastUtil.show("收藏失败，列表已达到上限");
            } else {
                ToastUtil.show(App.getInstance().getString(R.string.favorite_success_tips));
                MusicLogger.log(MusicOperationLog.OperationType.Like, music, null, -1);
                logFavoriteOperation(music, sourceType, true);
                return 0;
            }
            return ret;
        } else {
            int ret = AppPlayer.getListManager().removeMusic("我喜欢听", music);
            // Only a return of exactly 1 counts as a removal here, whereas toggleFavoriteIfAllowed
            // accepts any positive value.
            if (1 == ret) {
                ToastUtil.show(App.getInstance().getString(R.string.unfavorite_success_tips));
                MusicLogger.log(MusicOperationLog.OperationType.UnLike, music, null, -1);
                logFavoriteOperation(music, sourceType, false);
                return 0;
            } else {
                ToastUtil.show(App.getInstance().getString(R.string.unfavorite_fail_tips));
                return -1;
            }
        }
    }

    public static int toggleFavoriteIfAllowed(Music music, int sourceType) {
        // The same flow as toggleFavorite, but canFavorite is checked first. It returns -1 with no
        // toast, for example for a rid of 0 or a limited song.
        if (!canFavorite(music)) return -1;
        if (!account.LoginState.isLoggedIn()) {
            EventCenter.getInstance().post(new EventCenter.Runner() {
                @Override
                public void call() {
                    MainActivity activity = MainActivity.getMainActivity();
                    if (activity != null) {
                        DialogUtils.showLoginDialog(activity);
                    }
                }
            });
            return -100;
        }
        if (music.musicType == 1) {
            return toggleVinylCollect(music);
        }
        if (!isFavorite(music)) {
            int ret = AppPlayer.getListManager().insertMusic("我喜欢听", music, 0);
            if (-1 == ret) {
                ToastUtil.show(App.getInstance().getString(R.string.favorite_fail_tips));
            } else if (-2 == ret) {
                ToastUtil.show("收藏失败，列表已达到上限");
            } else {
                ToastUtil.show(App.getInstance().getString(R.string.favorite_success_tips));
                MusicLogger.log(MusicOperationLog.OperationType.Like, music, null, -1);
                logFavoriteOperation(music, sourceType, true);
                return 0;
            }
            return ret;
        } else {
            int ret = AppPlayer.getListManager().removeMusic("我喜欢听", music);
            // Any positive count from removeMusic counts as a successful removal.
            if (ret > 0) {
                ToastUtil.show(App.getInstance().getString(R.string.unfavorite_success_tips));
                MusicLogger.log(MusicOperationLog.OperationType.UnLike, music, null, -1);
                logFavoriteOperation(music, sourceType, false);
                return 0;
            } else {
                ToastUtil.show(App.getInstance().getString(R.string.unfavorite_fail_tips));
                return -1;
            }
        }
    }

    /**
     * Describes the song's album to VinylManager and returns 0 at once. The user learns the
     * outcome only from the toast in the callback. A null song returns -101.
     */
    private static int toggleVinylCollect(Music music) {
        if (music == null) return -101;
        VinylAlbumInfo info = new VinylAlbumInfo();
        info.setUserId(UserManager.getInstance().getUserId());
        info.setArtist(music.artist);
        info.setAlbum(music.album);
        info.setAlbumId(music.albumId);
        // Any vinyl type other than 0 is sent as "1".
        info.setVinylType(music.getVinylType() == 0 ? "0" : "1");

        VinylManager.getInstance().toggleCollect(info, new VinylCallback() {
            @Override
            public void onResult(int code) {
                // Codes 3 and 5 show collected and 4 and 6 show uncollected. 7 shows
                // vinyl_fav_fail, 2 shows no network and 1 shows login_tip_dialog1. Any other code
                // shows nothing.
                switch (code) {
                    case 3:
                    case 5:
                        ToastUtil.show(App.getApplication().getString(R.string.collect_vinyl_success));
                        break;
                    case 4:
                    case 6:
                        ToastUtil.show(App.getApplication().getString(R.string.uncollect_vinyl_success));
                        break;
                    case 7:
                        ToastUtil.show(App.getApplication().getString(R.string.vinyl_fav_fail));
                        break;
                    case 2:
                        ToastUtil.show(App.getApplication().getString(R.string.network_no_available));
                        break;
                    case 1:
                        ToastUtil.show(App.getApplication().getString(R.string.login_tip_dialog1));
                        break;
                }
            }
        });
        return 0;
    }

    public static boolean showCannotEffectTip(Activity activity) {
        // Shows the tip and returns true only for an activity that is neither finishing nor
        // destroyed, while effect type 1 is set and the now-playing song is musicType 1 or 3.
        // Otherwise it returns false without any UI.
        if (activity != null && !activity.isFinishing()
                && !activity.isDestroyed()
                && PlayerStateManager.getInstance().getPlayConfig().getEffectType() == 1
                && MusicUtils.isSpecialSource(AppPlayer.getPlayControl().getNowPlayingMusic())) {
            DialogUtils.showTipDialog(activity,
                    activity.getString(R.string.dialog_title),
                    activity.getString(R.string.dialog_5_1_cannot_effect_tip),
                    activity.getString(R.string.i_know), null);
            return true;
        }
        return false;
    }

    public static boolean isLocallyAvailable(Music music) {
        if (music != null) {
            // A local file counts at once. Otherwise the song must be in the download-finished
            // list, matched by containsMusic.
            if (music.isLocalFile()) {
                return true;
            }
            MusicList list = AppPlayer.getListManager().getList(ListType.LIST_DOWNLOAD_FINISHED.getListName());
            return list != null && list.containsMusic(music);
        }
        return false;
    }

    public static boolean isFavorite(Music music) {
        // Logs the list size and the result on every call, while isFavoriteSilently runs the same
        // check without logging. A missing favorite list counts as not favorite.
        if (music == null) return false;
        MusicList list = AppPlayer.getListManager().getList("我喜欢听");
        boolean result = list != null && -1 != list.indexOfMusic(music);
        Logger.d("MusicListUtils", IntParser.format("listSize:%s isFavorite:%s Name:%s Rid:%s",
                list != null ? list.size() : "null", result, music.name, music.rid));
        return result;
    }

    public static boolean isFavoriteSilently(Music music) {
        if (music == null) return false;
        MusicList list = AppPlayer.getListManager().getList("我喜欢听");
        return list != null && -1 != list.indexOfMusic(music);
    }

    public static boolean isSpecialSource(Music music) {
        if (music == null) return false;
        return music.musicType == 3
                || music.musicType == 1;
    }

    public static boolean isFeatureDisabled() {
        // Always false, so isDownloadAllowed never stops at this check.
        return false;
    }

    public static boolean isDownloadAllowed(Music music) {
        if (music == null) return true;
        if (isFeatureDisabled()) return false;
        // Besides musicType 1 and 3, a limited song also cannot be downloaded. A null song gives
        // true.
        return music.musicType != 1
                && music.musicType != 3
                && !music.isLimited();
    }

    public static boolean isSourceAllowed(Music music) {
        if (music == null) return true;
        // When the source-check switch is off, every non-null song fails. Only a null song still
        // gives true.
        if (!FeatureSwitch.INSTANCE.isSourceCheckEnabled()) return false;
        return music.musicType != 1
                && music.musicType != 3;
    }

    public static boolean isRestrictedType(Music music) {
        if (music == null) return false;
        // Tests getFormatType, not musicType: 1 or 3 counts as restricted, and a null song does
        // not.
        return music.getFormatType() == 1 || music.getFormatType() == 3;
    }

    public static boolean isStandardMusic(Music music) {
        if (music == null) return true;
        return music.musicType != 1
                && music.musicType != 3;
    }

    public static boolean isOnlinePlayable(Music music) {
        // Network state is checked first, so with the network off even a null song gives false.
        if (!NetworkState.isEnabled()) return false;
        if (music == null) return true;
        return music.musicType != 3
                && music.musicType != 1
                && !music.isLimited();
    }

    /**
     * Marks the songs of a list shown on a page as coming from it: psrc names the list type and
     * title, and rootPsrc too when setSrcPath.
     */
    public static void attachList(MusicList list, int listType, boolean setSrcPath) {
        if (list == null) return;
        // For example, listType 5 and title Rock give the path 5->Rock.
        String path = listType + "->" + list.getTitle();
        for (int i = 0; i < list.size(); i++) {
            Music music = list.getMusic(i);
            if (music != null) {
                music.psrc = path;
                if (setSrcPath) {
                    music.rootPsrc = path;
                }
            }
        }
    }

    public static void attachLocalList(MusicList list, int listType) {
        // Local lists also set rootPsrc, while attachRecentList below sets psrc only.
        attachList(list, listType, true);
    }

    public static void attachRecentList(MusicList list, int listType) {
        attachList(list, listType, false);
    }

    /** The page of one of the user's own lists was opened (kept for the sync of user lists). */
    public static void onUserListShown() {
        userListShownAt = System.currentTimeMillis();
    }

    /**
     * Epoch milliseconds of the latest onUserListShown call, and 0 until the first call.
     */
    public static long userListShownAt;
}
