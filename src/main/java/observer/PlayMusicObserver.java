package observer;

import n3.MusicChangeObserver;

/** The music player observer under the name some pages use. */
public interface PlayMusicObserver extends MusicChangeObserver {
}
