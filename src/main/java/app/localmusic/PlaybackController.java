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
        // Types 1 and 4 go to the CT player. Type 5 stops the external player and then the main
        // player. Any other type does nothing.
        switch (type) {
            case 1:
            case 4:
                AppPlayer.getCtPlayControl().stop();
                break;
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
            case 4:
                AppPlayer.getCtPlayControl().pause();
                break;
            case 5:
                ExternalPlayManager.getInstance().pause();
                AppPlayer.getPlayControl().pause();
                break;
        }
    }
}
