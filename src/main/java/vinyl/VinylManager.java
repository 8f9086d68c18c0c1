package vinyl;

import org.json.JSONObject;

import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import m3.EventCenter;
import model.JsonResult;
import net.HttpClient;

/**
 * Vinyl favourites on the app's server. After a successful toggle the observers attached under
 * OBSERVER_VINYL are told (VinylObserver.onVinylFavChanged).
 */
public final class VinylManager {
    public static final String OBSERVER_VINYL = "vinyl.observer";

    public static final int RESULT_NEED_LOGIN = 1;
    public static final int RESULT_NO_NETWORK = 2;
    public static final int RESULT_COLLECTED = 3;
    public static final int RESULT_UNCOLLECTED = 4;
    public static final int RESULT_FAILED = 7;

    private static final VinylManager INSTANCE = new VinylManager();

    private VinylManager() {
    }

    public static VinylManager getInstance() {
        return INSTANCE;
    }

    /** GET /api/vinyl/collect ; data {"collected": bool}. */
    public void toggleCollect(VinylAlbumInfo info, VinylCallback callback) {
        if (info == null || info.getUserId() <= 0) {
            deliver(callback, RESULT_NEED_LOGIN);
            return;
        }
        HttpClient.get("/api/vinyl/collect", HttpClient.params("userId", info.getUserId(), "albumId", info.getAlbumId(),
                        "album", info.getAlbum(), "artist", info.getArtist(), "vinylType", info.getVinylType()),
                data -> ((JSONObject) data).optBoolean("collected"),
                result -> {
                    int code = toCode(result);
                    if (code == RESULT_COLLECTED || code == RESULT_UNCOLLECTED) {
                        notifyChanged();
                    }
                    deliver(callback, code);
                });
    }

    /** GET /api/vinyl/favorite?vinylId= ; data {"favorite": bool}. */
    public void queryFavorite(long vinylId, FavResultCallback callback) {
        HttpClient.get("/api/vinyl/favorite", HttpClient.params("vinylId", vinylId),
                data -> ((JSONObject) data).optBoolean("favorite"),
                result -> {
                    if (callback != null) {
                        callback.onResult(toCode(result));
                    }
                });
    }

    /** The favourites belong to the user: observers re-read them after a login or logout. */
    public void onLogin() {
        notifyChanged();
    }

    public void onLogout() {
        notifyChanged();
    }

    private static int toCode(JsonResult<Boolean> result) {
        if (result.isSuccess()) {
            return Boolean.TRUE.equals(result.getData()) ? RESULT_COLLECTED : RESULT_UNCOLLECTED;
        }
        return result.getCode() == JsonResult.ERROR_NETWORK ? RESULT_NO_NETWORK : RESULT_FAILED;
    }

    private static void deliver(VinylCallback callback, int code) {
        if (callback != null) {
            callback.onResult(code);
        }
    }

    private static void notifyChanged() {
        EventCenter.getInstance().notifyObservers(OBSERVER_VINYL, new EventCenter.ObserverRunner<VinylObserver>() {
            @Override
            public void call() {
                ob.onVinylFavChanged();
            }
        });
    }
}
