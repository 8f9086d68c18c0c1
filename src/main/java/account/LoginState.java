package account;

/**
 * Login check, answered by UserManager.
 */
public final class LoginState {
    private LoginState() {
    }

    public static boolean isLoggedIn() {
        return UserManager.isLoggedIn();
    }
}
