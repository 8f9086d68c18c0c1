/*
 * Builds the user-centre tab: a header with avatar, nickname, login-type badge and VIP store
 * button, above a grid of menu entries whose clicks open pages, toggle settings or exit the app.
 * onViewCreated finds the views, creates the MineAdapter and grid helper, fills the menu through
 * loadMenuItems, applies the theme and then registers four EventCenter observers, which
 * onDestroyView unregisters. Login, VIP and music-list events, as well as every resume, all lead
 * to updateUserInfo, which redraws the header from LoginManager state, while applyTheme recolours
 * the same header views. Grid clicks reach onItemClick, which dispatches on the MenuItem type
 * number; refreshItem and refreshRecommendItem redraw rows after a setting changes.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ad.AdRequester;

import g3.AdConfig;

import adbean.AdInfo;

import recycler.BaseKuwoAdapter;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.VipUserInfo;
import cn.zenrevik.base.bean.quku.StartUpConfig;
import cn.zenrevik.base.imageloader.glide.KwRequestOptions;
import cn.zenrevik.base.util.AccessibilityHelper;
import cn.zenrevik.base.util.ClickUtils;
import cn.zenrevik.base.util.DebouncedClickListener;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.StatisticsUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.relax.RelaxFragment;
import cn.zenrevik.kwmusiccar.ui.soundeffect.SoundEffectFragment;
import cn.zenrevik.kwmusiccar.util.CarUtil;
import cn.zenrevik.kwmusiccar.youngmode.YoungModeActivity;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.statistics.SourceType;

import f8.EventIds;

import config.FeatureSwitch;

import app.localmusic.BusinessUtil;
import helper.DownloadSettings;
import helper.GridLayoutHelper;
import app.localmusic.MusicUtils;
import app.localmusic.ToastUtils;

import imageload.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import listadapter.MineAdapter;

import network.LoadListener;

import log.Logger;

import login.LoginManager;

import m3.EventCenter;
import m3.MessageTypes;

import h5.FragmentLauncher;

import model.JsonResult;

import o3.MusicListObserver;
import observeradapters.UserInfoObserver;
import observer.VipInfoObserver;

import player.AppPlayer;

import prefs.PrefsManager;

import kotlin.Unit;

import setting.RecommendSwitchObserver;

import skin.ResourceManager;

import stats.MusicLogger;

import app.delegate.ThemeManager;

import re.StatsManager;

/**
 * The adapter is created in onViewCreated with this fragment as its first argument, and grid
 * clicks come back through onItemClick below.
 */
