package audio;

import cn.zenrevik.service.PlayDelegate;
import media.PlayError;

/**
 * Events of an {@link AudioPlayer}; called on the main thread.
 */
public interface PlayerCallback {

    void onSeek(int current, int duration);

    void onSeekComplete(int error, long savedProgress);

    /** Position as a 0..1 share of the length. */
    void onProgressUpdate(float percent);

    void onBufferingUpdate(int percent);

    void onPlayFailed(PlayError error);

    void onStatusChanged(PlayDelegate.Status newStatus);

    /** The new status as a {@link cn.zenrevik.service.PlayProxy.Status} ordinal. */
    void onPlayStateChanged(int playStatus);

    void onPause();

    void onResume();

    /** The source stalled; the owner may prepare it again. */
    void onRetry();

    void onBuffering();
}
