package cloud;

import java.util.ArrayList;
import java.util.List;

import account.UserManager;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import net.HttpClient;
import net.JsonMapper;

/** Fetches the user's cloud-drive songs from the app's server and keeps the last list. */
public final class CloudSync {
    private static final CloudSync INSTANCE = new CloudSync();

    private volatile List<Music> musics = new ArrayList<>();
    private volatile long lastSyncTime;

    private CloudSync() {
    }

    public static CloudSync getInstance() {
        return INSTANCE;
    }

    /** GET /api/cloud/musics of the signed-in user; a failed call keeps the previous list. */
    public void sync() {
        HttpClient.get("/api/cloud/musics", HttpClient.params("userId", UserManager.getInstance().getUserId()), JsonMapper.page(Music.class), result -> {
            KwList<Music> page = result.getData();
            if (result.isSuccess() && page != null) {
                musics = new ArrayList<>(page.getList());
                lastSyncTime = System.currentTimeMillis();
            }
        });
    }

    /** The songs of the last successful sync. */
    public List<Music> getMusics() {
        return new ArrayList<>(musics);
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }
}
