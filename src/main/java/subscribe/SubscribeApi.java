package subscribe;

import org.json.JSONObject;

import net.HttpClient;
import request.PageRequest;

/** Audiobook subscription calls to the app's server. */
public final class SubscribeApi {
    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_NOT_SUBSCRIBED = 1;
    public static final int STATE_SUBSCRIBED = 2;
    public static final int STATE_NOT_LOGGED_IN = -1;

    /** Gets one of the STATE_ values; STATE_UNKNOWN when the call fails. */
    public interface Callback {
        void onResult(int state);
    }

    private SubscribeApi() {
    }

    /** GET /api/book/subscribe/status?bookId= ; data {"state": n}. */
    public static PageRequest queryState(long bookId, Callback callback) {
        return HttpClient.get("/api/book/subscribe/status", HttpClient.params("bookId", bookId),
                data -> ((JSONObject) data).optInt("state", STATE_UNKNOWN),
                result -> {
                    if (callback != null) {
                        Integer state = result.getData();
                        callback.onResult(result.isSuccess() && state != null ? state : STATE_UNKNOWN);
                    }
                });
    }
}
