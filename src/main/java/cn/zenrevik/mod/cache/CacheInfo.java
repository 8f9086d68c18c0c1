package cn.zenrevik.mod.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.kwmusiccar.KwApp;
import player.AppPlayer;
import r2.LocalBookDatabase;

/**
 * A clearable cache: the downloaded songs (files in the app's music folder, listed in the
 * finished-download list), the downloaded book chapters (the app's "chapters" folder), or the
 * "all" row over other caches. {@link #size} is the byte count found by the last calc call.
 */
public class CacheInfo implements ICache {

    public static final int TYPE_MUSIC = 2;
    public static final int TYPE_CHAPTER = 19;
    public static final int TYPE_ALL = 0;

    private final String name;
    private int type;
    private boolean checked;
    private List<CacheInfo> parts = new ArrayList<>();
    public long size;

    public CacheInfo(String name) {
        this.name = name;
    }

    /** The "all" row over these caches. */
    public static CacheInfo all(String name, List<CacheInfo> parts) {
        CacheInfo all = new CacheInfo(name);
        all.type = TYPE_ALL;
        all.parts = new ArrayList<>(parts);
        for (CacheInfo part : parts) {
            all.size += part.size;
        }
        return all;
    }

    public static File folder(int type) {
        Context context = KwApp.getInstance();
        if (context == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(type == TYPE_MUSIC ? Environment.DIRECTORY_MUSIC : "chapters");
        if (dir == null) {
            dir = new File(context.getFilesDir(), type == TYPE_MUSIC ? "music" : "chapters");
        }
        return dir;
    }

    public CacheInfo calcMusicCache(int type) {
        this.type = type;
        size = sizeOf(folder(TYPE_MUSIC));
        return this;
    }

    public CacheInfo calcChapterCache(int type) {
        this.type = type;
        size = sizeOf(folder(TYPE_CHAPTER));
        return this;
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (!file.delete()) {
            android.util.Log.w("CacheInfo", "cannot delete " + file);
        }
    }

    @Override
    public long clear() {
        long freed = 0;
        if (type == TYPE_ALL) {
            for (CacheInfo part : parts) {
                freed += part.clear();
            }
        } else {
            File dir = folder(type == TYPE_MUSIC ? TYPE_MUSIC : TYPE_CHAPTER);
            freed = sizeOf(dir);
            File[] children = dir == null ? null : dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
            if (type == TYPE_MUSIC) {
                // The downloaded songs are gone with their files.
                List<Music> done = AppPlayer.getListManager().getMusics(ListType.LIST_DOWNLOAD_FINISHED.getId());
                AppPlayer.getListManager().deleteMusics(ListType.LIST_DOWNLOAD_FINISHED.getId(), done);
            } else {
                // So are the downloaded chapters.
                LocalBookDatabase books = LocalBookDatabase.getInstance();
                for (BookBean book : books.queryBooks()) {
                    for (ChapterBean chapter : books.queryChapters(book.mBookId)) {
                        books.deleteChapter(chapter);
                    }
                }
            }
        }
        size = 0;
        return freed;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean isSelectAllItem() {
        return type == TYPE_ALL;
    }
}
