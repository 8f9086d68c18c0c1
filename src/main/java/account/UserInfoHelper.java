package account;

/**
 * Login check for quality lists, answered by UserManager.
 */
public final class UserInfoHelper {
    private UserInfoHelper() {
    }

    public static boolean isLoggedIn() {
        return UserManager.isLoggedIn();
    }
}
