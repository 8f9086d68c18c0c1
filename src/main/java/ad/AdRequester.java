package ad;

import java.util.List;

import adbean.AdInfo;
import model.JsonResult;
import net.HttpClient;
import net.JsonMapper;

/** Asks the ad server for the ad of one slot; the first ad returned is the answer. */
public final class AdRequester {
    private AdRequester() {
    }

    public static void requestAd(String adId, network.LoadListener<AdInfo> listener) {
        HttpClient.get("/api/ad/list", HttpClient.params("slot", adId), JsonMapper.list(AdInfo.class),
                (network.LoadListener<List<AdInfo>>) result -> {
                    JsonResult<AdInfo> one = result.isSuccess() && result.getData() != null && !result.getData().isEmpty()
                            ? JsonResult.success(result.getData().get(0))
                            : JsonResult.failure(result.isSuccess() ? JsonResult.ERROR_EMPTY : result.getCode(), result.getMessage());
                    listener.onLoaded(one);
                });
    }
}
