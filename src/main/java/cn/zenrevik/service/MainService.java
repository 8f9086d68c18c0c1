package cn.zenrevik.service;

import java.util.List;

import cn.zenrevik.base.bean.Music;
import player.AppPlayer;
import player.PlayControl;

/**
 * The player service. The player runs in the app's own process, so the "remote" service is
 * connected as soon as the player exists.
 */
public final class MainService {
    private static final MainService INSTANCE = new MainService();
    private static volatile boolean connected;

    private MainService() {
    }

    public static MainService getInstance() {
        return INSTANCE;
    }

    public static boolean isRemoteServiceConnected() {
        return connected;
    }

    public static void connectRemoteService() {
        AppPlayer.getInstance();
        connected = true;
    }

    public static PlayProxy getPlayProxy() {
        return AppPlayer.getPlayProxy();
    }

    /** Takes deleted songs out of the play queue. */
    public void removeMusics(List<Music> musics) {
        AppPlayer.getListManager().deleteMusics(PlayControl.queueKey(), musics);
    }
}
