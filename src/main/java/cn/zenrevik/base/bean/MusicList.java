package cn.zenrevik.base.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named list of songs. Its key (setId(String)/getKey()) is a text id such as "local.all";
 * getId() gives the same id as a number (its value when numeric, otherwise its hash).
 */
public class MusicList implements Serializable {
    private static final long serialVersionUID = 1L;

    private String key;
    private int id;
    private String name;
    private String showName;
    private String title;
    private String path;
    private long artistId;
    private int radioId;
    private ListType type;
    private final List<Music> musics = new ArrayList<>();

    public MusicList() {
    }

    public MusicList(ListType type) {
        this.type = type;
        if (type != null) {
            setId(type.getId());
            name = type.getName();
        }
    }

    public String getKey() {
        return key;
    }

    public int getId() {
        return id;
    }

    public void setId(String key) {
        this.key = key;
        int value;
        try {
            value = Integer.parseInt(key);
        } catch (Exception e) {
            value = key == null ? 0 : key.hashCode();
        }
        this.id = value;
    }

    public void setId(int id) {
        this.id = id;
        this.key = String.valueOf(id);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowName() {
        return TextUtils.isEmpty(showName) ? name : showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? getShowName() : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getArtistId() {
        return artistId;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    public int getRadioId() {
        return radioId;
    }

    public void setRadioId(int radioId) {
        this.radioId = radioId;
    }

    public ListType getType() {
        return type;
    }

    public ListType getListType() {
        return type;
    }

    public void setType(ListType type) {
        this.type = type;
    }

    public synchronized int size() {
        return musics.size();
    }

    public synchronized boolean isEmpty() {
        return musics.isEmpty();
    }

    /** The song at index, or null when out of range. */
    public synchronized Music get(int index) {
        return index >= 0 && index < musics.size() ? musics.get(index) : null;
    }

    public Music getMusic(int index) {
        return get(index);
    }

    /** A copy of the songs. */
    public synchronized List<Music> getMusics() {
        return new ArrayList<>(musics);
    }

    public List<Music> toList() {
        return getMusics();
    }

    public synchronized int indexOf(Music music) {
        return music == null ? -1 : musics.indexOf(music);
    }

    public int indexOfMusic(Music music) {
        return indexOf(music);
    }

    public int findIndex(Music music) {
        return indexOf(music);
    }

    /** Index of the song with this rid, or -1. */
    public synchronized int indexOf(long rid) {
        for (int i = 0; i < musics.size(); i++) {
            if (musics.get(i).rid == rid) {
                return i;
            }
        }
        return -1;
    }

    /** Index of a song with the same name and artist, or -1. */
    public synchronized int findSimilarIndex(Music music) {
        if (music == null || music.name == null) {
            return -1;
        }
        for (int i = 0; i < musics.size(); i++) {
            Music m = musics.get(i);
            if (music.name.equals(m.name) && TextUtils.equals(music.artist, m.artist)) {
                return i;
            }
        }
        return -1;
    }

    public boolean containsMusic(Music music) {
        return indexOf(music) >= 0;
    }

    public synchronized void addMusic(Music music) {
        if (music != null) {
            musics.add(music);
        }
    }

    public synchronized void addMusics(List<Music> list) {
        if (list != null) {
            for (Music m : list) {
                if (m != null) {
                    musics.add(m);
                }
            }
        }
    }

    public synchronized boolean removeMusic(Music music) {
        return musics.remove(music);
    }

    public synchronized void clear() {
        musics.clear();
    }

    @Override
    public String toString() {
        return "MusicList{" + key + ", " + name + ", size=" + size() + "}";
    }
}
