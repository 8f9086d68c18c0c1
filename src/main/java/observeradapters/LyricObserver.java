package observeradapters;

import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.mod.lyric.LyricsInfo;
import m3.MusicListListener;

/** Lyrics and artist picture downloads ({@code f8.EventIds.OBSERVER_LYRIC}); no-ops by default. */
public class LyricObserver implements MusicListListener {
    public void onHeadPic(LyricsDefine.DownloadStatus status, String path) {
    }

    public void onLyrics(LyricsDefine.DownloadStatus status, LyricsInfo lyrics, LyricsInfo extraLyrics, boolean isLocal) {
    }
}
