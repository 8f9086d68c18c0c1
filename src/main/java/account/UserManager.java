package account;

import android.text.TextUtils;

import cn.zenrevik.base.bean.UserInfo;
import config.ConfigPrefs;
import m3.EventCenter;
import m3.MessageTypes;
import net.HttpClient;
import observer.LoginListener;
import org.json.JSONObject;
import vip.MusicChargeUtils;
import vip.VipManager;

/**
 * The signed-in user. Login state and the user's id, nickname and login type are kept in the
 * "account" preferences file, so they survive a restart. loginWithPassword /
 * loginWithPhoneCode ask the sign-in server; its success path ({@link #completeLogin}) changes
 * the state. VIP answers come from
 * vip.VipManager.
 */
public final class UserManager {
    static final String FILE = "account";
    static final String KEY_LOGIN = "key_is_login";
    static final String KEY_UID = "key_uid";
    static final String KEY_NICKNAME = "key_nickname";
    static final String KEY_LOGIN_TYPE = "key_login_type";
    static final String KEY_SESSION = "key_session";

    /** Logout reason code: the sign-in service ended the session (the account signed in elsewhere). */
    public static final int LOGOUT_KICKED_OUT = 2;

    /** Message of the last failed sign-in attempt. */
    public static final String ERROR_NO_SERVICE = "登录服务暂不可用";

    private static final UserManager INSTANCE = new UserManager();
    private static final FmProgramMgr FM_PROGRAM_MGR = new FmProgramMgr();

    private static volatile String lastLoginError = "";

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** The user-info manager: this object. */
    public static UserManager getUserInfoMgr() {
        return INSTANCE;
    }

    public static FmProgramMgr getFmProgramMgr() {
        return FM_PROGRAM_MGR;
    }

    // ---- login state ------------------------------------------------------------------------

