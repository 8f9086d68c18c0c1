package player;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import account.UserManager;
import cn.zenrevik.base.bean.Music;
import model.JsonResult;
import net.HttpClient;
import network.LoadListener;

/**
 * Copies of songs in the signed-in user's cloud drive. The server gives a drive copy's address by
 * the song's cloud id (GET /api/cloud/url); the addresses it gave are kept by cloud id.
 */
public class CloudControl {

    private static final String PATH = "/api/cloud/url";

    private final Map<Long, String> paths = new ConcurrentHashMap<>();

    CloudControl() {
    }

    /** The address of the song's cloud copy as the server last gave it, or null when it has none. */
    public String getCloudPath(Music music) {
        return music == null || !music.isCloudMusic() ? null : paths.get(music.cloudId);
    }

    /** Asks for the address of the song's cloud copy; the listener gets it on the main thread. */
    public void requestCloudPath(Music music, LoadListener<String> listener) {
        HttpClient.get(PATH, query(music), parser(music), listener);
    }

    /** The address of the song's cloud copy, or null when it has none. Blocks: call it off the main thread. */
    public String fetchCloudPath(Music music) {
        JsonResult<String> result = HttpClient.execute(HttpClient.buildUrl(PATH, query(music)), parser(music));
        String path = result.isSuccess() ? result.getData() : null;
        return path == null || path.isEmpty() ? null : path;
    }

    private static Map<String, Object> query(Music music) {
        return HttpClient.params("userId", UserManager.getInstance().getUserId(), "cloudId", music.cloudId);
    }

    private HttpClient.DataParser<String> parser(Music music) {
        return data -> {
            String url = ((JSONObject) data).optString("url");
            if (!url.isEmpty()) {
                paths.put(music.cloudId, url);
            }
            return url;
        };
    }
}
