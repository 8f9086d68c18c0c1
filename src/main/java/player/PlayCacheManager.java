package player;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.unkeep.base.bean.PlayCacheType;

/**
 * Songs kept from earlier playback for offline play. The player of this build streams nothing
 * into a cache (it plays files), so every cache type is empty.
 */
public class PlayCacheManager {

    PlayCacheManager() {
    }

    public List<Music> getMusicList(PlayCacheType type) {
        return new ArrayList<>();
    }
}
