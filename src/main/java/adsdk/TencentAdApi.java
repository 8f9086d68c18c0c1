package adsdk;

import org.json.JSONObject;

import net.HttpClient;
import network.LoadListener;

/** The ad service of the ad popup: fetches the next popup ad ({id, img, url}) and reports clicks on it. */
public final class TencentAdApi {
    private TencentAdApi() {
    }

    public static void requestPropagationAd(LoadListener<JSONObject> listener) {
        HttpClient.get("/api/ad/propagation", null, data -> (JSONObject) data, listener);
    }

    public static void reportClick(long adId, LoadListener<Boolean> listener) {
        HttpClient.get("/api/ad/click", HttpClient.params("id", adId), data -> Boolean.TRUE.equals(data), listener);
    }
}
