package cn.zenrevik.kwmusiccar.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.ui.fragment.SettingDayNightFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.SettingFragment;
import cn.zenrevik.kwmusiccar.util.CarUtil;
import cn.zenrevik.kwmusiccaz.R;
import account.UserManager;
import h5.FragmentLauncher;
import java.time.Duration;
import org.robolectric.shadows.ShadowSystemClock;
import settings.SettingPrefs;
import skin.ResourceManager;

public class SettingsTest extends AppTest {

    private SettingFragment openSettings() {
        SettingFragment page = open(SettingFragment.class, null);
        await(() -> page.getAdapter() != null && page.getAdapter().getItemCount() > 0);
        return page;
    }

    @Test
    public void settingsListShowsItsGroupsAndTheListenSaveSwitchIsStoredAfterItsConfirm() {
        openSettings();
        assertNotNull(PageViews.text(activity, "音质设置"));
        assertNotNull(PageViews.text(activity, "播放设置"));
        TextView listenSave = PageViews.text(activity, "边听边存");
        assertNotNull(listenSave);

        PageViews.row(listenSave).performClick();
        idle();
        PageViews.confirm();
        idle();
        assertTrue(SettingPrefs.isDownloadWhenListen());
        ImageView sw = PageViews.row(PageViews.text(activity, "边听边存")).findViewById(R.id.iv_switch);
        assertTrue(sw.isSelected());

        // reopened, the switch reads the stored state; turning it off needs no confirm
        FragmentLauncher.goBack();
        idle();
        openSettings();
        ImageView again = PageViews.row(PageViews.text(activity, "边听边存")).findViewById(R.id.iv_switch);
        assertTrue(again.isSelected());
        PageViews.row(PageViews.text(activity, "边听边存")).performClick();
        idle();
        assertFalse(SettingPrefs.isDownloadWhenListen());
    }

    @Test
    public void serverConfigAskedAtStartShowsRowsAndTheirSwitchesFlipAndPersist() {
        await(() -> CarUtil.isItemShow("SETTING_AUTOPALY_LAUNCH_SHOW", 0));
        // launchInBoot is not "open" on the server: its value is not forced on the device
        assertTrue(CarUtil.isItemShow("SETTING_BOOT_LAUNCH_SHOW", 0));
        assertFalse(CarUtil.isItemShow("SETTING_DESKTOP_LYRICS_SHOW", 1));

        openSettings();
        assertNotNull(PageViews.text(activity, "日夜模式"));
        assertFalse(CarUtil.isAutoPlayLaunch());
        PageViews.row(PageViews.text(activity, "启动后自动播放")).performClick();
        idle();
        assertTrue(CarUtil.isAutoPlayLaunch());

        boolean boot = CarUtil.isBootLaunch();
        PageViews.row(PageViews.text(activity, "开机启动酷我音乐")).performClick();
        idle();
        assertEquals(!boot, CarUtil.isBootLaunch());

        FragmentLauncher.goBack();
        idle();
        openSettings();
        ImageView sw = PageViews.row(PageViews.text(activity, "启动后自动播放")).findViewById(R.id.iv_switch);
        assertTrue(sw.isSelected());
    }

    @Test
    public void logoutAsksFirstAndIsShownOnlyToASignedInUser() {
        openSettings();
        assertNull(PageViews.text(activity, "Log out"));
        FragmentLauncher.goBack();
        idle();

        UserManager.completeLogin(7, "Tom", "qq");
        openSettings();
        TextView logout = PageViews.text(activity, "Log out");
        assertNotNull(logout);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        logout.performClick();
        idle();
        assertTrue(UserManager.isLoggedIn());
        PageViews.confirm();
        idle();
        assertFalse(UserManager.isLoggedIn());
    }

    @Test
    public void dayNightPickerChangesTheSkin() {
        await(() -> CarUtil.isItemShow("SETTING_DAY_NIGHT_MODEL_SHOW", 0));
        openSettings();
        PageViews.row(PageViews.text(activity, "日夜模式")).performClick();
        idle();
        assertTrue(FragmentLauncher.isTop(SettingDayNightFragment.class));
        PageViews.layout(activity);
        idle();
        TextView night = PageViews.text(activity, "黑夜模式");
        assertNotNull(night);
        PageViews.row(night).performClick();
        idle();
        assertEquals(ResourceManager.SKIN_NIGHT, ResourceManager.getInstance().getSkinType());
        assertTrue(ResourceManager.getInstance().isNightMode());
    }
}
