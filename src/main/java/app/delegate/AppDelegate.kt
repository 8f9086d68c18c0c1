/*
 * Defines a customisation interface whose default methods give the app's stock behaviour for
 * activity and window setup, splash and launch flow, settings defaults, audio attributes, feature
 * helper lookup, dialogs, popups and accessibility. Every method has a body, so an implementer
 * overrides only the hooks it needs and inherits the rest. Most defaults either return a constant
 * or flag, return a shared helper from its getInstance factory, or run the given action at once. A
 * few carry real logic: theme swaps for chosen activities, a prefetch after the splash, settings
 * maps built fresh on each call, and null-guarded forwarding of popups and events.
 */
package app.delegate

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.recyclerview.widget.RecyclerView
import bridge.PlayerBridge
import cache.SongCacheImpl
import cn.zenrevik.autosdk.AutoSdk
import cn.zenrevik.autosdk.DefaultAutoSdkClient
import cn.zenrevik.base.BaseKuwoApp
import cn.zenrevik.base.bean.Music
import cn.zenrevik.base.config.ContinuePlayFrom
import cn.zenrevik.base.uilib.KwPopupWindow
import cn.zenrevik.base.uilib.ProgressDialog
import cn.zenrevik.base.uilib.kwnavigation.KwNavigator
import cn.zenrevik.base.util.AccessibilityHelper
import cn.zenrevik.base.util.EventUtil
import cn.zenrevik.base.util.NetworkCacheUtil
import cn.zenrevik.changtingkit.KwChangTingApp
import cn.zenrevik.kwmusiccar.KwApp
import cn.zenrevik.kwmusiccar.ui.MainActivity
import cn.zenrevik.kwmusiccar.ui.TranslucentWebPayActivity
import cn.zenrevik.kwmusiccar.ui.WebPayActivity
import cn.zenrevik.kwmusiccar.ui.WelcomeActivity
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment
import cn.zenrevik.kwmusiccar.ui.relax.RelaxSubFragment
import cn.zenrevik.kwmusiccar.util.DayNightType
import cn.zenrevik.kwmusiccaz.R
import cn.zenrevik.mod.playcontrol.DefaultPlayControl
import cn.zenrevik.mod.prefetch.HttpPrefetchViewModel
import com.kuwo.h5.KwWebView
import com.kuwo.h5.KwWebViewClient
import control.PlayControl
import feature.AccountHelper
import feature.AdHelper
import feature.CarModeController
import feature.LocationHelper
import feature.LoginHelper
import feature.MusicHelper
import feature.NavigationHelper
import feature.PlaybackConfig
import feature.PlaybackHelper
import feature.SearchHelper
import feature.ShareHelper
import feature.SongCache
import feature.StatisticsReporter
import feature.UpdateChecker
import feature.UserHelper
import feature.VipHelper
import feature.WebBridge
import info.AppInfo
import net.UrlConfig
import playcontrol.PlayController
import player.AppPlayer
import provider.ChangTingProvider
import app.adapter.QualityItem
import registry.ProviderRegistry
import route.RouteHelper
import router.DefaultRouteHelper
import config.FeatureSwitch
import web.WebHost
import java.util.HashMap

/**
 * Callers talk to this interface rather than to the helpers it returns. An override that returns
 * null from a nullable getter turns that feature off, and callers have to cope with the null.
 */
interface AppDelegate {

    fun onApplicationCreated(app: Application) {}

    fun onAppResume() {}

    fun isFirstLaunch(): Boolean = true

    fun shouldShowPrivacyDialog(): Boolean = true

    fun onActivityAttached(activity: Activity) {
        // 主页与支付页去掉窗口背景，改用无背景主题
        if (activity is MainActivity || activity is TranslucentWebPayActivity || activity is WebPayActivity) {
            // The background is removed before the theme is set, so these three screens end up
            // with no window background at all.
            val win = activity.window
            win.setBackgroundDrawable(null)
            activity.setTheme(R.style.Theme_KwmusicCar_V60_NO_BACKGROUND)
        }
    }

