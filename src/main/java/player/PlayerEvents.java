package player;

import java.util.List;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.PlayDelegate;
import m3.EventCenter;
import m3.MessageTypes;
import n3.MusicChangeObserver;
import o3.MusicListObserver;
import observers.PlayerObserver;

/**
 * Puts the player's and the lists' changes on the event bus. Play events go to
 * {@link MusicChangeObserver}s on {@link MessageTypes#PLAY_CONTROL} (both callback families: the
 * state callbacks and the older onPlayStateChanged/onProgressChanged/onPlayError ones), list
 * changes to {@link MusicListObserver}s on {@link MessageTypes#MUSIC_LIST}.
 */
final class PlayerEvents {

    /** onReadyPlay source for a song started by a play request. */
    static final int SOURCE_REQUEST = 2;

    private PlayerEvents() {
    }

    private static void play(EventCenter.ObserverRunner<MusicChangeObserver> runner) {
        EventCenter.getInstance().notifyObservers(MessageTypes.PLAY_CONTROL, runner);
    }

    static void playerReady() {
        EventCenter.getInstance().notifyObservers(MessageTypes.OBSERVER_PLAYER, new EventCenter.ObserverRunner<PlayerObserver>() {
            @Override
            public void call() {
                ob.onPlayerReady();
            }
        });
    }

    static void preStart(final Music music) {
        play(new EventCenter.ObserverRunner<MusicChangeObserver>() {
            @Override
            public void call() {
                ob.onPreStart(music, true);
                ob.onMusicChanged(music);
                ob.onWaitForBuffering();
            }
        });
    }

    static void readyPlay(final Music music) {
        play(new EventCenter.ObserverRunner<MusicChangeObserver>() {
            @Override
            public void call() {
                ob.onReadyPlay(music, SOURCE_REQUEST);
                ob.onWaitForBufferingFinish();
            }
        });
    }

    /** The song of the last run is current again (onReadyPlay source 1). */
    static void restored(final Music music) {
        play(new EventCenter.ObserverRunner<MusicChangeObserver>() {
            @Override
            public void call() {
                ob.onReadyPlay(music, 1);
            }
        });
    }

    static void realPlay(final Music music) {
        play(new EventCenter.ObserverRunner<MusicChangeObserver>() {
            @Override
            public void call() {
                ob.onRealPlay(music);
                ob.onPlayStateChanged(true);
            }
        });
    }

    static void paused() {
        play(new EventCenter.ObserverRunner<MusicChangeObserver>() {
            @Override
            public void call() {
                ob.onPause();
                ob.onPlayStateChanged(false);
            }
        });
    }

    static void continued() {
        play(new EventCenter.ObserverRunner<MusicChangeObserver>() {
            @Override
            public void call() {
                ob.onContinue();
                ob.onPlayStateChanged(true);
            }
        });
    }

    static void stopped(final boolean isEnd) {
        play(new EventCenter.ObserverRunner<MusicChangeObserver>() {
            @Override
            public void call() {
                ob.onPlayStop(isEnd);
                ob.onPlayStateChanged(false);
            }
        });
    }

    static void seek(final int position) {
        play(new EventCenter.ObserverRunner<MusicChangeObserver>() {
            @Override
            public void call() {
                ob.onSeek(position);
            }
        });
    }

    static void progress(final int position, final int bufferPosition) {
        final int duration = AppPlayer.getPlayControl().getDuration();
        play(new EventCenter.ObserverRunner<MusicChangeObserver>() {
            @Override
            public void call() {
                ob.onProgress(position, bufferPosition);
                ob.onProgressChanged(position, duration);
            }
        });
    }

    static void playFailed(final PlayDelegate.ErrorCode code) {
        play(new EventCenter.ObserverRunner<MusicChangeObserver>() {
            @Override
            public void call() {
                ob.onPlayFailed(code);
                ob.onPlayError(code);
                ob.onPlayStateChanged(false);
            }
        });
    }

    static void playModeChanged(final int mode) {
        play(new EventCenter.ObserverRunner<MusicChangeObserver>() {
            @Override
            public void call() {
                ob.onPlayModeChanged(mode);
            }
        });
    }

    static void listChanged(final String listName, final List<Music> removed, final List<Music> inserted) {
        EventCenter.getInstance().notifyObservers(MessageTypes.MUSIC_LIST, new EventCenter.ObserverRunner<MusicListObserver>() {
            @Override
            public void call() {
                ob.onListChanged(listName, inserted, removed);
            }
        });
    }

    static void listRemoved(final String listName) {
        EventCenter.getInstance().notifyObservers(MessageTypes.MUSIC_LIST, new EventCenter.ObserverRunner<MusicListObserver>() {
            @Override
            public void call() {
                ob.onListRemoved(listName);
            }
        });
    }
}
