package cn.zenrevik.mod.lyric;

import f8.EventIds;
import m3.EventCenter;
import observeradapters.LyricObserver;

/**
 * Holds the lyrics of the song now playing and tells lyric observers
 * ({@link EventIds#OBSERVER_LYRIC}) when they change. There are none until some code hands them
 * in through {@link #notifyLyrics}.
 */
public final class LyricsManager {

    private static volatile LyricsInfo current;
    private static volatile LyricsDefine.DownloadStatus status = LyricsDefine.DownloadStatus.NONE;

    private LyricsManager() {
    }

    /** Sets (or, with null, clears) the current lyrics and tells the observers. */
    public static void notifyLyrics(final LyricsInfo lyrics, final LyricsDefine.DownloadStatus newStatus) {
        current = lyrics;
        status = newStatus == null ? LyricsDefine.DownloadStatus.NONE : newStatus;
        final LyricsDefine.DownloadStatus sent = status;
        EventCenter.getInstance().notifyObservers(EventIds.OBSERVER_LYRIC, new EventCenter.ObserverRunner<LyricObserver>() {
            @Override
            public void call() {
                ob.onLyrics(sent, lyrics, null, false);
            }
        });
    }

    public static LyricsInfo getLyrics() {
        return current;
    }

    public static LyricsDefine.DownloadStatus getStatus() {
        return status;
    }
}
