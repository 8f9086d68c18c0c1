package observeradapters;

/**
 * Account observer ({@code m3.MessageTypes.USER_INFO}); no-ops by default. A logout with a reason
 * code is passed on to {@link #onLogout(boolean, String)}.
 */
public class UserInfoObserver {
    public void onLogin(boolean success, String message, String retCode) {
    }

    public void onLogout(boolean success, String message, int reason) {
        onLogout(success, message);
    }

    public void onLogout(boolean success, String message) {
    }

    public void onUserInfoChanged(boolean success, String nickname, int code) {
    }
}
