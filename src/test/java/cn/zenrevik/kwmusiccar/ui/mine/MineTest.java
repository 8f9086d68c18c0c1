package cn.zenrevik.kwmusiccar.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import account.UserManager;
import app.delegate.ThemeManager;
import app.localmusic.BusinessUtil;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccaz.R;
import h5.FragmentLauncher;
import player.AppPlayer;
import listadapter.MineAdapter;
import recycler.BaseKuwoAdapter;
import org.robolectric.shadows.ShadowSystemClock;
import java.time.Duration;
import m3.EventCenter;
import m3.MessageTypes;
import observeradapters.UserInfoObserver;

/**
 * The Mine tab as a user meets it. The page joins the build once the pages its menu opens are
 * in it, so each test looks the page (and the page an item opens) up by name.
 */
public class MineTest extends AppTest {

    @SuppressWarnings("unchecked")
    private static Class<? extends Fragment> page(String name) {
        try {
            return (Class<? extends Fragment>) Class.forName("cn.zenrevik.kwmusiccar.ui.fragment." + name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Opens the Mine tab from the home page and returns its root view. */
    private View openMine() {
        // a device has its primary storage volume; the local-music entry asks about it
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(android.os.Environment.getExternalStorageDirectory().getAbsolutePath());
        BusinessUtil.clearCache();
        try {
            // the tap debounce keeps its last time across tests, whose clocks restart
            java.lang.reflect.Field last = cn.zenrevik.base.util.ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        TextView tab = PageViews.text(activity, "我的");
        tab.performClick();
        idle();
        PageViews.layout(activity);
        idle();
        return activity.getWindow().getDecorView();
    }

    /** Signs in as the sign-in service does: the user is stored, then USER_INFO observers hear of it. */
    private void signIn() {
        UserManager.completeLogin(7, "Tom", "qq");
        EventCenter.getInstance().notifyObservers(MessageTypes.USER_INFO, new EventCenter.ObserverRunner<UserInfoObserver>() {
            @Override
            public void call() {
                ob.onLogin(true, "Tom", "");
            }
        });
        idle();
    }

    /** Taps the menu card titled {@code title}: the page's own onItemClick for that row. */
    private void tap(String title) {
        androidx.recyclerview.widget.RecyclerView grid = activity.getWindow().getDecorView().findViewById(R.id.rv_content);
        MineAdapter menu = (MineAdapter) grid.getAdapter();
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (title.equals(menu.titleOf(i))) {
                ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
                ((BaseKuwoAdapter.OnItemClickListener) menu.getFragment()).onItemClick(menu, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no card " + title);
    }

    /** The login dialog's account, password, phone and code fields and agreement box, in order. */
    private static java.util.List<View> form(Dialog login) {
        java.util.List<View> views = new java.util.ArrayList<>();
        collect(login.getWindow().getDecorView(), views);
        return views;
    }

    /** The form's fields and agreement box, in order. */
    private static void collect(View v, java.util.List<View> out) {
        if (v instanceof android.widget.EditText || v instanceof android.widget.CheckBox) {
            out.add(v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private boolean hasCard(String title) {
        androidx.recyclerview.widget.RecyclerView grid = activity.getWindow().getDecorView().findViewById(R.id.rv_content);
        MineAdapter menu = (MineAdapter) grid.getAdapter();
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (title.equals(menu.titleOf(i))) {
                return true;
            }
        }
        return false;
    }

    private void back() {
        FragmentLauncher.goBack();
        idle();
    }

    @Test
    public void mineFromHomeShowsTheLoggedOutHeaderTheMenuAndTheLoggedOutBar() {
        View root = openMine();
        assertEquals("", ((TextView) root.findViewById(R.id.tv_item_name)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.vip_logo).getVisibility());
        for (String title : new String[]{"最近播放", "我的收藏", "我的歌单", "清除缓存", "设置"}) {
            assertTrue(title, hasCard(title));
        }
        // this theme keeps the skin and sound-quality entries off the grid
        assertFalse(hasCard("皮肤"));
        await(() -> PageViews.text(activity, "Log in to keep your favourites") != null);
    }

    @Test
    public void aSignedInUserSeesTheNameNoVipBadgeAndTheBarOfHisRoleAndCanLogOut() {
        openMine();
        signIn();
        BusinessUtil.clearCache();
        open(page("MineFragment"), null);
        View root = activity.getWindow().getDecorView();
        TextView name = root.findViewById(R.id.tv_item_name);
        assertEquals("Tom", name.getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_login_type).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.vip_logo).getVisibility());
        await(() -> PageViews.text(activity, "VIP plays lossless sound") != null);

        name.performClick();
        idle();
        PageViews.confirm();
        idle();
        assertFalse(UserManager.isLoggedIn());
    }


    @Test
    public void aBarWithALinkOpensItAndOneWithAPictureShowsThePicture() {
        View root = openMine();
        await(() -> PageViews.text(activity, "Log in to keep your favourites") != null);
        root.findViewById(R.id.layout_business).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof dialogs.ImageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        signIn();
        BusinessUtil.clearCache();
        View page = open(page("MineFragment"), null).getView();
        await(() -> PageViews.text(activity, "VIP plays lossless sound") != null);
        page.findViewById(R.id.layout_business).performClick();
        assertEquals("https://example.org/vip/lossless",
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("key_url"));
    }

    @Test
    public void myListsAskForLoginThroughTheLoginDialog() {
        openMine();
        tap("我的歌单");
        Dialog login = ShadowDialog.getLatestDialog();
        assertNotNull(login);
        assertTrue(login.isShowing());
        assertFalse(FragmentLauncher.isTop(page("MyMusicListFragment")));
        // the dialog is LoginPresenter's form: checked first, then signed in by the stand-in
        View form = login.getWindow().getDecorView();
        java.util.List<View> views = form(login);
        ((TextView) views.get(0)).setText("driver");
        PageViews.text(form, "登录").performClick();
        idle();
        assertEquals("密码不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((TextView) views.get(1)).setText("secret");
        PageViews.text(form, "登录").performClick();
        idle();
        assertEquals("请先同意悦音用户服务协议和用户隐私政策", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.isLoggedIn());
        ((android.widget.CheckBox) views.get(4)).setChecked(true);
        PageViews.text(form, "登录").performClick();
        await(() -> !login.isShowing());
        assertEquals("driver", UserManager.getUserInfo().getNickname());

        tap("我的歌单");
        assertTrue(FragmentLauncher.isTop(page("MyMusicListFragment")));
    }

    @Test
    public void menuItemsOpenTheirPages() {
        openMine();
        String[][] items = {
                {"设置", "SettingFragment"},
                {"最近播放", "RecentListFragment"},
                {"我的收藏", "MyCollectionFragment"},
                {"检查更新", "CheckUpdateFragment"},
                {"本地音乐", "LocalHomeFragment"},
                {"我的下载", "DownloadManageFragment"},
        };
        for (String[] item : items) {
            Class<? extends Fragment> target = page(item[1]);
            if (target == null) {
                continue;
            }
            tap(item[0]);
            assertTrue(item[1], FragmentLauncher.isTop(target));
            back();
        }
    }

    @Test
    public void aThemeWithoutSplashShowsTheSwitchesAndEachItemOpensWhatItNames() throws Exception {
        app.delegate.AppDelegate theme = ThemeManager.delegate;
        ThemeManager.delegate = new app.delegate.AppDelegate() {
            @Override
            public boolean isSplashEnabled() {
                return false;
            }
        };
        config.FeatureSwitch.setEnabled(true);
        // the relax entry follows the start-up config the app asked the server for
        await(() -> AppPlayer.getStartUpManager().getStartUpConfig() != null);
        try {
            View root = openMine();
            String[][] items = {
                    {"清除缓存", "cn.zenrevik.kwmusiccar.ui.fragment.ClearCacheFragment"},
                    {"皮肤", "cn.zenrevik.kwmusiccar.ui.fragment.SkinPickerFragment"},
                    {"音效", "cn.zenrevik.kwmusiccar.ui.soundeffect.SoundEffectFragment"},
                    {"轻音乐", "cn.zenrevik.kwmusiccar.ui.relax.RelaxFragment"},
            };
            for (String[] item : items) {
                tap(item[0]);
                assertTrue(item[0], FragmentLauncher.isTop(Class.forName(item[1]).asSubclass(Fragment.class)));
                back();
            }
            tap("音质");
            assertTrue(ShadowDialog.getLatestDialog() instanceof cn.zenrevik.kwmusiccar.ui.dialog.QualityListDialog);
            ShadowDialog.getLatestDialog().dismiss();

            // listen-and-save asks before it turns on, and turns off at once
            tap("边听边存");
            assertEquals("开启", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive)).getText().toString());
            PageViews.confirm();
            idle();
            assertTrue(helper.DownloadSettings.isDownloadWhenListenOn());
            tap("边听边存");
            assertFalse(helper.DownloadSettings.isDownloadWhenListenOn());

            root.findViewById(R.id.vip_store).performClick();
            assertEquals("vipcenter_open", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()
                    .getStringExtra(cn.zenrevik.base.util.VipJumpUtils.EXTRA_FROM));
            tap("退出");
            assertTrue(activity.isFinishing());
        } finally {
            ThemeManager.delegate = theme;
        }
    }
    @Test
    public void theMenuTheVipCentreAndKidsModeRowsOpenTheirDialogAndPages() {
        openMine();
        tap("菜单");
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("退出", ((TextView) menu.findViewById(R.id.tv_dialog_intro)).getText().toString());
        menu.findViewById(R.id.btn_nagetive).performClick();
        idle();
        assertFalse(menu.isShowing());
        assertFalse(activity.isFinishing());

        tap("会员中心");
        assertEquals("vipcenter_open", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()
                .getStringExtra(cn.zenrevik.base.util.VipJumpUtils.EXTRA_FROM));
        tap("儿童模式");
        assertEquals(cn.zenrevik.kwmusiccar.youngmode.YoungModeActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h720dp-land-mdpi") // the landscape page refreshes its bar
    public void signingInFromTheHeaderShowsTheSignedInBarAndItsLinkWithoutReopeningThePage() {
        View root = openMine();
        await(() -> PageViews.text(activity, "Log in to keep your favourites") != null);
        root.findViewById(R.id.tv_item_name).performClick();
        idle();
        Dialog login = ShadowDialog.getLatestDialog();
        java.util.List<View> views = form(login);
        ((TextView) views.get(0)).setText("driver");
        ((TextView) views.get(1)).setText("secret");
        ((android.widget.CheckBox) views.get(4)).setChecked(true);
        PageViews.text(login.getWindow().getDecorView(), "登录").performClick();
        await(() -> PageViews.text(activity, "VIP plays lossless sound") != null);
        root.findViewById(R.id.layout_business).performClick();
        assertEquals("https://example.org/vip/lossless",
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("key_url"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h720dp-land-mdpi") // the landscape page refreshes its bar
    public void signingOutInSettingsHidesItsLogoutRowAndMineGoesBackToTheSignedOutHeaderAndBar() {
        View root = openMine();
        UserManager.loginWithPassword("driver", "secret");
        await(() -> PageViews.text(activity, "VIP plays lossless sound") != null);
        assertEquals("driver", ((TextView) root.findViewById(R.id.tv_item_name)).getText().toString());
        tap("设置");
        View logout = activity.findViewById(R.id.setting_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        idle();
        PageViews.confirm();
        idle();
        assertFalse(UserManager.isLoggedIn());
        assertEquals(View.GONE, logout.getVisibility());
        back();
        await(() -> PageViews.text(activity, "Log in to keep your favourites") != null);
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_item_name)).getText().toString());
    }
}
