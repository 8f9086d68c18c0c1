package cn.zenrevik.mod.stronglogin;

import account.UserState;

/**
 * "Strong login": when required, nothing may play until the user has logged in. The requirement
 * is off unless set.
 */
public final class StrongLoginManager {

    private static final StrongLoginManager INSTANCE = new StrongLoginManager();

    private volatile boolean required;

    private StrongLoginManager() {
    }

    public static StrongLoginManager getInstance() {
        return INSTANCE;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /** True while login is required and the user is not logged in; showTip is for callers' signature. */
    public boolean isBlocking(boolean showTip) {
        return required && !UserState.isLogin();
    }
}
