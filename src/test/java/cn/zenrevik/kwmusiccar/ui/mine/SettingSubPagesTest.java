package cn.zenrevik.kwmusiccar.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import account.UserManager;
import app.localmusic.PaySwitchUtil;
import app.localmusic.TrafficUtils;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.util.VipJumpUtils;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.ui.fragment.ProvincialTrafficFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.SettingFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.SettingTryQualityFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.SkinPickerFragment;
import cn.zenrevik.kwmusiccar.ui.dialog.LoginDialogBase;
import cn.zenrevik.kwmusiccaz.R;
import h5.FragmentLauncher;
import player.AppPlayer;
import stubs.CatalogueServer;

public class SettingSubPagesTest extends AppTest {

    /** The card (select_content) of the quality named {@code name} on screen. */
    private View card(String name) {
        PageViews.layout(activity);
        idle();
        TextView label = PageViews.text(activity, name);
        assertNotNull(name, label);
        View v = label;
        while (v.getId() != R.id.select_content) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void aNonPayingUserPicksOnlyFreeQualities() {
        SettingFragment settings = open(SettingFragment.class, null);
        await(() -> settings.getAdapter() != null && settings.getAdapter().getItemCount() > 0);
        PageViews.row(PageViews.text(activity, "音质设置")).performClick();
        idle();
        assertTrue(FragmentLauncher.isTop(SettingTryQualityFragment.class));
        int before = AppPlayer.getQualitySettings().getQuality();

        // lossless needs VIP: nothing is applied, the VIP offer is shown instead
        card("无损音质").performClick();
        idle();
        assertEquals(before, AppPlayer.getQualitySettings().getQuality());
        assertFalse(card("无损音质").findViewById(R.id.img_select).isSelected());

        // an ultimate-sound card needs super VIP: the offer opens, the quality stays
        PageViews.row(PageViews.text(activity, "至臻全景声")).performClick();
        idle();
        assertEquals("tonequality_ZP_use", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()
                .getStringExtra(cn.zenrevik.base.util.VipJumpUtils.EXTRA_FROM));
        assertEquals(before, AppPlayer.getQualitySettings().getQuality());

        card("高品音质").performClick();
        idle();
        assertEquals(MusicQuality.HIGHQUALITY.ordinal(), AppPlayer.getQualitySettings().getQuality());
        assertTrue(card("高品音质").findViewById(R.id.img_select).isSelected());
    }

    @Test
    public void theServersSignInSwitchAsksASignedOutUserToSignInBeforeAQualityTrial() throws Exception {
        UserManager.logout();
        SettingFragment settings = open(SettingFragment.class, null);
        await(() -> settings.getAdapter() != null && settings.getAdapter().getItemCount() > 0);
        PageViews.row(PageViews.text(activity, "音质设置")).performClick();
        idle();

        serveLoginQualitySwitch(1);
        card("无损音质").performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialogBase);
        assertEquals("登录后就可以试听了~", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // switched off, the trial goes straight to the VIP offer
        serveLoginQualitySwitch(0);
        card("无损音质").performClick();
        idle();
        assertEquals("tonequality_SQ_use", shadowOf(activity).getNextStartedActivity().getStringExtra(VipJumpUtils.EXTRA_FROM));
    }

    /** The server's pay switches with the sign-in-before-a-quality-trial switch set, fetched as at a fresh start. */
    private void serveLoginQualitySwitch(int on) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File("stubs/data/catalogue.json").toPath()), StandardCharsets.UTF_8));
        data.getJSONObject("paySwitch").put("loginQualitySwitch", on);
        File dir = Files.createTempDirectory("payswitch").toFile();
        Files.write(new File(dir, "catalogue.json").toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        int port = server.port();
        server.stop();
        server = CatalogueServer.start(port, dir);
        PaySwitchUtil pay = PaySwitchUtil.getInstance();
        Field state = PaySwitchUtil.class.getDeclaredField("requestState");
        state.setAccessible(true);
        state.set(pay, -1);
        pay.requestPaySwitchInfo();
        await(() -> {
            try {
                return state.getInt(pay) == 1;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void dataSavingLimitIsSetOnlyWithItsSwitchOnAndStored() {
        // a theme that shows the data-saving row opens the page from the settings list
        app.delegate.AppDelegate theme = app.delegate.ThemeManager.delegate;
        app.delegate.ThemeManager.delegate = PageViews.themeShowing("SETTING_ECONOMY_DATA_SHOW");
        // 3 MB of mobile data used since boot, before the page was first opened
        org.robolectric.shadows.ShadowTrafficStats.setMobileRxBytes(2 * 1024 * 1024);
        org.robolectric.shadows.ShadowTrafficStats.setMobileTxBytes(1024 * 1024);
        try {
            SettingFragment settings = open(SettingFragment.class, null);
            await(() -> settings.getAdapter() != null && settings.getAdapter().getItemCount() > 0);
            PageViews.row(PageViews.text(activity, "省流设置")).performClick();
            idle();
            assertTrue(FragmentLauncher.isTop(ProvincialTrafficFragment.class));
        } finally {
            app.delegate.ThemeManager.delegate = theme;
        }
        View page = activity.getWindow().getDecorView();
        assertEquals("3.0MB", ((TextView) page.findViewById(R.id.tv_traffic)).getText().toString());
        int quality = TrafficUtils.INSTANCE.getTypeQuality();

        // with the switch off the limit cannot be edited
        page.findViewById(R.id.rl_set_quality_traffic).performClick();
        idle();
        assertEquals(1f, TrafficUtils.INSTANCE.getTrafficLimit(quality), 0f);

        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
        page.findViewById(R.id.image_quality_switch).performClick();
        idle();
        assertTrue(TrafficUtils.INSTANCE.isQualityTrafficOpen());
        page.findViewById(R.id.rl_set_quality_traffic).performClick();
        idle();
        TextView fiveGb = PageViews.text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "5GB");
        fiveGb.performClick();
        idle();
        assertEquals(5f, TrafficUtils.INSTANCE.getTrafficLimit(quality), 0f);
        TextView shown = page.findViewById(R.id.tv_quality_limit_traffic);
        assertEquals("5.0GB", shown.getText().toString());
    }

    @Test
    public void tappingAnotherSkinMarksItsRowAndUnmarksThePreviousOne() {
        open(SkinPickerFragment.class, null);
        PageViews.text(activity, "黑夜模式").performClick();
        idle();
        assertTrue(PageViews.text(activity, "黑夜模式").isSelected());

        PageViews.text(activity, "白天模式").performClick();
        idle();
        assertTrue(PageViews.text(activity, "白天模式").isSelected());
        assertFalse(PageViews.text(activity, "黑夜模式").isSelected());
    }
}
