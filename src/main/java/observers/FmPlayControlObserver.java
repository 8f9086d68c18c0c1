package observers;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.service.PlayDelegate;

/** Radio (FM) player observer ({@code m3.MessageTypes.OBSERVER_FM_PLAY_CONTROL}); all no-ops by default. */
public interface FmPlayControlObserver {
    default void onPreStart(FMContent content, boolean isPreStart) {
    }

    default void onReadyPlay(FMContent content) {
    }

    default void onRealPlay(FMContent content) {
    }

    default void onPause() {
    }

    default void onContinue() {
    }

    default void onWaitForBuffering() {
    }

    default void onWaitForBufferingFinish() {
    }

    default void onPlayStop() {
    }

    default void onPlayFailed(PlayDelegate.ErrorCode code) {
    }
}
