package vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import account.UserManager;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccaz.R;

/** A VIP bought before logging in moves to the account at login, and the bind dialog says so. */
public class VipBindTest extends AppTest {

    /** Sets a private static field, as billing would set the VIP state. */
    private static void set(Class<?> owner, String field, Object value) throws Exception {
        java.lang.reflect.Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Test
    public void aTemporaryVipIsAskedToLogInAndLoggingInBindsTheVipAndShowsTheBindDialog() throws Exception {
        UserManager.logout();
        set(MusicChargeUtils.class, "virtualVip", true);
        try {
            // logged out, the user is first asked to log in
            MusicChargeUtils.bindTemporaryUser();
            idle();
            TextView go = ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive);
            assertEquals("立即登录", go.getText().toString());
            go.performClick();
            idle();
            assertTrue(ShadowDialog.getLatestDialog() instanceof cn.zenrevik.kwmusiccar.ui.dialog.LoginDialogBase);
            ShadowDialog.getLatestDialog().dismiss();
            assertTrue(MusicChargeUtils.isVip());

            UserManager.loginWithPassword("driver", "secret");
            await(() -> UserManager.isLoggedIn() && !MusicChargeUtils.isVip());
            idle();
            assertTrue(VipManager.isVip());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("会员已绑定到当前账号", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        } finally {
            set(MusicChargeUtils.class, "virtualVip", false);
            set(VipManager.class, "vipLevel", VipManager.LEVEL_NONE);
            UserManager.logout();
        }
    }
}
