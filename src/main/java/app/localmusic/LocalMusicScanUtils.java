/*
 * Keeps in-memory groupings of the local song list, one group per artist and one per parent
 * folder, and starts device scans that feed that list. fullUpdate rebuilds both groupings on a
 * background thread from the local-all list. incrementalUpdate applies deleted and inserted songs
 * from list-change events, and runs a full rebuild instead until the first one has started. While
 * any background update is pending, the getters return shallow copies taken on the main thread,
 * and the live lists are swapped back once the last update finishes. registerMediaReceiver and
 * unregisterMediaReceiver must be called as a pair: mounts rescan, and removals stop affected
 * playback and prune songs.
 */
package app.localmusic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.DirUtils;
import cn.zenrevik.base.util.DownloadFailUtils;
import cn.zenrevik.base.util.IntParser;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.util.StorageUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.nowplaying.NowPlayingFragment;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.unkeep.base.bean.MusicListMem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import config.ConfigPrefs;
import download.DownloadTask;
import f8.EventIds;
import listeners.MusicListListenerAdapter;
import log.DebugLog;
import log.Logger;
import m3.EventCenter;
import m3.MessageTypes;
import player.AppPlayer;
import h5.FragmentLauncher;
import n3.DownloadObserver;
import n3.LocalMusicObserver;
import observers.ScanObserver;
import permission.PermissionUtils;
import player.AudioControl;
import scan.MusicScanner;

/**
 * One process-wide instance, reached through getInstance; the constructor is private.
 */
public class LocalMusicScanUtils {
    private LocalMusicScanUtils() {
    }

