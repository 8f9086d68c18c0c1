package player;

import cn.zenrevik.base.bean.Music;

/**
 * Copies of songs in the user's cloud drive: no song has a cloud copy to play from.
 */
public class CloudControl {

    CloudControl() {
    }

    /** The path of the song's cloud copy, or null when it has none. */
    public String getCloudPath(Music music) {
        return null;
    }
}
