package feature;

import account.UserManager;

/**
 * User questions of the customisation layer, answered by {@link UserManager}.
 */
public class UserHelper {

    private static final UserHelper INSTANCE = new UserHelper();

    protected UserHelper() {
    }

    public static UserHelper getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return UserManager.isLoggedIn();
    }

    public long getUserId() {
        return UserManager.getInstance().getUserId();
    }
}
