package app.localmusic;

import java.util.List;

import cn.zenrevik.base.bean.Music;
import helper.DeviceModel;
import player.AppPlayer;

/** Questions about the local (scanned) songs. */
public final class LocalMusicManager {
    private static final LocalMusicManager INSTANCE = new LocalMusicManager();

    private LocalMusicManager() {
    }

    public static LocalMusicManager getInstance() {
        return INSTANCE;
    }

    /** The device model type the layouts adapt to (see DeviceModel). */
    public static int mode() {
        return DeviceModel.getType();
    }

    /** Whether a song of that id is among the local songs. */
    public boolean containsMusic(long musicId) {
        List<Music> musics = AppPlayer.getLocalManager().getMusics();
        if (musics != null) {
            for (Music m : musics) {
                if (m != null && m.rid == musicId) {
                    return true;
                }
            }
        }
        return false;
    }
}
