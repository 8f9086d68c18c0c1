package player;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.unkeep.base.bean.MusicListMem;

/**
 * Named song lists (favourites, recent plays, local songs, the play queue...), kept in memory and
 * in the local store (one file per list under files/lists), so they survive a restart.
 * A list is created on its first insert. {@link #getList} hands out a snapshot: changing the
 * returned object does not change the stored list, only the methods of this class do. Every
 * change is announced through {@link PlayerEvents#listChanged}.
 * <p>
 * Names that equal a {@link ListType} key (id, name or list name) are stored under that key, so
 * "local.all" and ListType.LIST_LOCAL_ALL.getId() name the same list.
 */
public class ListManager {

    /** Insert result: the song could not be added. */
    public static final int RESULT_FAIL = -1;
    /** Insert result: the list is at its maximum size. */
    public static final int RESULT_FULL = -2;

    private final Map<String, ArrayList<Music>> lists = new LinkedHashMap<>();
    private boolean loaded;

    ListManager() {
    }

    /** The stored key for a list name; null for an empty name. */
    public static String keyOf(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        ListType type = typeOf(name);
        return type != null ? type.getId() : name;
    }

    private static ListType typeOf(String name) {
        for (ListType type : ListType.values()) {
            if (name.equals(type.getId()) || name.equals(type.getName()) || name.equals(type.getListName())) {
                return type;
            }
        }
        return null;
    }

    public synchronized boolean isReady() {
        return true;
    }

    /** A snapshot of the list, or null when no list has that name. */
    public synchronized MusicList getList(String name) {
        String key = keyOf(name);
        if (key == null) {
            return null;
        }
        ArrayList<Music> musics = store().get(key);
        if (musics == null) {
            return null;
        }
        ListType type = typeOf(key);
        MusicListMem snapshot = new MusicListMem(type != null ? type : ListType.LIST_USER_CREATE);
        snapshot.setId(key);
        snapshot.setName(key);
        snapshot.addMusics(new ArrayList<>(musics));
        return snapshot;
    }

    public MusicList getMusicList(String name) {
        return getList(name);
    }

    /** A copy of the songs of a list; empty when there is no such list. */
    public synchronized List<Music> getMusics(String name) {
        String key = keyOf(name);
        ArrayList<Music> musics = key == null ? null : store().get(key);
        return musics == null ? new ArrayList<Music>() : new ArrayList<>(musics);
    }

    /** The names of all stored lists, in creation order. */
    public synchronized List<String> getListNames() {
        return new ArrayList<>(store().keySet());
    }

    /**
     * Puts the song at position (clamped to the list). A song already in the list is moved rather
     * than duplicated. Returns the new index, {@link #RESULT_FULL} when a limited list is full, or
     * {@link #RESULT_FAIL} for a null song or name.
     */
    public int insertMusic(String name, Music music, int position) {
        String key = keyOf(name);
        if (key == null || music == null) {
            return RESULT_FAIL;
        }
        List<Music> removed = new ArrayList<>();
        int index;
        synchronized (this) {
            ArrayList<Music> musics = listFor(key);
            int old = musics.indexOf(music);
            if (old >= 0) {
                removed.add(musics.remove(old));
            }
            ListType type = typeOf(key);
            if (old < 0 && type != null && type.getMaxSize() > 0 && musics.size() >= type.getMaxSize()) {
                return RESULT_FULL;
            }
            index = Math.max(0, Math.min(position, musics.size()));
            musics.add(index, music);
            changed(key);
        }
        PlayerEvents.listChanged(key, removed, Collections.singletonList(music));
        return index;
    }

    /** Inserts the songs in order starting at position; songs already in the list are skipped. */
    public void insertMusics(String name, List<Music> toInsert, int position) {
        String key = keyOf(name);
        if (key == null || toInsert == null || toInsert.isEmpty()) {
            return;
        }
        List<Music> added = new ArrayList<>();
        synchronized (this) {
            ArrayList<Music> musics = listFor(key);
            int index = Math.max(0, Math.min(position, musics.size()));
            for (Music music : toInsert) {
                if (music != null && !musics.contains(music) && !added.contains(music)) {
                    added.add(music);
                }
            }
            musics.addAll(index, added);
            changed(key);
        }
        if (!added.isEmpty()) {
            PlayerEvents.listChanged(key, new ArrayList<Music>(), added);
        }
    }

