package n3;

import o3.MusicListObserver;

/** A page showing the local lists: list changes plus list renames and state changes. */
public interface LocalDataListener extends MusicListObserver {
    default void onNameChanged(String name) {
    }

    default void onListRenamed(String oldName, String newName) {
    }

    default void onListStateChanged() {
    }
}