public class MineFragment extends LazyLoadFragment
        implements BaseKuwoAdapter.OnItemClickListener {

    private View rootView;

    /**
     * Stays null until onViewCreated runs, which is why loadMenuItems, refreshItem, applyTheme,
     * onGridSizeChanged and onDestroyView all check it before use.
     */
    public MineAdapter adapter = null;
    private RecyclerView recyclerView;
    private View headBg;
    private ImageView headIcon;
    private ImageView vipStoreIcon;
    private ImageView vipLogoIcon;
    private ImageView loginTypeIcon;

    private TextView nameText;
    private TextView detailText;
    private View businessLayout;
    /**
     * Starts true and is cleared only inside the ad load callback in onLazyLoad, so the popup ad
     * request is made at most once per fragment after a response arrives.
     */
    private boolean popupAdPending = true;

    /**
     * Shared by both branches of updateUserInfo, so the avatar is circle-cropped and decoded the
     * same way whether it comes from a URL or from the default drawable.
     */
    private KwRequestOptions headRequestOptions = ImageLoader.createOptions()
            .decodeFormat(KwRequestOptions.DecodeFormat.PREFER_ARGB_8888)
            .compressFormat(KwRequestOptions.CompressFormat.PNG)
            .circleCrop();

    public MineFragment() {
        // The layout is fixed once, at construction, so a later change of vertical mode does not
        // switch this fragment's layout.
        if (DeviceUtils.isVerticalMode()) setLayoutRes(R.layout.fragment_mine_vertical);
        else setLayoutRes(R.layout.fragment_mine);
    }

    /**
     * Each callback refreshes the header; logout and profile changes also clear the BusinessUtil
     * cache first, so the guide bar redrawn afterwards is not built from the previous account's
     * data.
     */
    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onLogout(boolean isSuccess, String info) {
            super.onLogout(isSuccess, info);
            BusinessUtil.clearCache();
            updateUserInfo();
            // The guide bar is redrawn only outside vertical mode, matching the vertical-mode
            // checks in the other observers.
            if( !DeviceUtils.isVerticalMode() ) {
              BusinessUtil.showGuideBar(MineFragment.this, businessLayout, 1, ResourceManager.getInstance().isNightMode(), getSourceRoot());
            }
            
        }

        @Override
        public void onLogin(boolean isSuccess, String defaultNickname, String info) {
            super.onLogin(isSuccess, defaultNickname, info);
            Logger.info("MineFragment-onLogin", "MineFragment-IUserInfoMgrObserver_OnLogin");
            updateUserInfo();
        }

        @Override
        public void onUserInfoChanged(boolean isSuccess, String defaultNickname,int info) {
            super.onUserInfoChanged(isSuccess, defaultNickname,info);
            BusinessUtil.clearCache();
            updateUserInfo();
            if( !DeviceUtils.isVerticalMode() ) {
              BusinessUtil.showGuideBar(MineFragment.this, businessLayout, 1, ResourceManager.getInstance().isNightMode(), getSourceRoot());
            }
        }
    };

    /**
     * A VIP change is handled like a profile change: the cache is cleared, the header is redrawn
     * and the guide bar is shown again in non-vertical mode.
     */
    private VipInfoObserver vipInfoObserver=new VipInfoObserver() {
        @Override
        public void onVipInfoChanged(List<VipUserInfo> vipUserInfos) {
            BusinessUtil.clearCache();
            updateUserInfo();
            if( !DeviceUtils.isVerticalMode() ) {
              BusinessUtil.showGuideBar(MineFragment.this, businessLayout, 1, ResourceManager.getInstance().isNightMode(), getSourceRoot());
            }
        }
    };
    /**
     * Reacts to music-list changes by refreshing the header, deferred through EventCenter.post
     * rather than run inside onChanged itself.
     */
    private final MusicListObserver mainDataObserver = new MusicListObserver() {
        @Override
        public void onChanged() {
            EventCenter.getInstance().post(new EventCenter.Callback() {
                @Override
                public void call() {
                    // By the time the posted callback runs the fragment may be detached; returning
                    // here keeps updateUserInfo and its getString and ImageLoader calls from
                    // running without an activity.
                    if (getActivity() == null) {
                        return;
                    }
                    updateUserInfo();
                }
            });
        }
    };

    /**
     * Kept in a field so that the same observer instance registered in onViewCreated can be
     * unregistered in onDestroyView.
     */
    private final RecommendSwitchObserver recommendSwitchObserver = this::onRecommendSwitchChanged;

    /**
     * The open flag is only logged; the row itself is redrawn from the adapter's data by
     * refreshRecommendItem.
     */
    private void onRecommendSwitchChanged(boolean open) {
        Logger.debug("MineFragment", "recommendSwitchObserver open : " + open);
        refreshRecommendItem();
    }

    /**
     * Only the positive button turns the setting on, shows the toast and redraws the clicked row;
     * any other button just closes the dialog, which is dismissed in every case.
     */
    private void onDownloadWhenListenConfirmed(int itemPosition, DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ToastUtils.show("边听边存已打开，收听歌曲将自动缓存（不含付费歌曲、黑胶音乐和听吧)");
            DownloadSettings.setDownloadWhenListenOn(true);
            refreshItem(itemPosition);
        }
        dialog.dismiss();
    }

    /**
     * Returns Unit because DebouncedClickListener takes a Kotlin function; the clicked view is
     * ignored and the header, name and detail text all lead to the same login or logout flow.
     */
    private Unit onHeadClicked(View v) {
        return handleLoginLogout();
    }

    /**
     * GridLayoutHelper reports one size value, which is passed as both arguments of setGridSize;
     * before the adapter exists the callback does nothing.
     */
    private void onGridSizeChanged(Integer integer) {
        if (adapter != null) {
            adapter.setGridSize(integer, integer);
        }
    }

    /**
     * A logged-in user gets a logout confirmation; anyone else gets the login dialog and an
     * OPEN_PAGE record for the login page.
     */
    private Unit handleLoginLogout() {
        if (LoginManager.isLoggedIn()) {
            DialogUtils.showConfirmDialogWithSub(
                    getContext(), "", "是否确定退出登录？",
                    "确定", "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // On confirm the car-play login state is set before
                                // LoginManager.logout runs, and the theme delegate is resumed
                                // afterwards; the header is not redrawn here but by
                                // userInfoObserver.onLogout when that event arrives.
                                KwCarPlay.setLoginState(1);
                                LoginManager.logout("MineFragment-clickLogout");
                                ThemeManager.delegate.onAppResume();
                            }
                        }
                    });
        } else {
            DialogUtils.showLoginDialog(getContext());
            reportPageOpen(getString(R.string.login_page_name));
        }
        return Unit.INSTANCE;
    }


    /**
     * Redraws only the first row whose type is 24, the entry loadMenuItems adds under the
     * recommend-switch condition; if no such row exists, for example when vipXiaoY is true,
     * nothing is refreshed.
     */
    private void refreshRecommendItem() {
        if (adapter == null) return;
        List<MineAdapter.MenuItem> items = adapter.getMenuItems();
        if (items == null || items.isEmpty()) return;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            MineAdapter.MenuItem menuItem = items.get(i);
            if (menuItem == null) continue;
            if (menuItem.getType() == 24) {
                refreshItem(i);
                return;
            }
        }
    }

    /**
     * Records an OPEN_PAGE event whose path is this fragment's source root with pageName appended
     * as a child.
     */
    private void reportPageOpen(String pageName) {
        MusicLogger.logEvent(
                SourceType
                        .makeSourceTypeWithRoot(getSourceRoot())
                        .appendChild(pageName)
                        .generatePath(),
                "OPEN_PAGE"

        );
    }

    /**
     * Rebuilds the whole menu list on every call, in a fixed order whose entries depend on
     * vipXiaoY and several stored settings. Example: with vipXiaoY false, both settings at 0,
     * FeatureSwitch enabled, the download feature not disabled, the start-up config enabled and
     * SETTING_RECOMMEND_OPEN_SHOW at 0, the list is recent, favourite, 13, 15, 26, 2, 3, 12, 23,
     * 4, 11, 8, 24, 9, 10, which is 15 rows. With vipXiaoY true and the rest unchanged, it is
     * recent, favourite, 13, 15, 26, 12, 23, 8, 27, 9, 10, which is 11 rows.
     */
    private void loadMenuItems() {
        List<MineAdapter.MenuItem> menuItems = new ArrayList<>();
        MineAdapter.MenuItem recent = MineAdapter.MenuItem.ofRecent(
                AppPlayer.getInstance()
                        .getRecentSource("")
        );
        recent.setTitle(getString(R.string.text_recently));
        menuItems.add(recent);
        menuItems.add(MineAdapter.MenuItem.ofFavorite(getString(R.string.text_favorite)));
        menuItems.add(MineAdapter.MenuItem.of(13, getString(R.string.text_mylist)));
        // When true, types 2, 3, 4, 11 and 24 are left out and type 27 is added before 9 and 10.
        boolean vipXiaoY = ThemeManager.delegate.isSplashEnabled();
        menuItems.add(MineAdapter.MenuItem.of(15, ""));
        menuItems.add(MineAdapter.MenuItem.of(26, ""));
        if (!vipXiaoY) {
            menuItems.add(MineAdapter.MenuItem.of(2, ""));
        }
        // Type 3 is added only while this stored value is below 10, so a stored 10 or more hides
        // it even when the feature switch is on.
        int effect = PrefsManager.getInstance().getInt("setting_effect", 0);
        if (effect < 10 && !vipXiaoY && FeatureSwitch.instance.isEnabled()) {
            menuItems.add(MineAdapter.MenuItem.of(3, ""));
        }
        if( !MusicUtils.isFeatureDisabled() ){
          menuItems.add(MineAdapter.MenuItem.of(12, ""));
        }
        StartUpConfig startUpConfig = AppPlayer.getStartUpManager().getStartUpConfig();
        if (startUpConfig != null && startUpConfig.isEnabled()) {
            menuItems.add(MineAdapter.MenuItem.of(23, ""));
        }
        if (!vipXiaoY) {
            menuItems.add(MineAdapter.MenuItem.of(4, ""));
        }
        // The same below-10 rule applies to type 11; for example, a stored 12 drops the row.
        int downloadWhenListen = PrefsManager.getInstance().getInt("setting_downloadWhenListen", 0);
        if (downloadWhenListen < 10 && !vipXiaoY) {
            menuItems.add(MineAdapter.MenuItem.of(11, ""));
        }
        menuItems.add(MineAdapter.MenuItem.of(8, ""));

        // 加菜单荐歌配置
        if (!vipXiaoY && CarUtil.instance.getInt("SETTING_RECOMMEND_OPEN_SHOW") == 0) {
            // Added only when the stored CarUtil value is exactly 0; this is the row
            // refreshRecommendItem looks for.
            menuItems.add(MineAdapter.MenuItem.of(24, ""));
        }

        if (vipXiaoY) {
            menuItems.add(MineAdapter.MenuItem.of(27, ""));
        }

        menuItems.add(MineAdapter.MenuItem.of(9, ""));
        menuItems.add(MineAdapter.MenuItem.of(10, ""));

        // The list goes to the account helper before the adapter receives it, so any change the
        // helper makes to this list is part of what the adapter shows.
        ThemeManager.delegate.getAccountHelper()
                .bindMenuItems(this, menuItems);
        if (adapter != null) {
            adapter.setMenuItems(menuItems);
        }
    }

    /**
     * Redraws every header view from LoginManager state; it is called from each observer, on every
     * resume and from onViewCreated's registrations onward, so it must stay cheap and idempotent.
     */
    private void updateUserInfo() {
        boolean isNight = ResourceManager.getInstance().isNightMode();
        if (LoginManager.isLoggedIn()) {
            UserInfo userInfo = LoginManager.getUserInfo();
            String nick = userInfo.getNickname();
            String pic = userInfo.getHeadUrl();
            // The login-type badge is handled only when the inflated layout has an iv_login_type
            // view, since findViewById returns null otherwise; an unrecognised login type hides it
            // with INVISIBLE, so it keeps its space.
            if(loginTypeIcon != null){
              String loginType = userInfo.getLoginType();
              if (UserInfo.LOGIN_TYPE_QQ.equalsIgnoreCase(loginType)) {
                loginTypeIcon.setVisibility(View.VISIBLE);
                loginTypeIcon.setImageResource(R.drawable.ic_login_type_qq);
              } else if (UserInfo.LOGIN_TYPE_WEIXIN.equalsIgnoreCase(loginType)) {
                loginTypeIcon.setVisibility(View.VISIBLE);
                loginTypeIcon.setImageResource(R.drawable.ic_login_type_weixin);
              } else if (UserInfo.LOGIN_TYPE_PHONE.equalsIgnoreCase(loginType)) {
                loginTypeIcon.setVisibility(View.VISIBLE);
                loginTypeIcon.setImageResource(R.drawable.ic_login_type_phone);
              } else {
                  loginTypeIcon.setVisibility(View.INVISIBLE);
              }
            }
            Logger.info("MineFragment", "user head pic " + pic);
            ImageLoader.with(MineFragment.this)
                    .loadUrl(pic)
                    .apply(headRequestOptions
                            .placeholder(R.drawable.login_default_head)
                            .error(R.drawable.login_default_head))
                    .into(headIcon);
            // An empty nickname, null or "", falls back to the default nickname, so a logged-in
            // user is not shown with a blank name.
            if (TextUtils.isEmpty(nick)) {
                nick = userInfo.getDefaultNickname();
            }
            // Super VIP is checked before car VIP, so a user who is both gets the super VIP logo;
            // both tiers share the same store drawable, and only non-VIP users get the buy-VIP
            // drawable and label.
            if( LoginManager.isSuperVip() ) {
                ViewUtils.setVisibility(View.VISIBLE, vipLogoIcon);
                ViewUtils.setImageResource(R.drawable.icon_supervip, vipLogoIcon);
                ViewUtils.setImageDrawable(
                        ResourceManager.getInstance().getDrawable(isNight ? R.drawable.vip_store : R.drawable.vip_store_deep),
                        vipStoreIcon);
                AccessibilityHelper.setContentLabel(vipStoreIcon, R.string.vip_center_page_name);
            } else if(LoginManager.isCarVip()) {
                ViewUtils.setVisibility(View.VISIBLE, vipLogoIcon);
                ViewUtils.setImageResource(R.drawable.icon_carvip, vipLogoIcon);
                ViewUtils.setImageDrawable(
                    ResourceManager.getInstance().getDrawable(isNight ? R.drawable.vip_store : R.drawable.vip_store_deep),
                    vipStoreIcon);
                AccessibilityHelper.setContentLabel(vipStoreIcon, R.string.vip_center_page_name);
            } else{
                ViewUtils.setVisibility(View.GONE, vipLogoIcon);
                ViewUtils.setImageDrawable(
                    ResourceManager.getInstance().getDrawable(isNight ? R.drawable.buy_vip_store :  R.drawable.buy_vip_store_deep),
                    vipStoreIcon);
                AccessibilityHelper.setContentLabel(vipStoreIcon, R.string.dialog_vip_open_ok);
            }
            // The detail line is made visible but left empty while logged in; the logged-out
            // branch hides it with GONE instead.
            ViewUtils.setVisibility(View.VISIBLE, detailText);
            ViewUtils.setText("", detailText);
            ViewUtils.setText(nick, nameText);
        } else {
            // Logged out: buy-VIP store button, default avatar, empty name, and both the VIP logo
            // and detail text are removed from layout.
            ViewUtils.setImageDrawable(
                    ResourceManager.getInstance().getDrawable(isNight ? R.drawable.buy_vip_store : R.drawable.buy_vip_store_deep),
                    vipStoreIcon);
            AccessibilityHelper.setContentLabel(vipStoreIcon, R.string.dialog_vip_open_ok);
            ImageLoader.with(this)
                    .loadResource(R.drawable.login_default_head)
                    .apply(headRequestOptions)
                    .into(headIcon);
            ViewUtils.setText("", nameText);
            ViewUtils.setVisibility(View.GONE, vipLogoIcon, detailText);
            ViewUtils.setVisibility(View.INVISIBLE, loginTypeIcon);
        }

        // A new listener is attached to the store button on every call, replacing the previous
        // one, so the VIP centre opens whether or not the user is logged in.
        ViewUtils.setClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity mainActivity = MainActivity.getMainActivity();
                        if( mainActivity == null ) return;
                        StatisticsUtils.reportEvent(mainActivity, "vipcenter_open", 0);
                        String vip = getString(R.string.vip_center_page_name);
                        // This path is built with a null root, unlike reportPageOpen and the
                        // type-14 menu item, which both root it at getSourceRoot.
                        MusicLogger.logEvent(
                                SourceType
                                        .makeSourceTypeWithRoot(null)
                                        .appendChild(vip)
                                        .generatePath(),
                                "OPEN_PAGE"

                        );
                        DialogUtils.openPageInMain("vipcenter_open");
                    }
                },
                vipStoreIcon);
    }

    /**
     * Recolours the adapter, the guide bar and the header without rebuilding them; the
     * store-button drawable choice repeats the VIP tier checks in updateUserInfo, so the two
     * methods must be kept in step.
     */
    @Override
    protected void applyTheme(boolean isNight) {
        super.applyTheme(isNight);
        if (adapter != null) {
            adapter.applyTheme(isNight);
        }
        BusinessUtil.updateGuideBarTheme(isNight, businessLayout);
        if( LoginManager.isSuperVip() ){
            ViewUtils.setImageDrawable(
                    ResourceManager.getInstance().getDrawable(isNight ? R.drawable.vip_store : R.drawable.vip_store_deep),
                    vipStoreIcon);
        } else if(LoginManager.isCarVip()) {
            ViewUtils.setImageDrawable(
                    ResourceManager.getInstance().getDrawable(isNight ? R.drawable.vip_store : R.drawable.vip_store_deep),
                    vipStoreIcon);
        } else {
            ViewUtils.setImageDrawable(
                    ResourceManager.getInstance().getDrawable(isNight ? R.drawable.buy_vip_store : R.drawable.buy_vip_store_deep),
                    vipStoreIcon);
        }
        // The header background resource pair depends on vertical mode, the same flag that chose
        // the layout in the constructor.
        if(DeviceUtils.isVerticalMode() ){
          ViewUtils.setBackground(
              ResourceManager.getInstance().getDrawable( isNight ? R.drawable.local_item_header_bg_deep : R.drawable.local_item_header_bg),
              headBg
            );
        }else{
          ViewUtils.setBackground(
              ResourceManager.getInstance().getDrawable( isNight ? R.drawable.header_bg_lan_deep : R.drawable.header_bg_lan),
              headBg
          );
        }
        // Name and detail text share one colour, chosen by night mode.
        ViewUtils.setTextColors(ResourceManager.getInstance().getColor( isNight ? R.color.mine_header_name_deep : R.color.mine_header_name), nameText, detailText);
    }

    /**
     * Runs once per fragment: it sets the page name used for statistics and shows the guide bar
     * without the vertical-mode check the observers apply.
     */
    @Override
    protected void onFirstLoad(Bundle savedInstanceState) {
        super.onFirstLoad(savedInstanceState);
        setPageName("MAIN_MINE");
        BusinessUtil.showGuideBar(MineFragment.this, businessLayout, 1, ResourceManager.getInstance().isNightMode(), getSourceRoot());
    }

    /**
     * Dispatches on the row's type number. Types 14, 16, 6 and 22 have cases here although
     * loadMenuItems never adds them, and unmatched types such as 24 fall to default and do nothing
     * in this method.
     */
    @Override
    public void onItemClick(BaseKuwoAdapter adapter, int itemPosition) {
        // Rapid repeated taps are dropped before any page or dialog is opened.
        if (!ClickUtils.isValidClick()) {
            return;
        }

        MineAdapter localAdapter = null;
        if( adapter instanceof MineAdapter ){
            localAdapter = (MineAdapter) adapter;
        }
        if( localAdapter == null ){
            Logger.error("MineFragment", "onItemClick error localAdapter is null");
            return;
        }

        // The position is used as given; getItem is trusted to return a row for it.
        MineAdapter.MenuItem item = localAdapter.getItem(itemPosition);
        Logger.info("MineFragment", "" + item.getType());
        switch (item.getType()) {
            case 1:
                RecentListFragment.open();
                break;
            // Opens the VIP centre only when a MainActivity instance exists; otherwise it only
            // logs, so nothing is reported and no page opens.
            case 14:
                MainActivity mainActivity = MainActivity.getMainActivity();
                if (mainActivity != null) {
                    StatisticsUtils.reportEvent(mainActivity, "vipcenter_open", 0);
                    String vip = getString(R.string.vip_center_page_name);
                    reportPageOpen(vip);
                    DialogUtils.openPageInMain("vipcenter_open");
                }else {
                    Logger.info("MineFragment", "MainActivity.getMainActivity() is null");
                }
                break;
            case 2:
                boolean isNight = ResourceManager.getInstance().isNightMode();
                FragmentLauncher.launch(SkinPickerFragment.class);
                reportPageOpen(getString(R.string.skin_page_name));
                break;
            case 8:
                String clearCache = getString(R.string.clear_cache_page_name);
                FragmentLauncher.launchWithArgs(
                        ClearCacheFragment.class,
                        BaseKuwoFragment.createArguments(clearCache,
                                SourceType
                                        .makeSourceTypeWithRoot(getSourceRoot())
                                        .appendChild(clearCache)
                        ));
                reportPageOpen(getString(R.string.clear_cache_page_name));
                break;
            case 9:
                FragmentLauncher.launch(CheckUpdateFragment.class);
                break;
            case 27:
                String setting = getString(R.string.setting_title);
                FragmentLauncher.launchWithArgs(
                        SettingFragment.class,
                        BaseKuwoFragment.createArguments(setting,
                                SourceType
                                        .makeSourceTypeWithRoot(getSourceRoot())
                                        .appendChild(setting)
                        ));
                reportPageOpen(setting);
                break;
            case 23:
                RelaxFragment.open(getSourceRoot());
                break;
            case 3:
                SoundEffectFragment.open(getSourceRoot());
                break;
            case 16:
                MyCollectionFragment.open(getSourceRoot());
                break;
            // Works as a toggle: turning the setting on needs confirmation through
            // onDownloadWhenListenConfirmed, while turning it off happens at once; both paths
            // redraw only this row through refreshItem.
            case 11:
                boolean openDownloadWhenListen = DownloadSettings.isDownloadWhenListenOn();
                if( !openDownloadWhenListen ){
                    DialogUtils.showConfirmDialogWithSub(getContext(), 
                        getString(R.string.dialog_title), 
                        getResources().getString(R.string.hint_open_download_when_play),
                        "开启", 
                        "取消", 
                        (dialog, which) -> onDownloadWhenListenConfirmed(itemPosition, dialog, which));
                } else {
                    DownloadSettings.setDownloadWhenListenOn(false);
                    refreshItem(itemPosition);
                }
                break;
            // My playlists needs a login; logged-out users get the login dialog and the page is
            // not opened afterwards.
            case 13:
            {
                if( LoginManager.isLoggedIn() ){
                    FragmentLauncher.launchWithArgs(MyMusicListFragment.class,
                            BaseKuwoFragment.createArguments(item.getTitle(), SourceType.makeSourceTypeWithRoot(getSourceRoot()).appendChild(item.getTitle()))
                    );
                }else {
                    DialogUtils.showLoginDialog(getContext());
                }
            }
                break;
            case 12:
                String downloader = getString(R.string.my_downloader);
                FragmentLauncher.launchWithArgs(DownloadManageFragment.class,
                        BaseKuwoFragment.createArguments(downloader, SourceType.makeSourceTypeWithRoot(getSourceRoot()).appendChild(downloader))
                );
                reportPageOpen(downloader);
                break;
            case 4:
                DialogUtils.showQualityDialog(getActivity());
                break;
            case 6:
                DialogUtils.showMenuDialog(getContext());
                break;
            // Logged at warn level because it ends the whole app, not just this page.
            case 10:
                Logger.warn("MineFragment", " m:onItemClick action:exitApp");
                KwApp.getInstance().exitApp();
                break;
            case 15:
            {
                // loadMenuItems creates this row with an empty title, so the title is passed
                // through makeNoEmptyStr before it becomes the page name and the source-path
                // child.
                String localTitle = SourceType.makeNoEmptyStr(item.getTitle());
                FragmentLauncher.launchWithArgs(LocalHomeFragment.class,
                        BaseKuwoFragment.createArguments(
                                localTitle,
                                SourceType.makeSourceTypeWithRoot(getSourceRoot()).appendChild(localTitle)
                        ));
            }
                break;
            // Like type 13, the cloud page opens only for logged-in users, and the OPEN_PAGE
            // record is written only when it actually opens.
            case 26:
            {
                if( LoginManager.isLoggedIn() ){
                    String cloud = getString(R.string.my_cloud);
                    FragmentLauncher.launchWithArgs(
                            CloudDriverFragment.class,
                            BaseKuwoFragment.createArguments(cloud, SourceType.makeSourceTypeWithRoot(getSourceRoot()).appendChild(cloud))
                    );
                    reportPageOpen(cloud);
                }else {
                    DialogUtils.showLoginDialog(getContext());
                }
            }
                break;
            case 22:
            {
                // Unlike the other entries, this starts a separate activity instead of launching a
                // fragment through FragmentLauncher.
                String childMode = getString(R.string.young_mode);
                reportPageOpen(childMode);
                Intent intent = new Intent(getActivity(), YoungModeActivity.class);
                startActivity(intent);
            }
                break;
            default:
                break;
        }

    }

    /**
     * Moves focus to the fragment's root view on pause, and only while the view still exists.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        Logger.error("", getClass().getSimpleName() + "@" + getHashTag() + " onFragmentPause");
        if (getView() != null) {
            getView().requestFocus();
        }
    }

    /**
     * The header is redrawn on every resume, so login or VIP changes made while another page was
     * shown appear even without an observer event.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if( getPlayControl() != null) getPlayControl().refresh();
        updateUserInfo();
    }

    @Override
    public String getPageId() {
        return "UserCenterTab";
    }

    /**
     * A position greater than 0 redraws one row; 0 or a negative value redraws the whole list.
     * Example: refreshItem(5) updates row 5 only, while refreshItem(0) rebinds every row. The
     * account helper is then told about the same position whether or not the adapter exists.
     */
    public void refreshItem(int positionIndex) {
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            if( positionIndex > 0 ) {
                adapter.notifyItemChanged(positionIndex);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        ThemeManager.delegate.getAccountHelper()
                .notifyItemChanged(
                        this,
                        recyclerView,
                        positionIndex);
    }

    /**
     * Data setup runs in onCreate, before any view exists, so initData cannot rely on the views
     * found in onViewCreated.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Undoes the four registrations made at the end of onViewCreated, so observers do not touch
     * the views of a destroyed view hierarchy, then lets the adapter release its resources.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventCenter.getInstance().unregister(MessageTypes.USER_INFO, userInfoObserver);
        EventCenter.getInstance().unregister(MessageTypes.VIP_INFO, vipInfoObserver);
        EventCenter.getInstance().unregister(MessageTypes.MUSIC_LIST, mainDataObserver);
        EventCenter.getInstance().unregister(EventIds.RECOMMEND_SWITCH, recommendSwitchObserver);
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * The order matters: views are found before listeners and theme are applied, the adapter
     * exists before loadMenuItems fills it, and observers are registered last, so no event can
     * reach updateUserInfo before the header views are set.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        recyclerView = view.findViewById(R.id.rv_content);
        headIcon = view.findViewById(R.id.iv_item_icon);
        vipStoreIcon = view.findViewById(R.id.vip_store);
        vipLogoIcon = view.findViewById(R.id.vip_logo);
        nameText = view.findViewById(R.id.tv_item_name);
        detailText = view.findViewById(R.id.tv_item_detail);
        headBg = view.findViewById(R.id.header_bg);
        loginTypeIcon = view.findViewById(R.id.iv_login_type);

        // One debounced listener is shared by the avatar, name and detail text, so taps on any of
        // them within the default interval start the login or logout flow only once.
        ViewUtils.setClickListener(
                new DebouncedClickListener(DebouncedClickListener.DEFAULT_INTERVAL_MS, this::onHeadClicked),
                headIcon,
                nameText,
                detailText);

        businessLayout = view.findViewById(R.id.layout_business);

        boolean compact = DeviceUtils.isCompactMode(true, KwApp.getInstance());
        adapter = new MineAdapter(this, getContext(), compact);
        // The same row-space dimension sets the side padding here and, as space, the gap
        // GridLayoutHelper uses between cells.
        int padding = (int) getResources().getDimension(R.dimen.mine_grid_row_space);
        recyclerView.setPadding(padding, recyclerView.getPaddingTop(), padding, recyclerView.getPaddingBottom());
        int size = getResources().getDimensionPixelOffset(R.dimen.page_card_width_height);
        int space = (int) getResources().getDimension(R.dimen.mine_grid_row_space);
        // The helper is not kept in a field; it reports grid sizes through onGridSizeChanged to
        // the adapter created above.
        new GridLayoutHelper(recyclerView, size, padding, space, this::onGridSizeChanged);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                StatsManager.instance.reportScroll(2, "MAIN_MINE", newState);
            }
        });
        loadMenuItems();
        // The title bar and play control are bound only outside vertical mode; getPlayControl is
        // called here without the null check used in onFragmentResume.
        if( !DeviceUtils.isVerticalMode() ) {
            initTitleBar(view);
            getPlayControl().bindSource(getSourceRoot());
        }
        adapter.bindFragment(this);
        // The theme is applied with the current night mode once the views and adapter exist,
        // before the first observer event can arrive.
        applyTheme(ResourceManager.getInstance().isNightMode());

        EventCenter.getInstance().register(MessageTypes.USER_INFO, userInfoObserver);
        EventCenter.getInstance().register(MessageTypes.VIP_INFO, vipInfoObserver);
        EventCenter.getInstance().register(MessageTypes.MUSIC_LIST, mainDataObserver);
        EventCenter.getInstance().register(EventIds.RECOMMEND_SWITCH, recommendSwitchObserver);
    }

    /**
     * Requests the popup ad only if the AD_CACHE config marks this ad type as cached; otherwise it
     * only logs, and popupAdPending stays true, so the check is repeated if onLazyLoad runs again.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();

        if (popupAdPending) {
            if (AdConfig.getInstance().
                isCached("AD_CACHE", AdType.MINE_POPUP.toString())) {
                AdRequester.requestAd(AdType.MINE_POPUP.getAdId(), new LoadListener<AdInfo>() {
                    @Override
                    public void onLoaded(JsonResult<AdInfo> detLoadParam) {
                        if (detLoadParam.isSuccess()) {
                            Logger.warn("MineFragment", " fetchPopupAdInfo success");
                        } else {
                            Logger.warn("MineFragment", " fetchPopupAdInfo failed error:" + detLoadParam.getMessage());
                        }
                        // The flag is cleared on failure as well as success, so a failed request
                        // is not retried by this fragment.
                        popupAdPending = false;
                    }
                });
            } else{
                Logger.warn("MineFragment", " AdType.MINE_POPUP isOutFile false");
            }
        }
    }
}
