package player;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;

/**
 * The library of local song files. It is stored as the {@link ListType#LIST_LOCAL_ALL} list of
 * the {@link ListManager}, newest songs first.
 */
public class LocalManager {

    private final ListManager listManager;

    LocalManager(ListManager listManager) {
        this.listManager = listManager;
    }

    private static String key() {
        return ListType.LIST_LOCAL_ALL.getId();
    }

    /** Adds songs that are not in the library yet, at the front. */
    public void addMusics(List<Music> musics) {
        listManager.insertMusics(key(), musics, 0);
    }

    /** Removes songs from the library; with deleteFile their files are deleted as well. */
    public void removeMusics(List<Music> musics, boolean deleteFile) {
        if (musics == null || musics.isEmpty()) {
            return;
        }
        listManager.deleteMusics(key(), musics);
        if (deleteFile) {
            for (Music music : musics) {
                if (music != null && !TextUtils.isEmpty(music.filePath)) {
                    File file = new File(music.filePath);
                    if (file.isFile() && !file.delete()) {
                        android.util.Log.w("LocalManager", "cannot delete " + music.filePath);
                    }
                }
            }
        }
    }

    /** Removes songs from the library and keeps their files. */
    public void deleteMusics(List<Music> musics) {
        removeMusics(musics, false);
    }

    /** The library song with this file path, else a song read from the file; null when there is no such file. */
    public Music findByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        for (Music music : listManager.getMusics(key())) {
            if (path.equals(music.filePath)) {
                return music;
            }
        }
        File file = new File(path);
        return file.isFile() ? scan.MusicScanner.toMusic(file) : null;
    }

    public List<Music> getMusics() {
        return new ArrayList<>(listManager.getMusics(key()));
    }
}
