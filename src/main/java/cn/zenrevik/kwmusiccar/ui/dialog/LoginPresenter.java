/*
 * Connects a LoginView to account and SMS services for password login and phone-code login. Each
 * action hides the keyboard, checks the view's input in a fixed order and shows the first failing
 * toast, then shows loading and starts the request. A successful code send stores its token in a
 * static field, which loginWithPhoneCode passes along with the typed code, so a send must succeed
 * first. LoginState.loginType records 1 for password login and 2 for phone login.
 */
package cn.zenrevik.kwmusiccar.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import account.UserManager;
import cn.zenrevik.base.util.IntParser;
import cn.zenrevik.base.util.KeyboardUtils;
import cn.zenrevik.base.util.NetworkUtil;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import log.Logger;
import config.ConfigPrefs;
import sms.SmsApi;
import smsdata.SendCodeResult;
import support.ActivityTaskRunner;

public class LoginPresenter {
    /**
     * Static, so it is shared by every presenter; each successful send overwrites it, and until
     * one succeeds it keeps its initial value.
     */
    private static String verifyCode = "";
    private final String loginSource = "login";
    private LoginView view;
    private Context context;

    public LoginPresenter(LoginView loginView, Context context) {
        this.view = loginView;
        this.context = context;
    }

    /**
     * Hides loading first. On success it stores the token and tells the view; on failure it shows
     * the server's message, or a generic toast when that message is empty; a null result is logged
     * and gets the generic toast.
     */
    private void onSendCodeResult(SendCodeResult pResult) {
        this.view.hideLoading();
        if (pResult != null) {
            Logger.debug("sendPhoneCode", "send phone code:" + pResult.toString());
            if (pResult.isSuccess()) {
                this.view.showToast("我们已经发送了验证码短信到你的手机");
                verifyCode = pResult.getToken();
                this.view.onCodeSent();
                return;
            } else if (IntParser.isNullOrEmpty(pResult.getMessage())) {
                this.view.showToast("请求失败，请稍后再试");
                return;
            } else {
                this.view.showToast(pResult.getMessage());
                return;
            }
        }
        Logger.debug("sendPhoneCode", "send phone code:pResult is null");
        this.view.showToast("请求失败，请稍后再试");
    }

    private static void showMessageOnActivity(final String title, final String message, Activity activity) {
        DialogUtils.showWebDialog(activity, title, message);
    }

    /**
     * Checks run in order (empty name, empty password, agreement unchecked), and only the first
     * failure is shown. When "remember" is on, the name is saved as soon as the request starts,
     * before its outcome is known.
     */
    public void login() {
        KeyboardUtils.hideKeyboard(MainActivity.getMainActivity());
        String userName = this.view.getAccount();
        String password = this.view.getPassword();
        if (TextUtils.isEmpty(userName)) {
            this.view.showToast("用户名不能为空");
        } else if (TextUtils.isEmpty(password)) {
            this.view.showToast("密码不能为空");
        } else if (!this.view.isAgreementChecked()) {
            this.view.showToast("请先同意悦音用户服务协议和用户隐私政策");
        } else {
            this.view.showLoading("正在登录...");
            LoginState.loginType = 1;
            UserManager.loginWithPassword(userName, password);
            if (this.view.shouldRememberLogin()) {
                ConfigPrefs.putString("appconfig", "key_login_name", userName, false);
            }
        }
    }

    public void dismissView() {
        if (this.view != null) {
            this.view.close();
        }
    }

    /**
     * The phone is checked for emptiness, then format, then network, before the asynchronous send.
     */
    public void sendPhoneCode() {
        KeyboardUtils.hideKeyboard(MainActivity.getMainActivity());
        String phone = this.view.getPhone();
        if (TextUtils.isEmpty(phone)) {
            this.view.showToast("请输入正确的手机号");
        } else if (!IntParser.isValidPhone(phone)) {
            this.view.showToast("请输入符合规范的中国大陆手机号码");
        } else if (NetworkUtil.isNetworkAvailable()) {
            this.view.showLoading("发送验证码中...");
            SmsApi.sendVerifyCode(phone, pResult -> onSendCodeResult(pResult));
        } else {
            this.view.showToast("网络异常");
        }
    }

    /**
     * Returns null when no name has been saved.
     */
    public String getSavedLoginName() {
        return ConfigPrefs.getString("appconfig", "key_login_name", null);
    }

    public void loginWithPhoneCode() {
        KeyboardUtils.hideKeyboard(MainActivity.getMainActivity());
        String phone = this.view.getPhone();
        String code = this.view.getVerifyCode();
        if (TextUtils.isEmpty(phone)) {
            this.view.showToast("请输入正确的手机号");
        } else if (!IntParser.isValidPhone(phone)) {
            this.view.showToast("请输入符合规范的中国大陆手机号码");
        } else if (NetworkUtil.isNetworkAvailable()) {
            // The code must be at least 5 characters, and it is checked before the privacy box.
            if (TextUtils.isEmpty(code) || code.length() < 5) {
                this.view.showToast("请输入正确的验证码");
            } else if (!this.view.isPrivacyChecked()) {
                this.view.showToast("请先同意悦音使用协议和隐私政策");
            } else {
                this.view.showLoading("正在登录...");
                LoginState.loginType = 2;
                UserManager.loginWithPhoneCode(phone, verifyCode, code);
            }
        } else {
            this.view.showToast("网络异常");
        }
    }

    /**
     * An Activity context shows the dialog at once; any other context defers it to the top
     * activity through ActivityTaskRunner.
     */
    public void showMessage(Context context, String title, String message) {
        if (context instanceof Activity) {
            DialogUtils.showWebDialog(context, title, message);
            return;
        }
        ActivityTaskRunner.getInstance().runOnTopActivity(
                activity -> LoginPresenter.showMessageOnActivity(title, message, activity));
    }
}
