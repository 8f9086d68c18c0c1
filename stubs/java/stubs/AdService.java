// Stands in for the ad service behind the ad popup (TencentAdPropagationDialog via
// adsdk.TencentAdApi), which can't be had here. Served by CatalogueServer from stubs/data/ads.json.
package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * /api/ad/propagation serves the ads of the data file in turn (the image address is made absolute)
 * and counts a show for the ad served; /api/ad/click?id= counts a click (404 for an unknown id).
 */
public final class AdService {
    private final JSONArray ads;
    private final AtomicInteger next = new AtomicInteger();
    private final Map<Long, AtomicInteger> shows = new ConcurrentHashMap<>();
    private final Map<Long, AtomicInteger> clicks = new ConcurrentHashMap<>();

    AdService(File dataDir) throws IOException, JSONException {
        File file = new File(dataDir, "ads.json");
        ads = file.exists()
                ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getJSONArray("propagation")
                : new JSONArray();
    }

    JSONObject propagation(String baseUrl) throws JSONException {
        if (ads.length() == 0) {
            return new JSONObject().put("code", 404).put("msg", "no ad").put("data", JSONObject.NULL);
        }
        JSONObject ad = new JSONObject(ads.getJSONObject(Math.floorMod(next.getAndIncrement(), ads.length())).toString());
        ad.put("img", baseUrl + ad.getString("img"));
        shows.computeIfAbsent(ad.getLong("id"), k -> new AtomicInteger()).incrementAndGet();
        return new JSONObject().put("code", 200).put("msg", "").put("data", ad);
    }

    JSONObject click(Map<String, String> q) throws JSONException {
        long id;
        try {
            id = Long.parseLong(q.getOrDefault("id", ""));
        } catch (NumberFormatException e) {
            id = -1;
        }
        for (int i = 0; i < ads.length(); i++) {
            if (ads.getJSONObject(i).getLong("id") == id) {
                clicks.computeIfAbsent(id, k -> new AtomicInteger()).incrementAndGet();
                return new JSONObject().put("code", 200).put("msg", "").put("data", true);
            }
        }
        return new JSONObject().put("code", 404).put("msg", "no such ad").put("data", JSONObject.NULL);
    }

    public int shows(long id) {
        AtomicInteger n = shows.get(id);
        return n == null ? 0 : n.get();
    }

    public int clicks(long id) {
        AtomicInteger n = clicks.get(id);
        return n == null ? 0 : n.get();
    }
}
