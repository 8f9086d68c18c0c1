package cn.zenrevik.kwmusiccar.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import account.UserManager;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import m3.EventCenter;
import m3.MessageTypes;
import observer.LoginListener;

/** Login by password and by SMS code through LoginPresenter and the sign-in stand-in. */
public class LoginTest extends AppTest {

    /** The login form, filled in by the test. */
    static class Form implements LoginView {
        String account = "", password = "", phone = "", code = "";
        boolean agreed = true;
        final List<String> toasts = new ArrayList<>();
        boolean codeSent;

        public String getAccount() { return account; }
        public String getPassword() { return password; }
        public String getPhone() { return phone; }
        public String getVerifyCode() { return code; }
        public boolean isAgreementChecked() { return agreed; }
        public boolean isPrivacyChecked() { return agreed; }
        public boolean shouldRememberLogin() { return true; }
        public void showLoading(String message) { }
        public void hideLoading() { }
        public void showToast(String message) { toasts.add(message); }
        public void onCodeSent() { codeSent = true; }
        public void close() { }
    }

    private final List<String> answers = new ArrayList<>();
    private final LoginListener listener = new LoginListener() {
        public void onLoginStateChanged(boolean in, String uid, String msg) { answers.add(in + ":" + msg); }
        public void onLogoutStateChanged(boolean out, String uid, int code) { }
    };

    private LoginPresenter presenter(Form form) {
        UserManager.logout();
        EventCenter.getInstance().attach(MessageTypes.LOGIN, listener);
        return new LoginPresenter(form, activity);
    }

    @Test
    public void passwordLoginChecksTheFormThenLogsIn() {
        Form form = new Form();
        LoginPresenter presenter = presenter(form);
        form.account = "driver";
        presenter.login();
        assertEquals("密码不能为空", form.toasts.get(0));
        form.password = "secret";
        form.agreed = false;
        presenter.login();
        assertEquals("请先同意悦音用户服务协议和用户隐私政策", form.toasts.get(1));
        assertTrue(answers.isEmpty());
        form.agreed = true;
        presenter.login();
        await(() -> !answers.isEmpty());
        assertEquals("true:", answers.get(0));
        assertTrue(UserManager.isLoggedIn());
        assertEquals("driver", UserManager.getUserInfo().getNickname());
        assertEquals("driver", presenter.getSavedLoginName());
        EventCenter.getInstance().detach(MessageTypes.LOGIN, listener);
    }

    @Test
    public void smsLoginFailsWithAWrongCodeThenLogsInWithTheSentOne() {
        Form form = new Form();
        LoginPresenter presenter = presenter(form);
        form.phone = "12345";
        presenter.sendPhoneCode();
        assertEquals("请输入符合规范的中国大陆手机号码", form.toasts.get(0));
        form.phone = "13800138000";
        presenter.sendPhoneCode();
        await(() -> form.codeSent);
        String sent = server.signIn().codeSentTo(form.phone);
        form.code = sent.equals("000000") ? "111111" : "000000";
        presenter.loginWithPhoneCode();
        await(() -> !answers.isEmpty());
        assertEquals("false:验证码错误", answers.get(0));
        assertFalse(UserManager.isLoggedIn());
        form.code = sent;
        presenter.loginWithPhoneCode();
        await(() -> answers.size() == 2);
        assertEquals("true:", answers.get(1));
        assertEquals("138****8000", UserManager.getUserInfo().getNickname());
        EventCenter.getInstance().detach(MessageTypes.LOGIN, listener);
    }
}
