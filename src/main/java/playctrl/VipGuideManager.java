package playctrl;

import android.util.Log;

import account.UserState;

/**
 * After a login, checks whether the user has VIP. A user without VIP is remembered as due for the
 * VIP guide ({@link #isGuideDue()}) until a later check finds VIP.
 */
public final class VipGuideManager {

    public static final VipGuideManager INSTANCE = new VipGuideManager();

    private volatile boolean guideDue;

    private VipGuideManager() {
    }

    public void checkVip() {
        guideDue = !UserState.isVip();
        Log.i("VipGuideManager", "checkVip guideDue=" + guideDue);
    }

    public boolean isGuideDue() {
        return guideDue;
    }
}
