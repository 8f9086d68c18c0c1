package cn.zenrevik.unkeep.vip.charge;

import java.util.List;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.NetResource;
import model.JsonResult;
import network.ArtistNetwork;

/**
 * Loads a song's charge and resource information (its qualities, sizes and formats) before a
 * quality or download list is built. A song whose resources are already known succeeds at once;
 * otherwise the resources are asked from the server and copied onto the song.
 */
public class ChargeHelper {

    public interface ChargeCallback {
        void onSuccess();

        void onFailed();
    }

    public void fetch(Music music, ChargeCallback callback) {
        fetchStatic(music, callback);
    }

    public static void fetchStatic(Music music, ChargeCallback callback) {
        if (callback == null) {
            return;
        }
        if (music == null || music.rid <= 0) {
            callback.onFailed();
            return;
        }
        if (hasResources(music) && music.getFileInfo() != null && music.getFileInfo().fileSize > 0) {
            callback.onSuccess();
            return;
        }
        ArtistNetwork.fetchMusicQuality(new long[]{music.rid}, res -> onFetched(music, res, callback));
    }

    private static boolean hasResources(Music music) {
        return music.resourceInfo != null && !music.resourceInfo.isEmpty();
    }

    private static void onFetched(Music music, JsonResult<?> res, ChargeCallback callback) {
        if (res != null && res.isSuccess() && res.getData() instanceof List) {
            for (Object o : (List<?>) res.getData()) {
                if (o instanceof Music && ((Music) o).rid == music.rid) {
                    music.resourceInfo = ((Music) o).resourceInfo;
                }
            }
        }
        if (!hasResources(music)) {
            callback.onFailed();
            return;
        }
        long size = 0;
        for (NetResource r : music.resourceInfo) {
            if (r != null && r.size > size) {
                size = r.size;
            }
        }
        Music.FileInfo info = music.getFileInfo() != null ? music.getFileInfo() : new Music.FileInfo();
        if (info.fileSize <= 0) {
            info.fileSize = size;
        }
        music.setFileInfo(info);
        callback.onSuccess();
    }
}
