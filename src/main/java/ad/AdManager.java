// Stand-in for the ad service: it serves no ads.
package ad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import account.UserManager;
import adbean.AdInfo;
import cn.zenrevik.commercialization.FreeModeType;

/**
 * Ads shown to non-VIP users. The ad source is an in-memory list that holds no ads, so loadAd()
 * finds no ad and hasAd() is false.
 */
public final class AdManager {
    /** How the free (ad-supported) mode is offered. */
    public static FreeModeType freeModeType = FreeModeType.HIDDEN;
    /** Free-mode configuration from the server: the name of a FreeModeType, or empty. */
    public static String freeModeConfig = "";

    private static final AdManager INSTANCE = new AdManager();

    private final List<AdInfo> source = new ArrayList<>();
    private final List<AdInfo> ads = new ArrayList<>();
    private long boundUid;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Applies freeModeConfig when it names a FreeModeType. */
    public void refreshConfig() {
        String config = freeModeConfig;
        if (config == null || config.isEmpty()) {
            return;
        }
        for (FreeModeType type : FreeModeType.values()) {
            if (type.name().equalsIgnoreCase(config.trim())) {
                freeModeType = type;
                return;
            }
        }
    }

    /** Ties the loaded ads to the current user. */
    public void bindUser() {
        boundUid = UserManager.getInstance().getUserId();
    }

    public long getBoundUid() {
        return boundUid;
    }

    public synchronized void loadAd() {
        ads.clear();
        ads.addAll(source);
    }

    public synchronized void clearAd() {
        ads.clear();
    }

    public synchronized boolean hasAd() {
        return !ads.isEmpty();
    }

    public synchronized List<AdInfo> getAds() {
        return Collections.unmodifiableList(new ArrayList<>(ads));
    }
}
