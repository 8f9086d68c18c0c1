package tingshuplay;

import k2.PlayControlObserver;

/**
 * Audiobook player observer attached to {@code tingshu.TingShuEventCenter} under
 * {@code TingShuEvents.OBSERVER_PLAY_CONTROL}. Every callback does nothing by default.
 */
public abstract class CTPlayControlObserver extends PlayControlObserver {

    public void onPreStart(boolean buffering) {
    }

    public void onReadyPlay() {
    }

    public void onPause() {
    }

    public void onContinue() {
    }

    public void onWaitForBuffering() {
    }

    public void onWaitForBufferingFinish() {
    }

    public void onSeek(int position) {
    }

    public void onPlayStop(boolean isEnd) {
    }

    public void onPlayStarted(boolean isDownload) {
    }

    public void onPaused() {
    }

    public void onResumed() {
    }

    public void onStopped() {
    }

    public void onChapterSwitched() {
    }
}
