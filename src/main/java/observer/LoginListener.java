package observer;

/** Login state ({@code m3.MessageTypes.LOGIN}). */
public interface LoginListener {
    void onLoginStateChanged(boolean isLoggedIn, String userId, String msg);

    void onLogoutStateChanged(boolean isLoggedOut, String userId, int code);
}
