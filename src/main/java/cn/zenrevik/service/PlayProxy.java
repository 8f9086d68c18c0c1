package cn.zenrevik.service;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.bean.ContentPlayInfo;

/**
 * The music player as other modules see it. Status ordinals are compared as ints by some callers
 * (audio players report them), so the order of the constants is part of the contract:
 * INIT 0, BUFFERING 1, PLAYING 2, PAUSE 3, STOP 4.
 */
public interface PlayProxy {

    enum Status {
        INIT,
        BUFFERING,
        PLAYING,
        PAUSE,
        STOP
    }

    Status getStatus();

    Music getCurrentMusic();

    void pause();

    /** Bitrate and format of what plays now, or null when nothing does. */
    ContentPlayInfo getContentPlayInfo();
}
