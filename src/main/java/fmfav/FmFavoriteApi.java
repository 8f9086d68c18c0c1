package fmfav;

import org.json.JSONObject;

import model.JsonResult;
import net.HttpClient;
import request.PageRequest;

/**
 * FM favourites on the app's server. Code 0 is success. isFav is the server's "result" flag:
 * for add and query whether the programme is a favourite, for remove whether it was removed.
 */
public final class FmFavoriteApi {
    public interface Callback {
        void onResult(int code, String msg, Boolean isFav);
    }

    private FmFavoriteApi() {
    }

    public static PageRequest add(String fmId, Callback callback) {
        return call("/api/fm/favorite/add", fmId, callback);
    }

    public static PageRequest remove(String fmId, Callback callback) {
        return call("/api/fm/favorite/remove", fmId, callback);
    }

    public static PageRequest query(String fmId, Callback callback) {
        return call("/api/fm/favorite/query", fmId, callback);
    }

    /** data {"result": bool}. */
    private static PageRequest call(String path, String fmId, Callback callback) {
        return HttpClient.get(path, HttpClient.params("id", fmId),
                data -> ((JSONObject) data).optBoolean("result"),
                (JsonResult<Boolean> result) -> {
                    if (callback != null) {
                        callback.onResult(result.getCode(), result.getMessage(), Boolean.TRUE.equals(result.getData()));
                    }
                });
    }
}
