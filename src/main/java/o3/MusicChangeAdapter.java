package o3;

import observer.PlayMusicObserver;

/**
 * Base class for music player observers: every {@link n3.MusicChangeObserver} callback does nothing
 * until overridden.
 */
public class MusicChangeAdapter implements PlayMusicObserver {
}
