package player;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.PlayProxy;

/**
 * The minimal transport of the music player: what plays, in which state, and pause / stop.
 */
public interface AudioControl {

    Music getNowPlayingMusic();

    PlayProxy.Status getStatus();

    void pause();

    void stop();
}
