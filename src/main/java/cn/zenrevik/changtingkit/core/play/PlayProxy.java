package cn.zenrevik.changtingkit.core.play;

/**
 * The audiobook player as other modules see it.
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
}
