package account;

/** The signed-in user's rights. */
public final class AccountInfo {
    private AccountInfo() {
    }

    public static boolean isLoggedIn() {
        return UserManager.isLoggedIn();
    }

    /** Karaoke is a paid right; billing grants none. */
    public static boolean hasKtvPermission() {
        return false;
    }
}
