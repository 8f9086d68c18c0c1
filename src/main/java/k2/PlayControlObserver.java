package k2;

import cn.zenrevik.changtingkit.service.PlayDelegate;

/**
 * Audiobook play-control observer, kept in {@code i2.ListenerRegistry} under
 * {@code i2.ObserverIds.PLAY_FAILED}. Every callback does nothing by default.
 */
public abstract class PlayControlObserver {

    /** Playback failed; overseas tells whether the failure came from the overseas check. */
    public void onPlayFailedV2(PlayDelegate.ErrorCode error, boolean overseas, long positionMills, long durationMills) {
    }

    public void onPlayFailed(PlayDelegate.ErrorCode error, long positionMills, long durationMills) {
    }

    /** Playback really started (first audio out). */
    public void onRealPlay() {
    }
}