    public static boolean isLoggedIn() {
        return ConfigPrefs.getBoolean(FILE, KEY_LOGIN, false);
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    /** The user's "guess you like" song list; 0 until the server named one. */
    public long getRecommendListId() {
        return ConfigPrefs.getLong(FILE, "key_recommend_list_id", 0L);
    }

    /** Plays the user's recommended song list; psrc is the page path it was asked from. */
    public void playRecommend(String psrc) {
        android.util.Log.i("UserManager", "playRecommend from " + psrc);
        managers.MusicLauncher.playPlaylist(getRecommendListId(), psrc);
    }

    /** The success path of a sign-in: stores the user and marks them logged in. */
    public static void completeLogin(long uid, String nickname, String loginType) {
        ConfigPrefs.setLong(FILE, KEY_UID, uid, false);
        ConfigPrefs.setString(FILE, KEY_NICKNAME, nickname == null ? "" : nickname, false);
        ConfigPrefs.setString(FILE, KEY_LOGIN_TYPE, loginType == null ? "" : loginType, false);
        ConfigPrefs.setBoolean(FILE, KEY_LOGIN, true, true);
        lastLoginError = "";
    }

    /** Logs out; the reason names the caller for logs. */
    public static void logout(String reason) {
        logout(reason, 0);
    }

    public static void logout() {
        logout("", 0);
    }

    /**
     * Clears the stored user, then tells the {@link LoginListener}s (LOGIN) and the
     * {@link observeradapters.UserInfoObserver}s (USER_INFO) with the reason code.
     */
    public static void logout(final String reason, final int code) {
        final String uid = String.valueOf(getInstance().getUserId());
        ConfigPrefs.setBoolean(FILE, KEY_LOGIN, false, false);
        ConfigPrefs.remove(FILE, KEY_UID, false);
        ConfigPrefs.remove(FILE, KEY_NICKNAME, false);
        ConfigPrefs.remove(FILE, KEY_SESSION, false);
        ConfigPrefs.remove(FILE, KEY_LOGIN_TYPE, true);
        EventCenter.getInstance().notifyObservers(MessageTypes.LOGIN, new EventCenter.Callback<LoginListener>() {
            @Override
            public void call() {
                ob.onLogoutStateChanged(true, uid, code);
            }
        });
        EventCenter.getInstance().notifyObservers(MessageTypes.USER_INFO, new EventCenter.Callback<observeradapters.UserInfoObserver>() {
            @Override
            public void call() {
                ob.onLogout(true, reason, code);
            }
        });
    }

    /**
     * Asks the sign-in server whether the stored session still holds; one that a newer sign-in of
     * the account replaced logs out with {@link #LOGOUT_KICKED_OUT}.
     */
    public static void checkSession() {
        HttpClient.post("/api/login/check", HttpClient.params("uid", getInstance().getUserId(),
                "session", ConfigPrefs.getString(FILE, KEY_SESSION, "")),
                data -> ((JSONObject) data).optBoolean("valid", true), result -> {
                    if (result.isSuccess() && Boolean.FALSE.equals(result.getData()) && isLoggedIn()) {
                        logout("session replaced", LOGOUT_KICKED_OUT);
                    }
                });
    }

    /**
     * Password sign-in through the sign-in server. The answer arrives on the main thread: success
     * stores the user ({@link #completeLogin}); failure keeps the server's message. Either way the
     * {@link LoginListener}s under {@link MessageTypes#LOGIN} hear it.
     */
    public static void loginWithPassword(String userName, String password) {
        signIn("/api/login/password", HttpClient.params("name", userName, "password", password), "password");
    }

    /** SMS-code sign-in: the token of the sent code and the code the user typed. */
    public static void loginWithPhoneCode(String phone, String token, String code) {
        signIn("/api/login/sms", HttpClient.params("phone", phone, "token", token, "code", code), "phone");
    }

    private static void signIn(String path, java.util.Map<String, Object> form, final String type) {
        HttpClient.post(path, form, data -> (JSONObject) data, result -> {
            final boolean ok = result.isSuccess() && result.getData() != null;
            if (ok) {
                ConfigPrefs.setString(FILE, KEY_SESSION, result.getData().optString("session"), false);
                completeLogin(result.getData().optLong("uid"), result.getData().optString("nickname"), type);
            } else {
                lastLoginError = TextUtils.isEmpty(result.getMessage()) ? ERROR_NO_SERVICE : result.getMessage();
            }
            final String uid = ok ? String.valueOf(result.getData().optLong("uid")) : "";
            final String msg = ok ? "" : lastLoginError;
            EventCenter.getInstance().notifyObservers(MessageTypes.LOGIN, new EventCenter.Callback<LoginListener>() {
                @Override
                public void call() {
                    ob.onLoginStateChanged(ok, uid, msg);
                }
            });
            EventCenter.getInstance().notifyObservers(MessageTypes.USER_INFO, new EventCenter.Callback<observeradapters.UserInfoObserver>() {
                @Override
                public void call() {
                    ob.onLogin(ok, ok ? getUserInfo().getNickname() : msg, String.valueOf(result.getCode()));
                }
            });
            if (ok) {
                EventCenter.getInstance().notifyObservers(MessageTypes.USER_INFO, new EventCenter.Callback<observeradapters.UserInfoObserver>() {
                    @Override
                    public void call() {
                        ob.onUserInfoChanged(true, getUserInfo().getNickname(), result.getCode());
                    }
                });
            }
        });
    }

    public static String getLastLoginError() {
        return lastLoginError;
    }

    // ---- user info --------------------------------------------------------------------------

    /** The stored user; a logged-out user gives an empty UserInfo (uid 0). */
    public static UserInfo getUserInfo() {
        UserInfo info = new UserInfo();
        if (isLoggedIn()) {
            info.setUid(ConfigPrefs.getLong(FILE, KEY_UID, 0L));
            info.setNickname(ConfigPrefs.getString(FILE, KEY_NICKNAME, ""));
            info.setLoginType(ConfigPrefs.getString(FILE, KEY_LOGIN_TYPE, ""));
        }
        return info;
    }

    public long getUserId() {
        return isLoggedIn() ? ConfigPrefs.getLong(FILE, KEY_UID, 0L) : 0L;
    }

    /**
     * Asks for fresh user state. The state is read from preferences on every call, so there is
     * nothing cached to reload.
     */
    public void refresh() {
    }

    // ---- VIP --------------------------------------------------------------------------------

    public static boolean isVip() {
        return VipManager.isVip();
    }

    public static boolean isSvip() {
        return VipManager.isSuperVip();
    }

    public static boolean isSuperVip() {
        return VipManager.isSuperVip();
    }

    public static boolean isCommonVip() {
        return VipManager.isVip() && !VipManager.isSuperVip();
    }

    /** A temporary (not logged-in) user holding a VIP bought without an account. */
    public static boolean isTrialUser() {
        return !isLoggedIn() && MusicChargeUtils.isVip();
    }

    /** Name of the FM programme now on air, as last reported by the FM player. */
    public static final class FmProgramMgr {
        private volatile String currentProgramName = "";

        public String getCurrentProgramName() {
            return currentProgramName;
        }

        public void setCurrentProgramName(String name) {
            currentProgramName = name == null ? "" : name;
        }
    }
}
