package cn.zenrevik.kwmusiccar.KwCarPlay;

import android.content.Context;
import android.content.Intent;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.unkeep.base.bean.PlayFrom;
import log.Logger;

/**
 * Stand-in for the car-play link to the head unit (a car device, which is not rebuilt here). It
 * keeps the last state it was told and reports no car-play launch, so the app runs on its own.
 */
public final class KwCarPlay {

    public enum PlayFailedMode { AUDIO_FAILED }

    private static final String TAG = "KwCarPlay";
    private static int carPlayActive;
    private static int carPlayPage;
    private static PlayFrom playFrom = PlayFrom.OTHER;
    private static String tip = "";

    private KwCarPlay() {
    }

    public static void setCarPlayActive(int active) {
        carPlayActive = active;
    }

    public static int getCarPlayActive() {
        return carPlayActive;
    }

    /** No head unit launches the app here. */
    public static boolean isCarPlayLaunch(Intent intent) {
        return false;
    }

    public static boolean isCarPlayBack(Intent intent) {
        return false;
    }

    public static boolean isEnterBackFromIntent(Intent intent) {
        return false;
    }

    public static boolean isReceiverPause() {
        return false;
    }

    public static void onCarPlayResume() {
        Logger.debug(TAG, "onCarPlayResume");
    }

    public static void setCarPlayPage(int page) {
        carPlayPage = page;
    }

    public static void setPlayFrom(PlayFrom from) {
        playFrom = from;
    }

    public static PlayFrom getPlayFrom() {
        return playFrom;
    }

    public static void updateTip(String text) {
        tip = text;
    }

    public static void setMusicState(Music music, int state) {
        Logger.debug(TAG, "music state " + state);
    }

    public static void notifyPlayMode(int mode) {
        Logger.debug(TAG, "play mode " + mode);
    }

    public static void notifyPlayerState(PlayerState state) {
    }

    public static void notifyPlayState(Context context, int state) {
    }

    public static void notifyPaused() {
    }

    public static void notifyPlayFailed(PlayFailedMode mode) {
        Logger.debug(TAG, "play failed " + mode);
    }

    public static void notifyFocusState(Context context, int state, boolean transientLoss) {
    }

    public static void notifyLogin(boolean success, int code, String message) {
    }

    public static void notifyLoginResult(boolean success, String message) {
    }

    public static void notifyLogout() {
    }

    public static void notifyVipResult(boolean success, String message) {
    }

    public static void setLoginState(int state) {
    }

    public static void sendLoginState(int state) {
    }
}