    /**
     * The holder class is initialised on the first call only, and class initialisation runs once,
     * so every caller receives the same object.
     */
    public static LocalMusicScanUtils getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final LocalMusicScanUtils instance = new LocalMusicScanUtils();
    }

    /**
     * Set in scanPaths before the delayed start, and cleared when the scan finishes or when the
     * scanner was already busy at start time.
     */
    private volatile boolean scanning = false;// 是否全盘扫描中
    /**
     * Held by background updates while they mutate the artist and folder lists and maps, and by
     * addMusicsToList while it appends.
     */
    private final Lock lock = new ReentrantLock();
    private final ArrayList<MusicListMem> artistMemLists = new ArrayList<>();
    /**
     * What getArtistLists hands out: normally the live artistMemLists object itself, replaced by a
     * clone while background updates are pending so readers do not see the list being cleared or
     * refilled.
     */
    private volatile ArrayList<MusicListMem> artistListSnapshot = (ArrayList<MusicListMem>) artistMemLists;
    /**
     * Artist groups keyed by the String.hashCode of the artist name, with an empty name for
     * invalid artists; it points at the same objects held in artistMemLists.
     */
    private final SparseArray<MusicListMem> artistMap = new SparseArray<>(500);

    private ArrayList<MusicListMem> diskLists = new ArrayList<>();

    /**
     * Folder groups keyed by the String.hashCode of the parent folder path, pointing at the same
     * objects held in pathLists.
     */
    private SparseArray<MusicListMem> pathMap = new SparseArray<>(500);
    private ArrayList<MusicListMem> pathLists = new ArrayList<>();
    /**
     * Folder counterpart of artistListSnapshot, returned by getPathLists and swapped under the
     * same pendingUpdates rule.
     */
    private volatile ArrayList<MusicListMem> pathListSnapshot = (ArrayList<MusicListMem>) pathLists;
    private final ScanReceiver scanReceiver = new ScanReceiver();
    /**
     * Set by the first fullUpdate job when it starts; until then incrementalUpdate redirects to
     * fullUpdate, because deltas cannot be applied to groups that were never built.
     */
    private volatile boolean fullScanDone = false;
    /**
     * Updates scheduled but not yet swapped back. Read and written only on the main thread.
     */
    private int pendingUpdates = 0;

    /**
     * Only song changes on the local-all, local-artist or local-disk list ids are forwarded as
     * deltas; changes to any other list id are ignored.
     */
    private MusicListListenerAdapter listChangeListener = new MusicListListenerAdapter() {
        @Override
        public void onMusicsChanged(String listId, List<Music> delMusics, List<Music> insertMusics) {
            if (ListType.LIST_LOCAL_ALL.getId().equals(listId) || ListType.LIST_LOCAL_ARTIST.getId().equals(listId) || ListType.LIST_LOCAL_DISK.getId().equals(listId)){
                incrementalUpdate(delMusics,insertMusics);
            }
        }

        @Override
        public void onListChanged(String listId) {
            super.onListChanged(listId);
        }
    };

    /**
     * During a pending update, callers may hold a shallow copy taken when that update began; the
     * copy does not gain or lose groups until a later call after the swap back.
     */
    public final List<MusicListMem> getArtistLists() {
        return artistListSnapshot;
    }

    public List<MusicListMem> getDiskLists() {
        return diskLists;
    }

    public final List<MusicListMem> getPathLists() {
        return pathListSnapshot;
    }

    /**
     * Groups are the folder groups.
     */
    public final List<MusicListMem> getGroupLists() {
        return getPathLists();
    }

    /** Rebuilds the artist and folder groups from the local song list. */
    public void refreshLocalMusic() {
        fullUpdate();
    }

    /**
     * Disk and folder groups are matched by key and artist groups by display name; the first match
     * wins. Any other list type, or no match, gives null. For example, findList("Music",
     * LIST_LOCAL_ARTIST) returns the first artist group whose name is "Music".
     */
    public MusicList findList(String name, ListType listType) {
        synchronized (this) {
            List<MusicListMem> list = null;
            switch (listType) {
                case LIST_LOCAL_DISK:
                    list = getDiskLists();
                    break;
                case LIST_LOCAL_PATH:
                    list = getPathLists();
                    break;
                case LIST_LOCAL_ARTIST:
                    list = getArtistLists();
                    break;
            }
            if (list == null) {
                return null;
            }

            if (listType != ListType.LIST_LOCAL_ARTIST) {
                for (MusicList userDefLib : list) {
                    if (!TextUtils.isEmpty(userDefLib.getKey()) && userDefLib.getKey().equals(name)) {
                        return userDefLib;
                    }
                }
            } else {
                for (MusicList userDefLib : list) {
                    if (!TextUtils.isEmpty(userDefLib.getName()) && userDefLib.getName().equals(name)) {
                        return userDefLib;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Drops the last slash-separated segment: "/sdcard/Music/a.mp3" gives "/sdcard/Music" and
     * "/a.mp3" gives "". A path with no slash, including "", is returned unchanged.
     */
    private String parentPath(String path) {
        if (path == null) {
            return null;
        }
        int pos = path.lastIndexOf('/');
        if (pos != -1) {
            path = path.substring(0, pos);
        }
        return path;
    }

    /**
     * Uses a suffix test against the download directory, with or without a trailing slash, and
     * returns the fixed download label on a match. Otherwise it returns the last segment, so
     * "/sdcard/Music" gives "Music". An empty path never gets the label.
     */
    private String displayName(String path) {
        if (path == null) {
            return null;
        }
        String downloadPath = DirUtils.getDir(2);
        if (downloadPath != null && !path.isEmpty() && (downloadPath.endsWith(path + "/") || downloadPath.endsWith(path))) {
            return "蓝鲸下载目录";
        }
        int pos = path.lastIndexOf('/');
        if (pos != -1) {
            path = path.substring(pos + 1, path.length());
        }
        return path;
    }

    /**
     * 添加歌曲到data里面
     *
     * @param data   目标列表
     * @param musics 要添加的歌曲
     */
    private void addMusicsToList(final MusicList data, final List musics) {
        // The finally block always releases the lock and then posts the same songs to the local
        // manager on the main thread. This happens even when data is not a MusicListMem or the
        // append threw, because exceptions are swallowed.
        lock.lock();
        try {
            if (data instanceof MusicListMem) {
                ((MusicListMem) data).addMusics(musics);
            }
        } catch (Exception e) {
            // 添加失败时忽略，仍然通知
        } finally {
            lock.unlock();
            EventCenter.getInstance().runOnMain(new EventCenter.Runner() {
                @Override
                public void call() {
                    AppPlayer.getLocalManager().addMusics(musics);
                }
            });
        }
    }

    /**
     * Fans out on the main-thread event system to every LocalMusicObserver registered under the
     * local-music event id.
     */
    private void notifyLocalChanged() {
        EventCenter.getInstance().notifyObservers(EventIds.LOCAL_MUSIC, new EventCenter.ObserverRunner<LocalMusicObserver>() {
            @Override
            public void call() {
                ob.onLocalMusicChanged();
            }
        });
    }

    /**
     * Shallow copy: the new list holds the same MusicListMem objects, so only which groups exist
     * is frozen, not the songs inside them. If cloning throws, the live list itself is returned.
     */
    private ArrayList<MusicListMem> cloneList(ArrayList<MusicListMem> list) {
        try {
            return (ArrayList<MusicListMem>) list.clone();
        } catch (Throwable throwable) {
            Logger.error("LocalMusicScanUtils", "safeClone:" + throwable.getMessage(), throwable);
            return list;
        }
    }

    /**
     * Invalid artist names are grouped under "". An existing group gets the song only if
     * indexOfMusic cannot find it. A new group takes the fixed id "local.artist", shared by every
     * artist group, and the artistId of its first song, and is appended at the end. Callers hold
     * the lock.
     */
    private void indexByArtist(Music music) {
        if (music == null) {
            return;
        }
        String art = IntParser.isValid(music.artist) ? music.artist : "";
        MusicListMem artListMem = artistMap.get(art.hashCode());
        if (artListMem != null) {
            if (-1 == artListMem.indexOfMusic(music)) {
                artListMem.addMusic(music);
            }
        } else {
            artListMem = createMemList(ListType.LIST_LOCAL_ARTIST);
            artListMem.setId("local.artist");
            artListMem.setName(art);
            artListMem.setArtistId(music.artistId);
            artListMem.addMusic(music);
            artistMap.put(art.hashCode(), artListMem);
            artistMemLists.add(artListMem);
        }
    }

    /**
     * For example, "/sdcard/Music/a.mp3" lands in group path "/sdcard/Music" with name "Music" and
     * id "path" plus that path's hash. Duplicates are skipped the same way as for artists. Callers
     * hold the lock.
     */
    private void indexByPath(Music music) {
        if (music == null) {
            return;
        }
        // Writes "" back into the Music object itself, so the song's filePath stays non-null
        // afterwards; parentPath("") then gives "" and the song is grouped under "".
        if (music.filePath == null) {
            music.filePath = "";
        }
        String curPath = parentPath(music.filePath);
        if (curPath == null) {
            return;
        }

        MusicListMem musicListMem = pathMap.get(curPath.hashCode());
        if (musicListMem != null) {
            if (-1 == musicListMem.indexOfMusic(music)) {
                musicListMem.addMusic(music);
            }
        } else {
            musicListMem = createMemList(ListType.LIST_LOCAL_PATH);
            musicListMem.setPath(curPath);
            musicListMem.setId("path" + curPath.hashCode());
            musicListMem.setName(displayName(curPath));
            musicListMem.addMusic(music);
            pathMap.put(curPath.hashCode(), musicListMem);
            // 下载目录排在最前面
            if (musicListMem.getName().equals("蓝鲸下载目录")) {
                pathLists.add(0, musicListMem);
            } else {
                pathLists.add(musicListMem);
            }
        }
    }

    private MusicListMem createMemList(ListType type) {
        return new MusicListMem(type);
    }

    /**
     * Mirror of indexByArtist; the key must be derived exactly as at indexing or the group is not
     * found. A group emptied by the removal is dropped from both the map and the list.
     */
    private void removeFromArtist(final Music music) {
        if (music == null) {
            return;
        }
        String artName = IntParser.isValid(music.artist) ? music.artist : "";
        MusicListMem musicListMem = artistMap.get(artName.hashCode());
        if (musicListMem != null) {
            musicListMem.removeMusic(music);
            if (musicListMem.isEmpty()) {
                //没有歌曲了，就删掉这个list
                artistMap.remove(artName.hashCode());
                artistMemLists.remove(musicListMem);
            }
        }
    }

    /**
     * Mirror of indexByPath, including writing "" into a null filePath; a folder group left empty
     * is dropped from both the map and the list.
     */
    private void removeFromPath(Music music) {
        if (music == null) {
            return;
        }
        if (music.filePath == null) {
            music.filePath = "";
        }
        String curPath = parentPath(music.filePath);
        if (curPath == null) {
            return;
        }

        MusicListMem musicListMem = pathMap.get(curPath.hashCode());
        if (musicListMem != null) {
            musicListMem.removeMusic(music);
            if (musicListMem.isEmpty()) {
                pathMap.remove(curPath.hashCode());
                pathLists.remove(musicListMem);
            }
        }
    }

    /**
     * Only on API levels above Q, and only when all-files access is not already held, does this
     * open the system settings screen. It returns true once the screen is launched or when none is
     * needed, without waiting for the user's choice.
     */
    public boolean requestAllFilesAccess(Activity activity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
                && !Environment.isExternalStorageManager()) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.warn("LocalMusicScanUtils", "startActivity android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION exception:" + e.getMessage());
                ToastUtil.show("未找到设置页面，如扫描功能有异常请联系厂商确认问题");
                ConfigPrefs.saveBoolean("appconfig", "key_all_files_access_exception", true, false);
                return false;
            }
        }
        return true;
    }

    /**
     * 增量更新
     */
    public void incrementalUpdate(final List<Music> deleteMusic, final List<Music> insertMusic) {
        // Before the first rebuild there are no groups to patch, so the whole grouping is built
        // instead and the delta is dropped.
        if (!fullScanDone) {
            fullUpdate();
            return;
        }
        final MusicList musicList = AppPlayer.getListManager().getList(ListType.LIST_LOCAL_ALL.getId());
        // Empty lists are accepted here; they only leave hasChange false, so no observers are
        // notified.
        if (musicList == null || (deleteMusic == null && insertMusic == null)) {
            DebugLog.debug("LocalMusicScanUtils", "增量更新 musicList = null");
            return;
        }
        // 后台更新期间，外部读取的是副本
        if (pendingUpdates++ == 0) {
            // Only the first of overlapping updates snapshots. For example, with two queued
            // updates the counter goes 0→1 and a copy is taken, then 1→2 and nothing is copied;
            // readers keep the first copy until both callbacks bring it back to 0. This must run
            // on the main thread.
            artistListSnapshot = cloneList(artistMemLists);
            pathListSnapshot = cloneList(pathLists);
        }
        KwThreadPool.runBackground(new Runnable() {
            @Override
            public void run() {
                // Deletes are applied before inserts, so a song present in both lists ends up
                // indexed.
                lock.lock();
                boolean hasChange = false;
                if (deleteMusic != null && !deleteMusic.isEmpty()) {
                    DebugLog.debug("LocalMusicScanUtils", "增量更新 deleteMusic: " + deleteMusic.size());
                    for (Music music : deleteMusic) {
                        removeFromArtist(music);
                        removeFromPath(music);
                    }
                    hasChange = true;
                }
                if (insertMusic != null && !insertMusic.isEmpty()) {
                    DebugLog.debug("LocalMusicScanUtils", "增量更新 insertMusic: " + insertMusic.size());
                    for (Music music : insertMusic) {
                        indexByArtist(music);
                        indexByPath(music);
                    }
                    hasChange = true;
                }
                lock.unlock();
                // Copied into a final local because the anonymous Runner needs an effectively
                // final variable.
                final boolean changedCopy = hasChange;
                EventCenter.getInstance().runOnMain(new EventCenter.Runner() {
                    @Override
                    public void call() {
                        // Decremented on the main thread; only the last pending job restores the
                        // live lists, so earlier completions leave readers on the snapshot.
                        if (--pendingUpdates == 0) {
                            artistListSnapshot = artistMemLists;
                            pathListSnapshot = pathLists;
                        }
                        if (changedCopy) {
                            notifyLocalChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * 全量更新
     */
    public void fullUpdate() {
        // The source is the current content of the local-all list, read on the background thread
        // when the job runs.
        final MusicList musicList = AppPlayer.getListManager().getList(ListType.LIST_LOCAL_ALL.getId());
        if (musicList == null) {
            DebugLog.debug("LocalMusicScanUtils", "全量更新 musicList = null");
            return;
        }
        DebugLog.debug("LocalMusicScanUtils", "全量更新 size: " + musicList.size());
        // 后台重建期间，外部读取的是副本
        if (pendingUpdates++ == 0) {
            artistListSnapshot = cloneList(artistMemLists);
            pathListSnapshot = cloneList(pathLists);
        }

        KwThreadPool.runBackground(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                // Set inside the job, so incremental calls made before the job starts still
                // redirect here.
                fullScanDone = true;
                // Everything is cleared and re-indexed in list order while readers see the
                // snapshot; group order therefore follows the order in which songs are first seen.
                artistMemLists.clear();
                artistMap.clear();
                pathLists.clear();
                pathMap.clear();
                List<Music> musics = musicList.getMusics();
                if (musics != null) {
                    for (Music music : musics) {
                        indexByArtist(music);
                        indexByPath(music);
                    }
                }
                lock.unlock();
                EventCenter.getInstance().runOnMain(new EventCenter.Runner() {
                    @Override
                    public void call() {
                        if (--pendingUpdates == 0) {
                            artistListSnapshot = artistMemLists;
                            pathListSnapshot = pathLists;
                        }
                        // Unlike incremental updates, observers are notified even when the rebuild
                        // produced the same groups.
                        notifyLocalChanged();
                    }
                });
            }
        });
    }

    /**
     * Returns true whenever storage permission is held. Otherwise it returns the flag saved when
     * the all-files settings screen was missing, so such devices are treated as permitted. For
     * example, no permission and flag true gives true.
     */
    public boolean isPermissionGranted() {
        boolean exception = ConfigPrefs.loadBoolean("appconfig", "key_all_files_access_exception", false);
        boolean ok = PermissionUtils.hasStoragePermission(KwApp.getInstance());
        if (ok) {
            return true;
        } else {
            Logger.info("LocalMusicScanUtils", "isPermissionGranted exception: " + exception);
            return exception;
        }
    }

    /**
     * The download and music-list listeners are attached before the receiver is registered. The
     * return value is what Activity.registerReceiver gives back. Undo with unregisterMediaReceiver
     * on the same activity.
     */
    public Intent registerMediaReceiver(Activity activity) {
        EventCenter.getInstance().attach(MessageTypes.DOWNLOAD, mediaListener);
        EventCenter.getInstance().attach(MessageTypes.MUSIC_LIST, listChangeListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MEDIA_EJECT");
        filter.addAction("android.intent.action.MEDIA_MOUNTED");
        filter.addAction("android.intent.action.MEDIA_REMOVED");
        filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        filter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        // The data scheme restricts matches to intents whose data uses the file scheme.
        filter.addDataScheme("file");
        return activity.registerReceiver(scanReceiver, filter);
    }

    /**
     * The start is delayed 1000 ms on the main thread and skipped if the scanner is already busy.
     * Found songs are inserted at position 0 of "local.all" only when the scan was not cancelled,
     * while scan observers are told of the finish in both cases.
     */
    public void scanPaths(final List<String> paths) {
        scanning = true;
        EventCenter.getInstance().runOnMainDelayed(1000, new EventCenter.Runner() {
            @Override
            public void call() {
                if (!AppPlayer.getScanManager().isScanning()) {
                    AppPlayer.getScanManager().startScan(paths, true, new MusicScanner.ScanListener() {
                        @Override
                        public void onScanProgress(boolean isSucc, int totalSize, int scanSize, ArrayList<Music> scanMusics) {

                        }

                        @Override
                        public void onScanStart() {
                            EventCenter.getInstance().notifyObservers(EventIds.SCAN, new EventCenter.ObserverRunner<ScanObserver>() {
                                @Override
                                public void call() {
                                    ob.onScanStart();
                                }
                            });
                        }

                        @Override
                        public void onScanFinished(boolean isCanceled, int totalScanMusic, int count,
                                      ArrayList<Music> increMusics) {
                            DebugLog.debug("LocalMusicScanUtils", "ScanListener_onScanFinished canceled " + isCanceled + ", total " + totalScanMusic);
                            scanning = false;
                            if (!isCanceled) {
                                AppPlayer.getListManager().insertMusics("local.all", increMusics, 0);
                            }
                            EventCenter.getInstance().notifyObservers(EventIds.SCAN, new EventCenter.ObserverRunner<ScanObserver>() {
                                @Override
                                public void call() {
                                    ob.onScanFinished(isCanceled, totalScanMusic, count, increMusics);
                                }
                            });
                        }
                    }, ScanOptions.getDefault());
                } else {
                    scanning = false;
                }
            }
        });
    }

    /**
     * Only download errors are handled: two specific state codes go to DownloadFailUtils, and
     * every other state and callback is ignored.
     */
    private DownloadObserver mediaListener = new DownloadObserver() {

        @Override
        @SuppressLint("NotifyDataSetChanged")
        public void onTaskChanged(DownloadTask task) {

        }

        @Override
        public void onTaskStart(DownloadTask task) {

        }

        @Override
        public void onTaskCountChanged(int totalCount) {

        }

        @Override
        public void onDownloadError(Music music, int state, String msg) {
            if (state == -7) {
                DownloadFailUtils.handleFailure(music, false);
            } else if (state == 109) {
                DownloadFailUtils.handleError(music);
            }
        }
    };

    /**
     * An exception from unregisterReceiver, for example when nothing was registered, is printed
     * and ignored, and both listeners are detached regardless.
     */
    public void unregisterMediaReceiver(Activity context) {
        try {
            context.unregisterReceiver(scanReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventCenter.getInstance().detach(MessageTypes.DOWNLOAD, mediaListener);
        EventCenter.getInstance().detach(MessageTypes.MUSIC_LIST, listChangeListener);
    }

    /**
     * Set once an automatic scan actually starts; with ignoreCache false, later calls are refused.
     */
    private boolean autoScanned = false;

    /**
     * Always passes true, so each call may scan again.
     */
    public boolean autoScan() {
        return startAutoScan(true);
    }

    /**
     * 开始自动扫描
     *
     * @param ignoreCache 是否允许重复扫描
     * @return 是否扫描
     */
    public boolean startAutoScan(boolean ignoreCache) {
        // Without permission, or the saved fallback flag, nothing is scanned.
        if (!isPermissionGranted()) {
            Logger.info("LocalMusicScanUtils", "autoScan no permission");
            return false;
        }
        if (ignoreCache || !autoScanned) {
            // When the scanner is busy this returns false without setting autoScanned.
            if (!AppPlayer.getScanManager().isScanning()) {
                autoScanned = true;
                // Pruning runs on a background job while the scan is being scheduled; a null path
                // means only missing or unreadable files are removed.
                checkLocalMusicExist(null);
                // Only storage roots that exist and are readable are scanned.
                final List<File> availbleDirs = StorageUtils.getStorageDirs();
                List<String> paths = new ArrayList<String>();
                for (File file : availbleDirs) {
                    if (file.exists() && file.canRead()) {
                        paths.add(file.getAbsolutePath());
                    }
                }

                scanPaths(paths);

                return true;
            }
        } else {
            Logger.info("LocalMusicScanUtils", "autoScan no repeat scan");
        }
        return false;
    }

    /**
     * Guards checkLocalMusicExist: set before the job is submitted and cleared when the job ends.
     */
    private volatile boolean checkingLocal;

    public void checkLocalMusicExist(final String path) {
        // A call made while a check is running is dropped, not queued, so its path is never
        // pruned.
        if (checkingLocal) {
            // only one to run
            return;
        }
        checkingLocal = true;
        KwThreadPool.runJob(KwThreadPool.JobType.IMMEDIATELY, new Runnable() {

            @Override
            public void run() {
                checkingLocal = true;
                // The labeled block lets the early exits jump to the flag reset at its end.
                check:
                {
                    final String newPath = PathUtils.convertPath(path);
                    MusicList localMusic = AppPlayer.getListManager().getList(ListType.LIST_LOCAL_ALL.getId());

                    final List<Music> deleted = new ArrayList<Music>();

                    if (localMusic == null || localMusic.isEmpty()) {
                        break check;
                    }

                    int size = localMusic.size();
                    for (int i = 0; i < size; i++) {
                        try {
                            Music music = localMusic.getMusic(i);
                            String filePath = music.filePath;

                            // With a non-empty path, songs under that prefix are removed without
                            // touching the disk, since the medium is gone. A song with a null
                            // filePath throws here; the exception is logged and that song is
                            // skipped.
                            if (!TextUtils.isEmpty(path) && filePath.startsWith(path)) {
                                deleted.add(localMusic.getMusic(i));
                                continue;
                            }

                            File file = null;
                            if (!TextUtils.isEmpty(filePath)) {
                                file = new File(filePath);
                            }

                            // Otherwise a song is removed if it has no path, its file is missing
                            // or unreadable, or PathUtils.matchPath matches it against the
                            // converted path.
                            if (file == null || !file.exists() || !file.canRead() || PathUtils.matchPath(newPath, filePath)) {
                                deleted.add(localMusic.getMusic(i));
                            }
                        } catch (Exception e) {
                            Logger.error("LocalMusicScanUtils", " m:checkLocalMusicExist", e);
                        }
                    }

                    int size2 = deleted.size();
                    if (size2 <= 0) {
                        break check;
                    }
                    Logger.info("LocalMusicScanUtils", " m:checkLocalMusicExist delete " + size2);
                    try {
                        // Removed from the local manager and from the "list.temporary" list; a
                        // failure is logged and ends the check.
                        AppPlayer.getLocalManager().removeMusics(deleted, false);
                        AppPlayer.getListManager().deleteMusics("list.temporary", deleted);
                    } catch (Exception e) {
                        Logger.error("LocalMusicScanUtils", " m:checkLocalMusicExist remove", e);
                    }
                }
                checkingLocal = false;
            }
        });
    }

    /**
     * Wraps one song and reuses the batch path.
     */
    public void insertMusic(final MusicList localMusic, final Music music, ListType listType) {
        List<Music> list = new ArrayList<>();
        list.add(music);
        insertMusics(localMusic, list, listType);
    }

    /**
     * Only the song is used: the list and type arguments are ignored, and removal goes through the
     * local manager.
     */
    public void removeMusic(final MusicList localMusic, final Music music, ListType listType) {
        List<Music> list = new ArrayList<>();
        list.add(music);
        AppPlayer.getLocalManager().removeMusics(list, false);
    }

    /**
     * listType is ignored; the append and the follow-up notification run on a background job.
     */
    public void insertMusics(final MusicList localMusic, final List<Music> musics, ListType listType) {
        KwThreadPool.runBackground(new Runnable() {
            @Override
            public void run() {
                addMusicsToList(localMusic, musics);
            }
        });
    }

    /**
     * Mount and USB attach invalidate cached storage dirs and scan the broadcast path. Every other
     * action stops playback of a song under that path, closes the now-playing screen, cancels a
     * running scan, and prunes songs under that path.
     */
    private class ScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String path = null;
            if (intent.getData() != null) {
                path = intent.getData().getPath();
            }
            DebugLog.info("LocalMusicScanUtils", "action : " + action + ",path=" + path);
            {
                if (android.content.Intent.ACTION_MEDIA_MOUNTED.equals(action)
                        || "android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action)) {
                    StorageUtils.dirsCached = false;
                    Logger.info("LocalMusicScanUtils", " ScanReceiver onReceive 正在扫描新设备，请稍等... ");
                    scanPaths(Arrays.asList(path));
                } else {
                    // Playback stops only if the status is PLAYING and the playing song's file
                    // path starts with the broadcast path.
                    final AudioControl audioControl = AppPlayer.getAudioControl();
                    Music playMusic = audioControl.getNowPlayingMusic();
                    if (audioControl.getStatus() == PlayProxy.Status.PLAYING && playMusic != null && IntParser.isValid(playMusic.filePath)) {
                        if (IntParser.isValid(path) && playMusic.filePath.startsWith(path)) {
                            audioControl.pause();
                            audioControl.stop();
                            if (FragmentLauncher.isShowing(NowPlayingFragment.class)) {
                                FragmentLauncher.close();
                            }
                        }
                    }
                    boolean isScaning = AppPlayer.getScanManager().isScanning();
                    Logger.info("LocalMusicScanUtils", " ScanReceiver onReceive 拔出U盘-isScaning：" + isScaning);

                    if (isScaning) {
                        // Cancelled before pruning so the scanner does not keep adding files from
                        // the removed medium.
                        AppPlayer.getScanManager().cancelScan();
                    }
                    checkLocalMusicExist(path);
                }
            }
        }
    }
}
