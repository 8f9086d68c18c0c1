package cn.zenrevik.kwmusiccar.ui.dialog;

/**
 * How the current login attempt is made: 1 password, 2 SMS code, 0 none yet.
 */
public final class LoginState {
    public static int loginType = 0;

    private LoginState() {
    }
}
