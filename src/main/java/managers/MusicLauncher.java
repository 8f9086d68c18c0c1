package managers;

import java.util.List;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.mod.pagination.playlist.Pagination;
import network.ArtistNetwork;
import player.AppPlayer;

/** Starts playback on the music player once the controller has taken audio focus. */
public final class MusicLauncher {
    private MusicLauncher() {
    }

    /** Plays the list from index; pagination (may be null) pages the queue on. */
    public static void playList(List<Music> musicList, int index, Pagination pagination) {
        AppPlayer.getMusicPlayer().play(musicList, index, 0);
        AppPlayer.getMusicPlayer().setPagination(pagination);
    }

    /** Plays the song, adding it to the play queue after the current one when it is not there. */
    public static void playAndAdd(Music music) {
        AppPlayer.getMusicPlayer().play(music, 0);
    }

    /** Plays a song list of the catalogue from its first song; a failed or empty answer plays nothing. */
    public static void playPlaylist(long playlistId, String playlistName) {
        ArtistNetwork.requestSongListMusics(playlistId, 0, 100, null, result -> {
            if (result.isSuccess() && result.getData() != null && result.getData().getList() != null
                    && !result.getData().getList().isEmpty()) {
                AppPlayer.getMusicPlayer().play(result.getData().getList(), 0, 0);
            } else {
                android.util.Log.w("MusicLauncher", "song list " + playlistId + " " + playlistName + " has no songs");
            }
        });
    }
}