    public void insertMusic(String name, List<Music> toInsert, int position) {
        insertMusics(name, toInsert, position);
    }

    /** Appends a song at the end; see {@link #insertMusic}. */
    public int addMusic(String name, Music music) {
        return insertMusic(name, music, Integer.MAX_VALUE);
    }

    /** Replaces the whole content of a list (the list is created when missing). */
    public void replaceMusics(String name, List<Music> newMusics) {
        String key = keyOf(name);
        if (key == null) {
            return;
        }
        List<Music> removed;
        List<Music> added = new ArrayList<>();
        synchronized (this) {
            ArrayList<Music> musics = listFor(key);
            removed = new ArrayList<>(musics);
            musics.clear();
            if (newMusics != null) {
                for (Music music : newMusics) {
                    if (music != null) {
                        added.add(music);
                    }
                }
            }
            musics.addAll(added);
            changed(key);
        }
        PlayerEvents.listChanged(key, removed, added);
    }

    /** Removes the song; returns how many entries were removed (0 or 1). */
    public int removeMusic(String name, Music music) {
        String key = keyOf(name);
        if (key == null || music == null) {
            return 0;
        }
        synchronized (this) {
            ArrayList<Music> musics = store().get(key);
            if (musics == null || !musics.remove(music)) {
                return 0;
            }
            changed(key);
        }
        PlayerEvents.listChanged(key, Collections.singletonList(music), new ArrayList<Music>());
        return 1;
    }

    public int deleteMusic(String name, Music music) {
        return removeMusic(name, music);
    }

    /** Removes the song at position; out-of-range positions change nothing. */
    public void deleteMusic(String name, int position) {
        String key = keyOf(name);
        if (key == null) {
            return;
        }
        Music removed;
        synchronized (this) {
            ArrayList<Music> musics = store().get(key);
            if (musics == null || position < 0 || position >= musics.size()) {
                return;
            }
            removed = musics.remove(position);
            changed(key);
        }
        PlayerEvents.listChanged(key, Collections.singletonList(removed), new ArrayList<Music>());
    }

    /** Removes every given song from the list. */
    public void deleteMusics(String name, List<Music> toDelete) {
        String key = keyOf(name);
        if (key == null || toDelete == null || toDelete.isEmpty()) {
            return;
        }
        List<Music> removed = new ArrayList<>();
        synchronized (this) {
            ArrayList<Music> musics = store().get(key);
            if (musics == null) {
                return;
            }
            for (Music music : toDelete) {
                if (music != null && musics.remove(music)) {
                    removed.add(music);
                }
            }
            if (removed.isEmpty()) {
                return;
            }
            changed(key);
        }
        PlayerEvents.listChanged(key, removed, new ArrayList<Music>());
    }

    /** Drops a whole list. */
    public void deleteList(String name) {
        String key = keyOf(name);
        if (key == null) {
            return;
        }
        ArrayList<Music> removed;
        synchronized (this) {
            removed = store().remove(key);
            if (loaded) {
                fileOf(key).delete();
            }
        }
        if (removed != null) {
            PlayerEvents.listRemoved(key);
        }
    }

    /** The lists, read from the local store on first use. */
    private Map<String, ArrayList<Music>> store() {
        if (!loaded && KwApp.getInstance() != null) {
            loaded = true;
            File[] files = dir().listFiles();
            if (files != null) {
                for (File file : files) {
                    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                        @SuppressWarnings("unchecked")
                        ArrayList<Music> musics = (ArrayList<Music>) in.readObject();
                        lists.put(URLDecoder.decode(file.getName(), "UTF-8"), musics);
                    } catch (Exception e) {
                        Log.w("ListManager", "cannot read list " + file.getName(), e);
                    }
                }
            }
        }
        return lists;
    }

    /** A list changed: it is written to the local store. */
    private void changed(String key) {
        if (!loaded) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeObject(new ArrayList<>(lists.get(key)));
        } catch (Exception e) {
            Log.w("ListManager", "cannot save list " + key, e);
        }
    }

    private static File dir() {
        File dir = new File(KwApp.getInstance().getFilesDir(), "lists");
        dir.mkdirs();
        return dir;
    }

    private static File fileOf(String key) {
        try {
            return new File(dir(), URLEncoder.encode(key, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private ArrayList<Music> listFor(String key) {
        ArrayList<Music> musics = store().get(key);
        if (musics == null) {
            musics = new ArrayList<>();
            store().put(key, musics);
        }
        return musics;
    }
}