    fun onWindowCreated(window: Window) {
        // The two flags are combined with a bitwise or. The keyboard stays hidden when the window
        // gains focus, and the layout is not resized or panned when a keyboard does appear.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    fun isSplashEnabled(): Boolean = true

    fun onSplashFinished() {
        // The app instance is passed as the ViewModelStoreOwner, so the prefetch ViewModel is
        // scoped to the application rather than to one activity. Repeated splash endings reuse
        // that same ViewModel.
        val vm = ViewModelProvider(KwApp.getInstance()).get(HttpPrefetchViewModel::class.java)
        vm.prefetch()
    }

    fun isNightModeEnabled(): Boolean = false

    fun onFragmentVisibilityChanged(fragment: Fragment, isVisible: Boolean) {}

    fun shouldInterceptRelaxFragment(relaxSubFragment: RelaxSubFragment): Boolean = false

    fun getFragmentCallbacks(): FragmentManager.FragmentLifecycleCallbacks? = null

    fun onMainActivityCreated(activity: MainActivity) {}

    fun isSmallPlayerVisible(): Boolean = true

    fun onSmallPlayClicked() {}

    fun updateLoadingIndicator(isLoading: Boolean, tvPlayPauseSmall: TextView, loadingDrawableSmall: Drawable) {}

    // ==================== 设置默认值 ====================

    fun getBooleanSettingDefaults(): HashMap<String, Int> {
        // A new map is built on every call, so a caller that changes it does not change what the
        // next caller gets. Every visibility flag here defaults to 0.
        val map = HashMap<String, Int>()
        map.put("SETTING_DAY_NIGHT_MODEL_SHOW", 0)
        map.put("SETTING_AUTOPALY_LAUNCH_SHOW", 0)
        map.put("SETTING_BOOT_LAUNCH_SHOW", 0)
        map.put("SETTING_DESKTOP_LYRICS_SHOW", 0)
        map.put("SETTING_RECOMMEND_OPEN_SHOW", 0)
        map.put("SETTING_ECONOMY_DATA_SHOW", 0)
        return map
    }

    fun getStateSettingDefaults(): HashMap<String, Int> {
        val map = HashMap<String, Int>()
        // This stores the enum ordinal, not its name. If the DayNightType constants are reordered,
        // a saved value will point to a different mode.
        map.put("SETTING_DAY_NIGHT_MODEL_STATE", DayNightType.FLOW_SYSTEM.ordinal)
        map.put("SETTING_MAIN_TAB_PAGE_SAVE_STATE", 0)
        // Boot launch and desktop lyrics are the only states here that default to 1. All the
        // others start at 0.
        map.put("SETTING_BOOT_LAUNCH_STATE", 1)
        map.put("SETTING_DESKTOP_LYRICS_STATE", 1)
        map.put("SETTING_RECOMMEND_OPEN_STATE", 0)
        map.put("SETTING_LISTEN_SAVE_STATE", 0)
        map.put("SETTING_UPDATE_STATE", 0)
        map.put("SETTING_USE_WEB_VIEW_POOL", 0)
        map.put("SETTING_PLAYLIST_AUTO_LOAD_MORE", 0)
        return map
    }

    fun getIconSize(): Int = 0

    fun isTeenagerMode(): Boolean = false

    fun setTextViewStyle(tv: TextView?, fontStyle: Int) {}

    fun handleActivityIntent(activity: Activity, intent: Intent?): Boolean = false

    fun shouldHandleIntent(intent: Intent?): Boolean = true

    fun runAfterLaunch(autoPlay: Runnable) {
        // The default runs autoplay at once on the calling thread. An override can delay it or
        // drop it by not calling run.
        autoPlay.run()
    }

    // ==================== 音频 ====================
    fun getAudioAttributes(): AudioAttributes {
        // A new media/music attribute set is built on each call. getAudioFocusAttributes reuses
        // this builder unless it is overridden separately.
        return AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .build()
    }
    fun getAudioFocusAttributes(): AudioAttributes? = getAudioAttributes()
    /**
     * The position always comes from the player's current play control, whatever fromReady is set
     * to.
     */
    fun getCurrentPosition(fromReady: Boolean): Int = AppPlayer.getPlayControl().getCurrentPos()
    /**
     * Five seconds, written in milliseconds.
     */
    fun getBufferTimeoutMs(): Int = 5000
    fun getPlaybackSpeed(): Float? = null

    fun isAutoPlayEnabled(): Boolean = false

    fun isTvMode(): Boolean = true

    fun isWebViewPoolEnabled(): Boolean = false
    fun isOfflineMode(): Boolean = false

    fun isVipUser(): Boolean = false

    fun isDownloadEnabled(): Boolean = false

    /** Whether this customiser sizes the library cells itself (adapters' setItemSize). */
    fun isEnabled(): Boolean = false

    fun faultTolerantVip(): Boolean = false

    fun gotoAnotherSetting(): Boolean = false

    fun isHighQualityEnabled(): Boolean = true

    fun onMusicQualityChanged(music: Music?, qualityList: List<QualityItem>) {
        return
    }

    fun createWebViewClient(webHost: WebHost, webView: KwWebView): KwWebViewClient? = null

    /**
     * Both this and getAppChannel build their result by putting UrlConfig's current protocol in
     * front of a fixed host path. The value therefore follows any change to that protocol.
     */
    fun getUserAgent(): String = UrlConfig.getProtocol() + "m.music.example/static/page/newuser/server.html"

    fun getAppChannel(): String = UrlConfig.getProtocol() + "m.music.example/static/page/newuser/secret.html"

    /**
     * This returns true even when action is null and nothing ran. runIfAvailable below behaves the
     * same way.
     */
    fun tryRunAction(action: Runnable?): Boolean {
        action?.run()
        return true
    }

    fun runIfAvailable(action: Runnable?): Boolean {
        action?.run()
        return true
    }

    fun getMaxRetryCount(): Int = 96
    fun getCacheTimeout(): Int = 10 * 1024 * 1024

    fun getThreadPoolSize(): Int = Color.BLACK
    fun getDefaultTimeout(): Int = 4
    fun getTimeoutMillis(): Int = -1
    fun getDefaultVolume(): Int = -1

    /**
     * In teenager mode the result is 0, whatever state the player is in.
     */
    fun getPlayModeOrdinal(isTeenagerMode: Boolean): Int {
        if (isTeenagerMode) return 0
        return AppPlayer.getInstance().currentPos
    }

    /**
     * Apart from the two nullable getters, these return process-wide helper singletons, so
     * overrides that return other objects change them for every caller.
     */
    fun getAutoSdkClient(): AutoSdk.Client = DefaultAutoSdkClient()
    fun getAccountHelper(): AccountHelper = AccountHelper.getInstance()
    fun getUserHelper(): UserHelper = UserHelper.getInstance()
    fun getPlaybackHelper(): PlaybackHelper = PlaybackHelper.getInstance()
    fun getVipHelper(): VipHelper = VipHelper.getInstance()
    fun getSongCache(): SongCache = SongCacheImpl.getInstance()
    fun getLoginHelper(): LoginHelper = LoginHelper.getInstance()
    fun getMusicHelper(): MusicHelper = MusicHelper.getInstance()
    fun getSearchHelper(): SearchHelper = SearchHelper.getInstance()
    fun getNavigationHelper(): NavigationHelper = NavigationHelper.getInstance()
    fun getUpdateChecker(): UpdateChecker? = null
    fun getAdHelper(): AdHelper = AdHelper.getInstance()
    fun getShareHelper(): ShareHelper = ShareHelper.getInstance()
    fun getWebBridge(): WebBridge? = null

    fun getDialogSize(dialog: Dialog): IntArray? = null
    fun onDialogAttached(dialog: Dialog) {}
    fun onDialogDismissed(dialog: Dialog) {}
    fun onDialogCancelled(dialog: Dialog) {}

    fun isDebugEnabled(): Boolean = false

    fun getAppInfo(): AppInfo {
        return AppInfo.Builder()
            .setChannel("C_APK_guanwang")
            .setDebug(false)
            .setVersionName("7.6.6.21")
            .setBuildDate("2026-08-19")
            .build()
    }

    fun getPlayerBridge(): PlayerBridge? = null
    /**
     * Each call makes a new play control bound to the given activity. Nothing is cached here.
     */
    fun createPlayControl(mainActivity: MainActivity): PlayControl = DefaultPlayControl(mainActivity)

    fun getCarModeController(): CarModeController = CarModeController.getInstance()

    fun getPlaybackConfig(): PlaybackConfig = PlaybackConfig.getInstance()

    /**
     * 启动页结束后跳转到下一页面并关闭启动页
     */
    fun navigateFromWelcome(welcomeActivity: WelcomeActivity, nextPageIntent: Intent) {
        // The next page is started before the welcome activity finishes, so the welcome screen is
        // gone from the back stack once the user lands on the next page.
        welcomeActivity.startActivity(nextPageIntent)
        welcomeActivity.finish()
    }

    fun getLocationHelper(): LocationHelper = LocationHelper.getDefault()

    fun onDialogShown(dialog: Dialog) {}

    fun onDialogStateChanged(dialog: Dialog, show: Boolean) {}

    fun onDialogHidden(dialog: Dialog) {}

    fun getSafeArea(): Rect? = null

    fun runWhenFragmentAvailable(mvFragment: Fragment, onAvailableAction: Runnable) {
        // The action runs straight away, without checking whether the fragment is added or
        // visible.
        onAvailableAction.run()
    }

    fun createProgressDialog(context: Context): ProgressDialog? = null

    fun setupTitleRightArea(titleInfo: View?) {}

    fun onContinuePlayRequested(playFrom: ContinuePlayFrom) {
        // The request goes straight to the shared play controller, with the caller's source passed
        // along.
        PlayController.getInstance().continuePlay(playFrom)
    }

    fun onViewClicked(view: View, action: Int): Boolean = false

    fun isRecyclerItemTouchable(rv: RecyclerView?, position: Int): Boolean = true

    fun onRecyclerScrolled(rv: RecyclerView?, state: Int) {}

    /** Whether a list's new scroll state lets it act (e.g. load more): true once it is idle. */
    fun handleRecyclerItemClick(rv: RecyclerView?, state: Int): Boolean = state == RecyclerView.SCROLL_STATE_IDLE

    fun onFragmentBackPressed(frag: BaseKuwoFragment, mode: Int): Boolean = false

    // ==================== 无障碍 ====================

    fun setAccessibilityLabel(view: View, content: String, isClosed: Boolean) {
        // The open or closed format string is picked by isClosed, and content is filled into it.
        // For example, a closed switch labelled with content "Lyrics" is given the close-template
        // text around "Lyrics".
        val text = if (isClosed) {
            view.context.getString(R.string.accessibility_switch_close, content)
        } else {
            view.context.getString(R.string.accessibility_switch_open, content)
        }
        AccessibilityHelper.setLabel(view, text)
    }

    fun getStatisticsReporter(): StatisticsReporter = StatisticsReporter.getInstance()

    fun createRouteHelper(context: Context): RouteHelper? =
        if (FeatureSwitch.isEnabled()) DefaultRouteHelper(context) else null

    // 非正数时返回 -2，否则原样返回 left
    fun computeSafeValue(left: Int, right: Int): Int {
        // For example, left=0 or left=-3 gives -2, while left=7 gives 7 whatever right is.
        if (left <= 0) return -2
        return left
    }

    fun createChangTingApp(application: BaseKuwoApp): KwChangTingApp {
        // The provider is registered before the app object is built, so it is already in the
        // registry when KwChangTingApp starts up. Each call registers a new provider instance.
        ProviderRegistry.getInstance().register(ChangTingProvider())
        return KwChangTingApp(application)
    }

    fun recordEvent(content: String?) {
        // A null event is dropped without recording anything.
        if (content == null) return
        EventUtil.record(content)
    }

    fun initNetworkCache(context: Context) {
        // The context is passed straight through to NetworkCacheUtil.init.
        NetworkCacheUtil.init(context)
    }

    fun onPopupShown(popupWindow: PopupWindow) {}

    fun onPopupPositioned(popupWindow: PopupWindow, location: Point?, anchor: View?) {}

    fun showPopupWindow(popupWindow: KwPopupWindow, anchor: View?, xOff: Int, yOff: Float, gravity: Int) {
        // With no anchor the popup is simply not shown, and the caller gets no signal that nothing
        // happened.
        if (anchor == null) return
        popupWindow.show(anchor, xOff, yOff, gravity)
    }

    /**
     * The default does nothing, so navigation goes through here only when an implementer overrides
     * this method.
     */
    fun navigateToDestination(
        destination: KwNavigator.Destination,
        bundle: Bundle?,
        options: NavOptions?,
        extras: Navigator.Extras?,
        fragment: Fragment
    ) {}
}
