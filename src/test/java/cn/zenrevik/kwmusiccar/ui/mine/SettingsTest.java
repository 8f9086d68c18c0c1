package cn.zenrevik.kwmusiccar.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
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
import java.util.Calendar;
import java.util.TimeZone;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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

        // a theme that shows the personal-recommendation row
        app.delegate.AppDelegate theme = app.delegate.ThemeManager.delegate;
        app.delegate.ThemeManager.delegate = PageViews.themeShowing("SETTING_RECOMMEND_OPEN_SHOW");
        try {
            openSettings();
        } finally {
            app.delegate.ThemeManager.delegate = theme;
        }
        assertNotNull(PageViews.text(activity, "日夜模式"));
        assertFalse(SettingPrefs.isRecommendOpen());
        // the tap redraws at the size PageViews lays the screen out (Robolectric's own, smaller
        // window would put this row off screen, where a row is rebound from its item instead)
        PageViews.row(PageViews.text(activity, "个性化推荐")).performClick();
        assertTrue(SettingPrefs.isRecommendOpen());
        assertTrue(PageViews.row(PageViews.text(activity, "个性化推荐")).findViewById(R.id.iv_switch).isSelected());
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
        assertNull(PageViews.text(activity, "退出登录"));
        FragmentLauncher.goBack();
        idle();

        UserManager.completeLogin(7, "Tom", "qq");
        openSettings();
        TextView logout = PageViews.text(activity, "退出登录");
        assertNotNull(logout);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        logout.performClick();
        idle();
        assertTrue(UserManager.isLoggedIn());
        PageViews.confirm();
        idle();
        assertFalse(UserManager.isLoggedIn());
    }

    private int pick(String name) {
        PageViews.row(PageViews.text(activity, name)).performClick();
        idle();
        return ResourceManager.getInstance().getSkinType();
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-mdpi")
    public void dayNightPickerChangesTheSkinAndTheOpenPageRestyles() {
        await(() -> CarUtil.isItemShow("SETTING_DAY_NIGHT_MODEL_SHOW", 0));
        openSettings();
        PageViews.row(PageViews.text(activity, "日夜模式")).performClick();
        idle();
        assertTrue(FragmentLauncher.isTop(SettingDayNightFragment.class));
        View page = (View) PageViews.row(PageViews.text(activity, "黑夜模式")).getParent().getParent().getParent();
        int dark = activity.getColor(R.color.deep_background);
        int light = activity.getColor(R.color.main_background_color);

        assertEquals(ResourceManager.SKIN_NIGHT, pick("黑夜模式"));
        assertTrue(ResourceManager.getInstance().isNightMode());
        assertEquals(dark, ((ColorDrawable) page.getBackground()).getColor());

        // follow time: the hour decides (a zone where it is now 10 o'clock: day)
        TimeZone zone = TimeZone.getDefault();
        int offset = (10 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 36) % 24 - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        try {
            assertEquals(ResourceManager.SKIN_FOLLOW_TIME, pick("跟随时间"));
            assertFalse(ResourceManager.getInstance().isNightMode());
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals(light, ((ColorDrawable) page.getBackground()).getColor());

        // follow system: the system's night mode decides
        RuntimeEnvironment.setQualifiers("+night");
        assertEquals(ResourceManager.SKIN_FOLLOW_SYSTEM, pick("跟随系统"));
        assertTrue(ResourceManager.getInstance().isNightMode());
        assertEquals(dark, ((ColorDrawable) page.getBackground()).getColor());

        assertEquals(ResourceManager.SKIN_DAY, pick("白天模式"));
        assertFalse(ResourceManager.getInstance().isNightMode());
        assertEquals(light, ((ColorDrawable) page.getBackground()).getColor());
    }
}
