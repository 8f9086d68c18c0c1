package app.localmusic;

import extplayer.ExternalPlayManager;
import player.AppPlayer;

/**
 * 播放控制器 - 暂停、停止指定类型的播放
 */
public final class PlaybackController {
    
    public static final PlaybackController INSTANCE = new PlaybackController();
    
    private PlaybackController() {
    }
    
    /**
     * 停止播放指定类型的音乐
     */
    public void stopPlayback(final int type) {
        // Type 1 (music starts) stops the CT (audiobook) player. Types 4 and 5 (a book or a radio
        // starts) stop the external player and then the main player. Any other type does nothing.
        switch (type) {
            case 1:
                AppPlayer.getCtPlayControl().stop();
                break;
            case 4:
            case 5:
                ExternalPlayManager.getInstance().stop();
                AppPlayer.getPlayControl().stop();
                break;
        }
    }
    
    /**
     * 暂停播放指定类型的音乐
     */
    public void pausePlayback(final int type) {
        // Uses the same type mapping as stopPlayback.
        switch (type) {
            case 1:
                AppPlayer.getCtPlayControl().pause();
                break;
            case 4:
            case 5:
                ExternalPlayManager.getInstance().pause();
                AppPlayer.getPlayControl().pause();
                break;
        }
    }
}
