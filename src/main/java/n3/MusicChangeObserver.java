package n3;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.PlayDelegate;

/**
 * Music player observer ({@code m3.MessageTypes.PLAY_CONTROL}). Every callback does nothing by
 * default; {@link o3.MusicChangeAdapter} is the class to extend.
 */
public interface MusicChangeObserver {
    // state
    default void onPreStart(Music music, boolean isPreStart) {
    }

    default void onReadyPlay(Music music, int source) {
    }

    default void onRealPlay(Music music) {
    }

    default void onPlay(Music music) {
    }

    default void onPlayStart(Music music) {
    }

    default void onPlayStarting(Music music) {
    }

    default void onPlayMusic(Music music) {
    }

    default void onMusicPrepared(Music music) {
    }

    default void onPause() {
    }

    default void onPlayPaused() {
    }

    default void onContinue() {
    }

    default void onResume() {
    }

    default void onPlayStop(boolean isEnd) {
    }

    default void onPlayStopped() {
    }

    default void onPlayComplete(Music music) {
    }

    default void onPlayStateChanged() {
    }

    default void onPlayStateChanged(boolean isPlaying) {
    }

    // buffering and position
    default void onWaitForBuffering() {
    }

    default void onWaitForBufferingFinish() {
    }

    default void onBufferingChanged() {
    }

    default void onSeek(int position) {
    }

    default void onProgress(int playPos, int bufferPos) {
    }

    default void onProgressChanged(int currentTime, int totalTime) {
    }

    // music and list
    default void onMusicChanged(Music music) {
    }

    default void onPlayMusicChanged(Music music) {
    }

    default void onMusicRemoved(Music music) {
    }

    default void onPlaylistChanged() {
    }

    default void onPlayListChanged() {
    }

    default void onPlayModeChanged(int mode) {
    }

    // errors
    default void onPlayFailed(PlayDelegate.ErrorCode code) {
    }

    default void onPlayError(PlayDelegate.ErrorCode code) {
    }
}
