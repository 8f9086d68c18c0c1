package app.localmusic;

import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.bean.Music;
import player.AppPlayer;
import player.PlayControl;

/**
 * Whether the song now playing comes from the user's cloud drive, and switching it there.
 */
public final class MusicPlayChecker {

    public static final MusicPlayChecker INSTANCE = new MusicPlayChecker();

    private MusicPlayChecker() {
    }

    /** True while this song plays from its cloud copy. */
    public boolean isPlayingCloud(Music music) {
        PlayControl control = AppPlayer.getPlayControl();
        return music != null && control.isCloudMode() && music.equals(control.getNowPlayingMusic());
    }

    /** A song playing from its cloud copy has no selectable quality. */
    public boolean isBlocked(Music music) {
        return isPlayingCloud(music);
    }

    /**
     * Plays the current song from its cloud copy, from the current position. False when there is
     * no song or it has no cloud copy.
     */
    public boolean playCloud() {
        PlayControl control = AppPlayer.getPlayControl();
        Music music = control.getNowPlayingMusic();
        String path = music == null ? null : AppPlayer.getCloudControl().getCloudPath(music);
        if (TextUtils.isEmpty(path)) {
            Log.i("MusicPlayChecker", "no cloud copy to play");
            return false;
        }
        int position = control.getCurrentPos();
        music.filePath = path;
        control.setCloudMode(true);
        control.play(music, position);
        return true;
    }

    /**
     * A song that cannot be played online (no copyright) still plays when it is a local file:
     * then the list is played from it and true is returned.
     */
    public boolean tryPlayAlternative(java.util.List<Music> list, int position) {
        Music music = list == null || position < 0 || position >= list.size() ? null : list.get(position);
        if (music == null || TextUtils.isEmpty(music.filePath) || !new java.io.File(music.filePath).isFile()) {
            return false;
        }
        playcontrol.PlayController.getInstance().play(list, position);
        return true;
    }
}
