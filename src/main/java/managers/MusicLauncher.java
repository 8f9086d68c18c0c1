package managers;

import java.util.List;

import app.localmusic.PlayController;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.mod.pagination.playlist.Pagination;
import player.AppPlayer;

/** Starts playback of a list whose further pages join the queue when it runs out. */
public final class MusicLauncher {
    private MusicLauncher() {
    }

    /** Plays the list from index; pagination (may be null) pages the queue on. */
    public static void playList(List<Music> musicList, int index, Pagination pagination) {
        PlayController.getInstance().replaceAndPlay(musicList, index);
        AppPlayer.getPlayControl().setPagination(pagination);
    }
}
