package listeners;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.Music;
import o3.MusicListObserver;

/**
 * Base class for list listeners. A list change arriving as
 * {@link #onListChanged(String, List, List)} is split: with song lists it goes to
 * {@link #onMusicsChanged} (note: removed songs first), with both lists null to
 * {@link #onListChanged(String)}. Every callback does nothing by default.
 */
public class MusicListListenerAdapter implements MusicListObserver {

    @Override
    public void onListChanged(String listId, List<Music> inserted, List<Music> deleted) {
        if (inserted == null && deleted == null) {
            onListChanged(listId);
        } else {
            onMusicsChanged(listId, deleted, inserted);
        }
    }

    /** Songs were removed from and/or inserted into a list. */
    public void onMusicsChanged(String listId, List<Music> delMusics, List<Music> insertMusics) {
    }

    /** A list changed as a whole. */
    public void onListChanged(String listId) {
    }

    public void onMusicListUpdated(boolean isHotCache, int listType, int sourceType, ArrayList<Music> tracks) {
    }

    public void onSourceChanged() {
    }
}
