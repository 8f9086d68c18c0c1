package account;

/** The signed-in user's rights. */
public final class AccountInfo {
    private AccountInfo() {
    }

    public static boolean isLoggedIn() {
        return UserManager.isLoggedIn();
    }

    /** Karaoke is a paid right; the billing stand-in grants none. */
    public static boolean hasKtvPermission() {
        return false;
    }
}
