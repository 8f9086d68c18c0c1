/*
 * Works out which audio quality a song is playing at, and which qualities the quality picker
 * should offer. getPlayQuality merges several inputs into one MusicQuality ordinal: the player's
 * status, the user's quality setting, the quality the player reports, downloaded files and the
 * song's per-quality network resources. buildQualityItems uses that ordinal to mark the checked
 * row among items built from the song's resources. Display names come from the static qualityNames
 * table and short badges from getTag. fetchQualityAndMvFlag requests resource info by song id and
 * later copies the reply back onto the same Music objects.
 */
package app.localmusic;

import android.text.TextUtils;
import android.util.SparseArray;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.NetResource;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.IntParser;
import cn.zenrevik.base.util.KwFileUtils;
import cn.zenrevik.base.util.MusicQualityHelper;
import cn.zenrevik.base.util.NetworkUtils;
import cn.zenrevik.bean.ContentPlayInfo;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.PlayProxy;

import account.UserInfoHelper;
import app.adapter.QualityItem;
import log.Logger;
import player.AppPlayer;
import model.JsonResult;
import network.ArtistNetwork;
import config.ConfigPrefs;
import theme.ThemeMgr;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MusicQualityUtils {
    /**
     * Keyed by MusicQuality ordinal and filled once in the static block below; getQualityName
     * falls back to the FLUENT name for any ordinal not added here.
     */
    private static SparseArray<String> qualityNames = new SparseArray<>();

    static {
        qualityNames.append(MusicQuality.AUTO.ordinal(), "自动");
        qualityNames.append(MusicQuality.FLUENT.ordinal(), "流畅音质");
        qualityNames.append(MusicQuality.HIGHQUALITY.ordinal(), "高品音质");
        qualityNames.append(MusicQuality.PERFECT.ordinal(), "超品音质");
        qualityNames.append(MusicQuality.LOSSLESS.ordinal(), "无损音质");
        qualityNames.append(MusicQuality.HIRES.ordinal(), "Hi-Res音质");
        qualityNames.append(MusicQuality.DB.ordinal(), "杜比全景声");
        qualityNames.append(MusicQuality.ZPGA501.ordinal(), "至臻全景声");
        qualityNames.append(MusicQuality.ZPLY.ordinal(), "至臻母带");
    }

    /**
     * 判断是否可以切换音质（通用检查逻辑）
     *
     * @return true表示可以切换，false表示不可切换
     */
    public static boolean canSwitchQuality() {
        // Checks run in order, and the first failure shows its own toast and returns false: no
        // current song, a song whose rid is 0 (the toast differs for cloud songs and other songs),
        // then no network.
        Music music = AppPlayer.getPlayControl().getNowPlayingMusic();
        if (music == null) {
            ToastUtils.show("当前无歌曲不能切换音质");
            return false;
        }

        if (music.rid == 0) {
            if (music.isCloudMusic()) {
                ToastUtils.show("仅有云盘资源，不能切换音质");
            } else {
                ToastUtils.show("本地扫描歌曲不能切换音质");
            }
            return false;
        }

        if (!NetworkUtils.hasNetwork()) {
            ToastUtils.show("没有网络");
            return false;
        }

        return true;
    }

    /**
     * 获取当前播放的音质
     *
     * @param music 音乐对象
     * @param isUnableChangePlayQuality 为 true 且处于缓存模式时返回 -1
     * @return 音质等级，特定状态下返回-1
     * @see MusicQuality
     */
    public static int getPlayQuality(Music music, boolean isUnableChangePlayQuality, boolean clickCar) {
        // Returns 0 for a null song. Returns -1 in two cases: switching is marked impossible while
        // in cache mode, or clickCar is set while in cloud mode. The local branch returns its
        // ordinal directly; the non-local branch is clamped at the end to at least 1.
        if (music == null) {
            return 0;
        }
        if (isUnableChangePlayQuality && AppPlayer.getPlayControl().isCacheMode()) {
            return -1;
        }
        if (clickCar && AppPlayer.getPlayControl().isCloudMode()) {
            return -1;
        }
        final PlayProxy.Status playerStatusCode = AppPlayer.getPlayControl().getStatus();
        // 默认为流畅音质
        int curPlayQuality = MusicQuality.FLUENT.ordinal();
        // 设置的音质
        int settingPlayQuality = MusicQualityHelper.getSettingQuality().ordinal();
        // 当前实际播放的音质
        int realPlayQuality = MusicQualityHelper.getRealPlayQuality(music);
        Logger.debug("curPlayQuality", "curPlayQuality settingPlayQuality:" + settingPlayQuality + " realPlayQuality：" + realPlayQuality);
        // 本地可用时，下载的音质与实际播放的一致且不低于设置的音质（或播放模式为2）时显示下载的音质，否则显示设置的音质
        if (MusicUtils.isLocallyAvailable(music)) {
            int playMode = AppPlayer.getQualityMgr().getPlayMode();
            MusicQuality musicQuality = music.downQuality;
            // Example: downQuality LOSSLESS, the player reporting the same ordinal, and a setting
            // with a lower ordinal give true, so LOSSLESS is shown. If the player reports a
            // different quality, the setting is shown instead, even when the download is better.
            boolean shouldUseDownloadedQuality = musicQuality != null && musicQuality.ordinal() == realPlayQuality && (musicQuality.ordinal() >= settingPlayQuality || playMode == 2);
            if (shouldUseDownloadedQuality) {
                curPlayQuality = music.downQuality.ordinal();
                Logger.debug("curPlayQuality", "curPlayQuality shouldUseDownloadedQuality:" + curPlayQuality);
            } else {
                curPlayQuality = settingPlayQuality;
                Logger.debug("curPlayQuality", "curPlayQuality !shouldUseDownloadedQuality:" + curPlayQuality);
            }
            return curPlayQuality;
        } else {
            if (playerStatusCode == PlayProxy.Status.PLAYING || playerStatusCode == PlayProxy.Status.BUFFERING) {
                // 状态是缓冲或播放时，显示当前实际音质；否则显示设置的音质
                curPlayQuality = realPlayQuality > 0 ? realPlayQuality : curPlayQuality;
            } else {
                curPlayQuality = settingPlayQuality;
            }
            // Snaps the chosen ordinal to a resource the song actually has via getBestResource.
            // When force-high-quality is on, the lookup uses ordinal 2 instead, overriding the
            // status-based choice.
            if (curPlayQuality > 0) {
                NetResource netRes = music.getBestResource(MusicQuality.values()[curPlayQuality]);
                if (AppPlayer.getQualityMgr().isForceHighQuality()) {
                    Logger.debug("curPlayQuality", "curPlayQuality temp resource:" + curPlayQuality);
                    netRes = music.getBestResource(MusicQuality.values()[2]);
                }
                if (netRes != null) {
                    curPlayQuality = netRes.quality.ordinal();
                    Logger.debug("curPlayQuality", "curPlayQuality resource:" + curPlayQuality);
                } else {
                    // With no matching resource, the player's reported bitrate is mapped through
                    // DownloadProxy.Quality.fromBitrate. A null info, a zero bitrate or any thrown
                    // exception leaves the previous value in place.
                    try {
                        ContentPlayInfo info = MainService.getPlayProxy().getContentPlayInfo();
                        if (info != null) {
                            // 实际播放比特率
                            final int bit = info.bitrate;
                            if (bit != 0) {
                                // 当前实际音质
                                curPlayQuality = DownloadProxy.Quality.fromBitrate(bit).ordinal();
                                try {
                                    Logger.debug("curPlayQuality", "curPlayQuality bit:" + curPlayQuality);
                                } catch (Throwable tr) {
                                }
                            }
                        }
                    } catch (Throwable t) {
                    }
                }
            }
        }
        // Makes sure 0 or a negative value never leaves the non-local path.
        curPlayQuality = Math.max(1, curPlayQuality);
        Logger.debug("curPlayQuality", "curPlayQuality return quality:" + curPlayQuality);

        return curPlayQuality;
    }

    /**
     * 异步更新歌曲品质和MV标识
     *
     * @param musicList 待更新品质的歌曲列表
     */
    public static void fetchQualityAndMvFlag(List<Music> musicList) {
        // ids is aligned with musicList by index, and songs with rid 0 or below leave a 0 in their
        // slot. A single null entry cancels the whole request. The callback writes into the list
        // passed here, so the caller's Music objects change after the network reply arrives.
        if (musicList != null && musicList.size() > 0) {
            boolean invalid = false;
            long[] ids = new long[musicList.size()];
            for (int i = 0; i < musicList.size(); i++) {
                Music music = musicList.get(i);
                if (music == null) {
                    invalid = true;
                    break;
                }
                if (music.rid > 0) {
                    ids[i] = musicList.get(i).rid;
                }
            }
            if (!invalid) {
                ArtistNetwork.fetchMusicQuality(ids, res -> applyQualityResults(musicList, res));
            }
        } else {
            Logger.debug("PlayMusicUtils", " fetchMusicQualityAndMvFlag musicList:" + musicList);
        }
    }

    /**
     * 获取默认音质（高品）
     *
     * @return 默认音质等级
     */
    public static MusicQuality getDefaultQuality() {
        return MusicQuality.HIGHQUALITY;
    }

    /**
     * 获取音质的中文名称
     *
     * @param quality 音质等级
     * @return 音质中文名称
     */
    public static String getQualityName(MusicQuality quality) {
        // A null quality is looked up as FLUENT. An ordinal missing from qualityNames
        // (SparseArray.get gives null) also falls back to the FLUENT name, so a name from the
        // table is always returned.
        int curPlayQuality = MusicQuality.FLUENT.ordinal();
        if (quality != null) {
            curPlayQuality = quality.ordinal();
        }
        String qualityName = qualityNames.get(curPlayQuality);
        if (TextUtils.isEmpty(qualityName)) {
            qualityName = qualityNames.get(MusicQuality.FLUENT.ordinal());
        }
        return qualityName;
    }

    /** Same as getQualityName. */
    public static String getName(MusicQuality quality) {
        return getQualityName(quality);
    }

    /** Short badge of a quality (HQ, PQ, SQ, HR...), empty for none. */
    public static String getTag(MusicQuality quality) {
        if (quality == null) {
            return "";
        }
        // AUTO, FLUENT and any unlisted quality get an empty badge; ZPGA501 and ZPLY share the ZP
        // badge.
        switch (quality) {
            case HIGHQUALITY:
                return "HQ";
            case PERFECT:
                return "PQ";
            case LOSSLESS:
                return "SQ";
            case HIRES:
                return "HR";
            case DB:
                return "DB";
            case ZPGA501:
            case ZPLY:
                return "ZP";
            default:
                return "";
        }
    }

    /** A song only VIPs may play in full. */
    public static boolean isVipMusic(Music music) {
        return music != null && music.isVipOnly();
    }

    /** Whether a song can play in FLUENT quality: it has a FLUENT resource or a local FLUENT file. */
    public static boolean supportsFluent(Music music) {
        return music != null && (music.getResource(MusicQuality.FLUENT) != null || hasLocalFluentQuality(music));
    }

    /** Same as fetchQualityAndMvFlag. */
    public static void updateQualityInfo(List<Music> musicList) {
        fetchQualityAndMvFlag(musicList);
    }

    /**
     * 判断设备是否支持（能力标志 6）
     *
     * @return true表示支持
     */
    public static boolean isDeviceSupported() {
        return DeviceUtils.isSupported(6);
    }

    /**
     * 是否为下载的本地音乐
     */
    public static boolean isPlayingDownloadedMusic(Music music) {
        if (music == null) {
            return false;
        }
        // Requires both the local-music flag and the downloaded flag; a local song without the
        // downloaded mark returns false.
        return music.isLocalMusic() && music.downloaded;
    }

    /**
     * 判断是否有本地流畅音质文件
     *
     * @param music 音乐对象
     * @return true表示有，false表示没有
     */
    public static boolean hasLocalFluentQuality(Music music) {
        // Two sources count. The first is the file at filePath, if it exists and its detected
        // quality is FLUENT. Failing that, the matching entry in the download-finished list counts
        // if its downQuality is FLUENT. Cloud songs return false before either check.
        if (music == null) {
            Logger.warn("PlayMusicUtils", "hasLocalFluentQuality music null");
            return false;
        }
        if (music.isCloudMusic()) {
            Logger.warn("PlayMusicUtils", "hasLocalFluentQuality music 云盘歌曲不要流畅音质了");
            return false;
        }
        Logger.info("PlayMusicUtils", "hasLocalFluentQuality filePath:" + music.filePath);
        boolean hasLocalFLUENT = KwFileUtils.fileExists(music.filePath);
        if (hasLocalFLUENT) {
            int localQuality = MusicQualityHelper.getLocalFileQuality(music);
            hasLocalFLUENT = (MusicQuality.FLUENT == MusicQuality.fromOrdinal(localQuality));
        }

        if (!hasLocalFLUENT) {
            // The fallback fetches the list by the name of LIST_DOWNLOAD_FINISHED and matches the
            // song with indexOfMusic. A missing list or no match leaves the result false.
            MusicList dwnList = AppPlayer.getListMgr().getList(ListType.LIST_DOWNLOAD_FINISHED.getName());
            if (dwnList != null) {
                int index = dwnList.indexOfMusic(music);
                if (index >= 0) {
                    Music d1 = dwnList.getMusic(index);
                    if (d1 != null && MusicQuality.FLUENT == d1.downQuality) {
                        hasLocalFLUENT = true;
                        Logger.info("PlayMusicUtils", "hasLocalFluentQuality dwnList has FLUENT filePath:" + d1.filePath);
                    }
                } else {
                    Logger.info("PlayMusicUtils", "hasLocalFluentQuality dwnList no music");
                }
            }
        }

        return hasLocalFLUENT;
    }

    /**
     * 获取可用的音质列表
     *
     * @return 可用音质列表
     */
    public static List<QualityItem> buildQualityItems(Music music) {
        // music must be non-null: getResource is called on it without a check, even though
        // getPlayQuality accepts null. Items follow descending ordinal order because the values
        // are sorted with reverseOrder, and only qualities with a resource produce an item. The
        // theme manager gets the final list before it is returned.
        List<QualityItem> items = new ArrayList<>();
        // 获取当前播放音质
        int curPlayQuality = MusicQualityUtils.getPlayQuality(music, false, false);
        MusicQuality[] quality = MusicQuality.values();
        Arrays.sort(quality, Collections.reverseOrder());
        QualityItem item;
        DecimalFormat df = new DecimalFormat("0.00");
        boolean hasLocalFLUENT = hasLocalFluentQuality(music);
        QualityItem firstItem = null;
        for (int i = 0; i < quality.length; i++) {
            MusicQuality qualityItem = quality[i];
            NetResource netres = music.getResource(qualityItem);
            if (netres != null) {
                StringBuilder infoBuilder = new StringBuilder();
                item = new QualityItem();
                // Size is shown in MB with two decimals. For example, a 5,242,880-byte resource
                // with bitrate 128 shows (5.00MB/128kbps). ZPLY and ZPGA501 show a fixed
                // description in place of the bitrate.
                String length = df.format(netres.size / (float) (1024 * 1024));
                if (netres.quality == MusicQuality.ZPLY) {
                    infoBuilder.append("(").append(length).append("MB").append("/").append("还原声音细节").append(")");
                } else if (netres.quality == MusicQuality.ZPGA501) {
                    infoBuilder.append("(").append(length).append("MB").append("/").append("自研空间音频").append(")");
                } else {
                    infoBuilder.append("(").append(length).append("MB").append("/").append(netres.bitrate).append("kbps").append(")");
                }

                // With the login-quality config switch on, rows from PERFECT up are tagged as
                // login-only for logged-out users. A song already downloaded at PERFECT or above
                // clears that tag on those rows.
                boolean isLoginFree = ConfigPrefs.getBoolean("appconfig", "key_open_login_quality", false);
                if (isLoginFree) {
                    if (qualityItem.ordinal() >= MusicQuality.PERFECT.ordinal() && !UserInfoHelper.isLoggedIn()) {
                        item.loginTip = "登录用户专享";
                    }

                    if (music.downQuality != null && music.downQuality.ordinal() >= MusicQuality.PERFECT.ordinal() && qualityItem.ordinal() >= MusicQuality.PERFECT.ordinal()) {
                        item.loginTip = "";
                    }
                }

                item.quality = qualityItem.ordinal();
                item.info = infoBuilder.toString();
                item.size = netres.size;
                item.name = MusicQualityUtils.getQualityName(qualityItem);
                // A row without play rights is still added, only marked unavailable.
                item.unavailable = !music.hasQualityRight(qualityItem);
                boolean isCache = AppPlayer.getPlayControl().isCacheMode();
                // Checked state has three cases, in priority order. A blocked song, or a cached
                // cloud song in cache mode, checks no row. Lossless sound mode with a LOSSLESS
                // resource checks only LOSSLESS. Otherwise, the row equal to getPlayQuality is
                // checked unless an effect sound mode is on.
                if (MusicPlayChecker.INSTANCE.isBlocked(music) || (isCache && music.isCloudMusic() && music.isCached())) {
                    item.checked = false;
                } else if (AppPlayer.getSoundModeMgr().isLosslessMode() && music.getResource(MusicQuality.LOSSLESS) != null) {
                    boolean isChecked = qualityItem == MusicQuality.LOSSLESS;
                    item.checked = isChecked;
                } else {
                    boolean isChecked = (curPlayQuality == qualityItem.ordinal() && !AppPlayer.getSoundModeMgr().isEffectMode());
                    item.checked = isChecked;
                }
                // The FLUENT row is dropped when no local FLUENT copy exists. It is still kept
                // when no row was added before it in the descending walk, so the list is not left
                // empty.
                if (MusicQuality.FLUENT == qualityItem) {
                    //流畅音质的判断
                    if (!hasLocalFLUENT) {
                        firstItem = item;
                        if (items.isEmpty() && firstItem != null) {
                            //没有其他可用音质时保留流畅音质
                            items.add(firstItem);
                        }
                        continue;
                    }
                }
                items.add(item);
            }

            if (items.isEmpty() && firstItem != null) {
                //防止没有可用音质
                items.add(firstItem);
            }
        }
        ThemeMgr.INSTANCE.onQualityItemsBuilt(music, items);
        return items;
    }

    /**
     * 判断是否高于高品音质
     *
     * @param curPlayQuality 当前播放的音质
     * @return true表示高于高品音质，false表示不高于高品音质
     * @see MusicQuality
     */
    public static boolean isAboveHighQualityIndex(int curPlayQuality) {
        return curPlayQuality > MusicQuality.HIGHQUALITY.ordinal();
    }

    /**
     * 判断是否高于高品音质
     *
     * @param quality 音质等级
     * @return true表示高于高品音质，false表示不高于高品音质
     * @see MusicQuality
     */
    public static boolean isAboveHighQuality(MusicQuality quality) {
        // A null quality is compared as FLUENT.
        int curPlayQuality = MusicQuality.FLUENT.ordinal();
        if (quality != null) {
            curPlayQuality = quality.ordinal();
        }
        return isAboveHighQualityIndex(curPlayQuality);
    }

    /**
     * 判断歌曲是否可以在线播放
     *
     * @param music 音乐对象
     * @return true表示可以在线播放，false表示不能在线播放
     */
    public static boolean isPlayableOnline(Music music) {
        // Needs a positive online id and rejects local-only, off-shelf and disabled songs; null
        // gives false.
        return music != null && music.rid > 0 &&
                !music.isLocalOnly() && !music.isOffShelf() && !music.isDisabled();
    }

    /**
     * 应用品质查询结果到歌曲列表
     *
     * @param musicList 歌曲列表
     * @param dataResult 品质查询结果
     */
    private static void applyQualityResults(List<Music> musicList, JsonResult dataResult) {
        // Casts the reply data to List<Music> and copies only resourceInfo, matched by rid in a
        // nested loop. Every list entry sharing a rid is updated, and entries with rid 0 are never
        // touched. A failed, null or empty reply is only logged.
        if (dataResult.isSuccess() && dataResult.getData() != null && ((List<Music>) dataResult.getData()).size() > 0) {
            List<Music> resList = (List<Music>) dataResult.getData();
            for (Music music : resList) {
                for (Music curMusic : musicList) {
                    if (curMusic.rid != 0 && curMusic.rid == music.rid) {
                        curMusic.resourceInfo = music.resourceInfo;
                    }
                }
            }
        } else {
            Logger.debug("PlayMusicUtils", IntParser.format("fetchMusicQuality dataResult:%s ", dataResult));
        }
    }
}
