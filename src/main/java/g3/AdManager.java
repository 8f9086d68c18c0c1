package g3;

import android.content.Context;

import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.commercialization.BannerRecyclerView;

import i3.Banner;

import java.util.List;

/** Puts an ad place's banners into its container. */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void showBanner(BannerRecyclerView container, Context context, AdType type, List<Banner> banners) {
        if (container != null && banners != null) {
            container.setBanners(banners);
        }
    }
}
