package feature;

import vip.VipManager;

/**
 * VIP questions of the customisation layer, answered by {@link VipManager}.
 */
public class VipHelper {

    private static final VipHelper INSTANCE = new VipHelper();

    protected VipHelper() {
    }

    public static VipHelper getInstance() {
        return INSTANCE;
    }

    public boolean isVip() {
        return VipManager.isVip();
    }

    public boolean isSuperVip() {
        return VipManager.isSuperVip();
    }
}
