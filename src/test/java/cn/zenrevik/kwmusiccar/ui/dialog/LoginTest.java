package cn.zenrevik.kwmusiccar.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import account.UserManager;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccaz.R;

/** Sign-in through the app's login dialog and the sign-in stand-in, and a session ended elsewhere. */
public class LoginTest extends AppTest {

    /** The shown view whose text or hint is {@code text}. */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && v.isShown() && (text.contentEquals(((TextView) v).getText())
                || text.equals(String.valueOf(((TextView) v).getHint())))) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void smsSignInAsksACodeRefusesAWrongOneThenSignsInWithTheTextedOne() {
        Dialog login = DialogUtils.showLoginDialog(activity);
        View form = login.getWindow().getDecorView();
        TextView phone = find(form, "请输入手机号");
        TextView code = find(form, "请输入验证码");
        phone.setText("12345");
        find(form, "获取验证码").performClick();
        assertEquals("请输入符合规范的中国大陆手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13800138000");
        find(form, "获取验证码").performClick();
        await(() -> "验证码已发送，请输入短信中的验证码".equals(String.valueOf(code.getHint())));
        String sent = server.signIn().codeSentTo("13800138000");
        ((CheckBox) find(form, "我已阅读并同意用户服务协议和用户隐私政策")).setChecked(true);
        code.setText(sent.equals("000000") ? "111111" : "000000");
        find(form, "验证码登录").performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isShowing());
        assertFalse(UserManager.isLoggedIn());
        code.setText(sent);
        find(form, "验证码登录").performClick();
        await(() -> !login.isShowing());
        assertEquals("138****8000", UserManager.getUserInfo().getNickname());
    }

    @Test
    public void aSessionReplacedByASignInElsewhereSignsOutWithTheTipWhenTheAppStartsAgain() throws Exception {
        UserManager.loginWithPassword("driver", "secret");
        await(UserManager::isLoggedIn);
        // the same account signs in on another device
        java.net.HttpURLConnection other = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "/api/login/password").openConnection();
        other.setDoOutput(true);
        other.getOutputStream().write("name=driver&password=other".getBytes("UTF-8"));
        assertEquals(200, other.getResponseCode());
        controller.pause().stop().destroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> !UserManager.isLoggedIn());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(again.getString(R.string.kick_out_tips),
                ((TextView) tip.findViewById(R.id.tv_dialog_message)).getText().toString());
    }
}
