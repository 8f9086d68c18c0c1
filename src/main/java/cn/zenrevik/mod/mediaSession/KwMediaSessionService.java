package cn.zenrevik.mod.mediaSession;

import android.app.Service;
import android.content.Intent;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.IBinder;

import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.mod.lyric.LyricsInfo;

/**
 * Publishes the playback state to the system's media session while the service runs; null from
 * getInstance() until it has been started.
 */
public class KwMediaSessionService extends Service {

    private static KwMediaSessionService instance;
    private MediaSession session;
    private LyricsInfo lyrics;

    public static KwMediaSessionService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        session = new MediaSession(this, "KwMediaSession");
        session.setActive(true);
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        session.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void updateLyrics(LyricsInfo lyricsInfo, LyricsDefine.DownloadStatus status) {
        lyrics = lyricsInfo;
    }

    public LyricsInfo getLyrics() {
        return lyrics;
    }

    public void updatePlaybackState(boolean playing, boolean buffering) {
        int state = buffering ? PlaybackState.STATE_BUFFERING
                : playing ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED;
        session.setPlaybackState(new PlaybackState.Builder()
                .setState(state, PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1f).build());
    }
}
