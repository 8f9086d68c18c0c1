package h3;

import i3.Banner;

import java.util.List;

import net.HttpClient;
import net.JsonMapper;
import network.LoadListener;
import request.PageRequest;

/** Ad banners of one ad place (cn.zenrevik.commercialization.AdType value). */
public final class AdNetwork {
    private AdNetwork() {
    }

    public static PageRequest requestAds(String adId, LoadListener<List<Banner>> listener) {
        return HttpClient.get("/api/ads", HttpClient.params("adId", adId), JsonMapper.list(Banner.class), listener);
    }
}
