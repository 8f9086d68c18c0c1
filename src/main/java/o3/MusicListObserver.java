package o3;

import java.util.List;

import cn.zenrevik.base.bean.Music;
import m3.MusicListListener;

/**
 * Music list observer ({@code m3.MessageTypes.MUSIC_LIST}). Every callback does nothing by default.
 * A list change (list name, added songs, removed songs; both null when the whole list changed) is
 * passed on from onListChanged(name, ...) to onMusicListChanged, updateMusic, onListChanged() and
 * onChanged(), so an observer may override whichever form it uses.
 */
public interface MusicListObserver extends MusicListListener {
    default void onListChanged(String listName, List<Music> inserted, List<Music> deleted) {
        onMusicListChanged(listName, inserted, deleted);
    }

    default void onMusicListChanged(String listName, List<Music> inserted, List<Music> deleted) {
        updateMusic(listName, inserted, deleted);
    }

    default void updateMusic(String listName, List<Music> inserted, List<Music> deleted) {
        onListChanged();
    }

    default void onListChanged() {
        onChanged();
    }

    default void onChanged() {
    }

    default void onAllListsLoaded() {
    }

    default void onListAdded(String listName) {
    }

    default void onListRemoved(String listName) {
    }
}
