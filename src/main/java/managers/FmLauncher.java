package managers;

import java.util.List;

import cn.zenrevik.base.bean.fm.FMContent;
import player.AppPlayer;

/** Starts a station of an FM list. */
public final class FmLauncher {
    private FmLauncher() {
    }

    /** Makes the station at index current in the FM player; an index outside the list does nothing. */
    public static void play(List<FMContent> list, int index) {
        if (list != null && index >= 0 && index < list.size()) {
            AppPlayer.getFmPlayer().setCurrentContent(list.get(index));
        }
    }
}
