package cn.zenrevik.kwmusiccar.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.os.IResultReceIver;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.CoreComponu435ntFactory;
import androidx.fragment.app.Fragment;

import log.DebugLog;
import b1.LogUtil;

import b3.BookChargeRequest;

import b9.VipStatus;

import copyright.CopyrightUtil;

import vip.MusicChargeUtils;

import c8.EventDispatcher;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.config.ContinuePlayFrom;
import cn.zenrevik.base.uilib.kwnavigation.KwNavHostFragment;
import cn.zenrevik.base.util.ActivityRecycler;
import cn.zenrevik.base.util.ComponentUtils;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.FilePathUtils;
import cn.zenrevik.base.util.IntParser;
import cn.zenrevik.base.util.NetworkUtil;
import cn.zenrevik.base.util.StatusBarUtils;
import cn.zenrevik.base.util.VipJumpUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.online.BookChargeInfo;
import cn.zenrevik.changtingkit.mgr.download.DownloadState;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ad.AdOpenActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.util.KickOutLoginTipMgr;
import cn.zenrevik.kwmusiccar.util.StartupUtils;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.download.DownloadDelegate;
import cn.zenrevik.mod.limitfreeplay.LimitFreeInfo;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.upgrade.UpgradeManager;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.PlayDelegate;


import player.AppPlayer;

import f8.EventIds;

import permission.PermissionHelper;

import g3.AdConfig;

import h5.FragmentLauncher;

import h6.ModuleInit;

import i2.ListenerRegistry;
import i2.ObserverIds;

import j2.DownloadStateObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import k2.PlayControlObserver;

import m.VipBindInfo;

import m3.EventCenter;
import m3.MessageTypes;

import m7.MusicMonitor;

import m8.BookPlayManager;
import m8.PlayerBar;

import n3.BindListener;
import n3.DownloadListener;
import n3.DownloadObserver;
import n3.FinishListener;
import n3.LimitFreeListener;
import n3.RefreshEvent;
import n3.VipStateListener;

import o3.MusicChangeAdapter;
import o3.MusicListObserver;
import o3.NetworkChangeObserver;

import o5.ModuleStarter;

import re.StatsManager;

import app.localmusic.ActivityHolder;
import app.localmusic.ActivityStack;
import app.localmusic.BindUtils;
import app.localmusic.DownloadObserverAdapter;
import app.localmusic.LocalMusicScanUtils;
import app.localmusic.LoginHelper;
import app.localmusic.MusicQualityUtils;
import app.localmusic.MusicUtils;
import app.localmusic.PaySwitchUtil;
import playcontrol.PlayController;
import app.localmusic.SavedStateUtils;
import app.localmusic.ToastUtils;

import app.delegate.AppDelegate;
import app.delegate.ThemeManager;

import t8.NetworkState;
import t8.SettingsManager;

import te.EventCallback;

import u2.DownloadTask;

import ve.EventData;

import z2.BookApi;
import z2.RequestError;
import z2.ResultCallback;

import z7.LimitFreeManager;

public class MainActivity extends BaseActivity {
    public KwNavHostFragment navHostFragment;
    private LinearLayout adLayout;
    private TextView toastText; // toast 内容
    private ImageView adCoverImage;
    private Dialog tipDialog;
    private boolean hasShowBindDialog = false;
    private BindDialogTask bindDialogTask;
    private HideToastTask hideToastTask;
    private int radioListId;
    private final Map<Integer, Integer> radioPlayCounts = new HashMap<Integer, Integer>();
    private int radioPlayCount = 0;
    private Music lastVipMusic;
    private PlayerBar playerBar;
    /**
     * Shared by every MainActivity instance in the process. It is set by the first onCreate and
     * never cleared here, so the one-time startup work below (main-entry flag, auto play,
     * bind-dialog timer) runs once per process, not again when the activity is recreated.
     */
    private static volatile boolean isCreated = false;
    private MainCallback eventCallback;

    private void initNoop() {
    }

    private Intent launchIntent = null;// 接收启动参数的intent

    private void moveToBackDelayed(long delayMs) {
        // The delay is narrowed to int milliseconds.
        EventCenter.getInstance().postDelayed((int) delayMs, new EventCenter.Callback() {
            @Override
            public void call() {
                moveTaskToBack(true);
            }
        });
    }

    /**
     * 获取MainActivity的实例
     *
     * @return MainActivity
     */
    public static MainActivity getMainActivity() {
        // Returns null when no instance is registered or the registered one is finishing or
        // destroyed. Every caller has to handle null.
        MainActivity mainActivity = ActivityHolder.INSTANCE
                .get(MainActivity.class);
        if (mainActivity == null) {
            LogUtil.i("KwMainActivity", "mainActivity holder is null");
            return null;
        }

        if (mainActivity.isFinishing() || mainActivity.isDestroyed()) {
            LogUtil.i("KwMainActivity", IntParser
                    .format("mainActivity is %s,%s", mainActivity.isFinishing(),
                            mainActivity.isDestroyed()));
            return null;
        }

        return mainActivity;
    }

    private void initContentView() {
        int layoutId = getLayoutId();
        setContentView(layoutId);

        initViews();
    }

    private void initNavHost() {
        navHostFragment = (KwNavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        // With no nav host in the layout, nothing is registered and navHostFragment stays null.
        // handleKeyBack then returns false.
        if (navHostFragment == null) {
            return;
        }
        FragmentLauncher.register(navHostFragment);
    }

    private void applyFullScreenSetting() {
        boolean fullScreen = DeviceUtils.isFullScreen();
        setFullScreen(fullScreen);
    }

    private void handleIntentAd() {
        if (launchIntent == null) {
            return;
        }
        // web_url takes precedence over img_url. Only the extra that was acted on is removed, so
        // the same intent is not reshown on the next onResume.
        String webUrl = launchIntent.getStringExtra("web_url");
        String imgUrl = launchIntent.getStringExtra("img_url");
        if (TextUtils.isEmpty(webUrl)) {
            if (!TextUtils.isEmpty(imgUrl)) {
                DialogUtils.showTipDialog(this, imgUrl);
                launchIntent.removeExtra("img_url");
            } else {
                LogUtil.d("KwMainActivity", " kw Ad no show dialog");
            }
        } else {
            openAdUrl(webUrl);
            launchIntent.removeExtra("web_url");
        }
    }

    private void requestRefresh() {
        EventCenter.getInstance().subscribe(EventIds.REFRESH, new EventCenter.TypedCallback<RefreshEvent>() {
            @Override
            public void call() {
                ob.onRefresh();
            }
        });
    }

    private void setFullScreen(boolean fullScreen) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (fullScreen) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            int systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            //设置全屏
            getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        } else {
            //取消全屏设置
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        // The edited LayoutParams take effect only when set back on the window. The system UI
        // flags are applied only when entering full screen.
        window.setAttributes(params);
    }


    private void showExitDialog() {
        String title = getString(R.string.dialog_title);
        String content = getString(R.string.exit_message);
        String btnExit = getString(R.string.exit);
        String btnBackground = getString(R.string.enter_background);
        // Only one tipDialog is kept at a time. Any earlier one is dismissed before it is
        // replaced.
        DialogUtils.dismissDialog(this.tipDialog);
        this.tipDialog = DialogUtils.showConfirmDialogWithSub(this, title, content, btnBackground, btnExit, new DialogInterface.OnClickListener() {
            void enterBackground() {
                if (isFinishing() || isDestroyed()) {
                    LogUtil.verbose("KwMainActivity", " showExitDialog m:onClick action:enterBackground skipped, activity is finishing or destroyed");
                } else {
                    moveTaskToBack(true);
                }
            }

            @Override
            public void onClick(DialogInterface dialog, int cmd) {
                dialog.dismiss();
                switch (cmd) {
                    // The exit label is passed as the second button and maps to NEGATIVE; the
                    // background label maps to POSITIVE.
                    case DialogInterface.BUTTON_NEGATIVE:
                        LogUtil.d("KwMainActivity", " showExitDialog m:onClick action:exitApp");
                        KwApp.getInstance().exitApp();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        // Backgrounding is deferred 200 ms after dismiss. enterBackground rechecks
                        // finishing/destroyed because the activity can end within that delay.
                        getWindow().getDecorView().postDelayed(() -> {
                            enterBackground();
                        }, 200);
                        break;
                }
            }
        });
    }

    public int getLayoutId() {
        if (DeviceUtils.isVertical()) {
            return R.layout.activity_main_vertical;
        }
        return R.layout.activity_main;
    }


    public void initViews() {
        AppDelegate delegate = ThemeManager.delegate;
        delegate.onMainActivityCreated(this);
        if (DeviceUtils.isVertical()) {
            // The player bar exists only in the vertical layout. In every other layout it stays
            // null, so all its uses null-check.
            playerBar = delegate.createPlayControl(this);
        }
        initNavHost();
        adLayout = findViewById(R.id.ll_ad);
        toastText = findViewById(R.id.text_toast);
        adCoverImage = findViewById(R.id.img_ad_cover);

        // A non-null safe area is applied as padding on the content root, which insets the whole
        // layout.
        Rect safeArea = delegate.getSafeArea();
        if (safeArea != null) {
            ViewGroup contentRoot = findViewById(android.R.id.content);
            contentRoot.setPadding(safeArea.left, safeArea.top, safeArea.right, safeArea.bottom);
        }

    }

    public boolean handleKeyBack(int keyCode, KeyEvent event) {
        if (navHostFragment == null) {
            return false;
        }
        List<Fragment> fragments = navHostFragment.getChildFragmentManager().getFragments();
        // With more than one child fragment, the last one in the list gets the key. Every child is
        // cast to BaseKuwoFragment, so all must extend it. With exactly one, the back action
        // setting decides: 1 exits the app, 2 moves the task to the back, and anything else asks
        // the user. With none, the key falls through to the default handling.
        if (fragments.size() > 1) {
            BaseKuwoFragment fragment = (BaseKuwoFragment) fragments.get(fragments.size() - 1);
            return fragment.handleKeyEvent(keyCode, event);
        } else if (fragments.size() == 1) {
            int action = NetworkState.getBackAction();
            if (action == 1) {
                LogUtil.d("KwMainActivity", " m:onKeyBack action:exitApp");
                KwApp.getInstance().exitApp();
            } else if (action == 2) {
                moveTaskToBack(true);
            } else {
                showExitDialog();
            }
            return true;
        }

        return false;
    }

    public void handleOpenUri(Uri uri) {
        if (uri == null)
            return;
        String scheme = uri.getScheme();
        String path = null;
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // On API 24 and above, the content URI is not queried directly. Instead every audio
            // row in MediaStore is scanned, and the first DATA path containing the decoded URI's
            // file name is taken.
            if (Build.VERSION.SDK_INT >= 24) {
                Cursor cursor = null;
                String toString = Uri.decode(uri.toString());
                DebugLog.print("MainPath", "uri: " + toString);
                String toString2 = FilePathUtils.getFileName(toString);
                DebugLog.print("MainPath", "pathfilename: " + toString2);
                String[] proj = {MediaStore.Audio.Media.DATA};
                cursor = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj,
                        null, null, null);
                try {
                    while (cursor != null && cursor.moveToNext()) {
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                        String trackFile = cursor.getString(column_index);
                        if (trackFile.contains(toString2)) {
                            path = trackFile;
                            break;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                // Below API 24 the URI itself is queried for its DATA column, and only the first
                // row is used. A null cursor ends handling with nothing played.
                Cursor cursor = getContentResolver().query(uri,
                        new String[]{MediaStore.Audio.AudioColumns.DATA},
                        null, null, null);
                if (cursor == null) {
                    return;
                } else {
                    int count = cursor.getCount();
                    if (cursor.moveToNext()) { // 可获得文件的完整路径
                        path = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
                    }
                    cursor.close();
                }
            }
            // Used as a fallback whenever the MediaStore lookups gave no path.
            if(TextUtils.isEmpty(path)){
                path= FilePathUtils.getPathFromUri(this,uri);
            }
        } else {
            path = uri.getPath();
        }
        DebugLog.print("KwMainActivity", "path: " + path);
        // Nothing is played when no path could be resolved.
        if (TextUtils.isEmpty(path))
            return;
        // Rewrites a literal /sdcard prefix to the real external storage root. For example,
        // "/sdcard/Music/a.mp3" with root "/storage/emulated/0" becomes
        // "/storage/emulated/0/Music/a.mp3". When the root already is /sdcard, the path is left
        // unchanged.
        if (path.startsWith("/sdcard")) {
            String externalStorageDirectoryPath = Environment.getExternalStorageDirectory()
                    .getPath();
            if (!externalStorageDirectoryPath.equalsIgnoreCase("/sdcard")) {
                path = path.replace("/sdcard", externalStorageDirectoryPath);
            }
        }
        Uri data = Uri.parse(path);
        PlayController.getInstance().playFromUri(data);
    }

    public void showPaySuccessTip() {
        Music music = AppPlayer.getPlayer().getCurrentMusic();
        if (music == null) {
            return;
        }
        if (!music.isPayMusic()) {
            return;
        }
        // The tip is shown only for pay music that is not playing from a downloaded file. The ad
        // cover is hidden only on the non-SVIP path.
        if (!MusicQualityUtils.isPlayingDownloadedMusic(music)) {
            if (VipStatus.isSvip()) {
                toastText.setText(getResources()
                        .getString(R.string.play_music_success_bysvip));
            } else {
                toastText.setText(getResources()
                        .getString(R.string.play_music_success_bypay));
                adCoverImage.setVisibility(View.GONE);
            }
            // The banner is shown only if it is currently hidden, and it is hidden again after
            // 5000 ms.
            if (adLayout != null && adLayout.getVisibility() == View.GONE) {
                adLayout.setVisibility(View.VISIBLE);
                EventCenter.getInstance().postDelayed(5 * 1000,
                        new EventCenter.Callback() {
                            @Override
                            public void call() {
                                adLayout.setVisibility(View.GONE);
                            }
                        });
            }
        }
    }

    public void setPlayerBarVisible(boolean visible) {
        if (playerBar != null)
            playerBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * true shows the controls and false makes them INVISIBLE, which keeps their layout space. This
     * differs from setPlayerBarVisible, which sets the whole bar to GONE.
     */
    public void setPlayerBarInvisible(boolean visible) {
        if (playerBar != null)
            playerBar.setControlVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 打开广告url
     *
     * @param webUrl
     */
    public void openAdUrl(String webUrl) {
        if (TextUtils.isEmpty(webUrl)) {
            return;
        }
        // NEW_TASK is added on the intent. openMode is set to 1 after the ad activity is started.
        Intent intent = new Intent(this, AdOpenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", webUrl);
        intent.putExtra("KEY_TENCENT_AD", true);
        startActivity(intent);
        AdConfig.openMode = 1;

    }


    public void showVipDialog(int vipType, String fromId, boolean isAlbum) {
        // Passes getMainActivity(), not this, so the receiver can be null when this instance is
        // finishing or destroyed.
        VipJumpUtils.showVipDialogByType(getMainActivity(), vipType, fromId, isAlbum);
    }

    public void showVipDialogDefault(String fromId, boolean isAlbum) {
        showVipDialog(0, fromId, isAlbum);
    }


    /**
     * The delegate's navigation helper is told of the change even when there is no player bar.
     */
    public void setPlayerBarVisibleSynced(boolean visible) {
        if (playerBar != null)
            playerBar.setActive(visible);
        AppDelegate delegate = ThemeManager.delegate;
        delegate.getNavigationHelper().onPlayerBarVisibilityChanged(this, visible);
    }

    private class BindDialogTask extends EventCenter.Callback {
        @Override
        public void call() {
            // The flag is set before the VIP check, so the task acts at most once per activity
            // instance even when the user is not a VIP. It is per instance, while the task itself
            // is scheduled only from the first instance.
            if(hasShowBindDialog){
                LogUtil.i("KwMainActivity","hasShowBindDialog:"+hasShowBindDialog);
                return;
            }
            hasShowBindDialog =true;
            if (MusicChargeUtils.isVip()) {
                DialogUtils.dismissDialog(tipDialog);
                if (VipStatus.isBindEnabled()) {
                    LogUtil.d("KwMainActivity", "bind step : to bind from main");
                    MusicChargeUtils.bindTemporaryUser();
                } else {
                    DialogUtils.showToLoginAndBindDialog(0);
                }
            }
        }
    }

    private class HideToastTask extends EventCenter.Callback {
        @Override
        public void call() {
            adLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppDelegate delegate = ThemeManager.delegate;
        delegate.getNavigationHelper().onAttachedToWindow(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            LogUtil.d("KwMainActivity", "[onConfigurationChanged] newConfigWidth:" + newConfig);
        } catch (Exception e) {
        }
        AppDelegate delegate = ThemeManager.delegate;
        delegate.getNavigationHelper().onConfigurationChanged(this, newConfig);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything up to super.onCreate must stay before it. The framework restores fragments
        // inside super.onCreate, so the holder registration, the restored saved state and
        // onBeforeCreate have to be in place first.
        CoreComponu435ntFactory.i(this);
        LogUtil.d("KwMainActivity", "onCreate-MainActivity:" + hashCode() +" isCreated:"+isCreated);
        // Must be paired with ActivityHolder unregister in onDestroy. getMainActivity and the "all
        // destroyed" check in onDestroy depend on this registration.
        ActivityHolder.INSTANCE.register(this);
        AppDelegate delegate = ThemeManager.delegate;
        delegate.onActivityAttached(this);
        SavedStateUtils.INSTANCE.restore(this, savedInstanceState);
        delegate.getNavigationHelper().onBeforeCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        CopyrightUtil.recordLaunchTime(SystemClock.elapsedRealtime());
        delegate.getNavigationHelper().onCreated(this, savedInstanceState);
        KwCarPlay.setCarPlayActive(1);
        // The layout must be inflated before initNavHost can find R.id.nav_host_fragment, and
        // before the views used later (adLayout, toastText, adCoverImage) exist.
        initContentView();
        DeviceUtils.runWhenReady(() -> applyFullScreenSetting());
        delegate.onWindowCreated(getWindow());

        // Kept as a field because onNewIntent replaces it and onResume reads it. It may be null
        // after a car-play back intent has been consumed.
        launchIntent = getIntent();
        StatusBarUtils.setup(this);
        ComponentUtils.init(this);
        LogUtil.d("KwMainActivity", "onCreate-mIntent:" + launchIntent);
        // Only the first creation in the process takes this branch. A recreated activity skips it,
        // so it never gets its own bindDialogTask, and the unregister in onDestroy then receives
        // null.
        if (!isCreated) {
            isCreated = true;

            boolean fromCarPlay = KwCarPlay.isCarPlayLaunch(launchIntent);
            if (!fromCarPlay) {
                LogUtil.verbose("KwMainActivity", "from MAIN");
                CopyrightUtil.setMainEntry(true);
                PlayerStateManager.getInstance().setAutoPlay(true);
            }

            {
                // 60 * 1000 = 60000 ms, so the bind check runs one minute after the first
                // MainActivity is created.
                int checkInterval = 60 * 1000; // 1 min
                bindDialogTask = new BindDialogTask();
                EventCenter.getInstance().register(bindDialogTask);
                EventCenter.getInstance().postDelayed(checkInterval, bindDialogTask);
            }
        }
        LocalMusicScanUtils.getInstance().registerMediaReceiver(this);

        // Every listener added here has a matching remove in onDestroy. Add or remove both
        // together, or a destroyed instance stays reachable from the event center and keeps
        // getting callbacks.
        EventCenter.getInstance().addListener(MessageTypes.BIND, bindListener);
        EventCenter.getInstance().addListener(MessageTypes.PLAY_EVENT, playEventListener);
        EventCenter.getInstance().addListener(MessageTypes.DOWNLOAD_ERROR, downloadErrorListener);
        EventCenter.getInstance().addListener(EventIds.VIP_STATE,
                vipStateListener);
        EventCenter.getInstance().addListener(MessageTypes.PLAY_CONTROL,
                playControlListener);

        EventCenter.getInstance().addListener(MessageTypes.LIMIT_FREE, limitFreeListener);
        EventCenter.getInstance().addListener(MessageTypes.FINISH, finishListener);
        // 下载监听
        EventCenter.getInstance().addListener(MessageTypes.DOWNLOAD, downloadListener);

        // Unregistered in onDestroy with the same ids. The observers are per-instance fields, so
        // each instance registers its own.
        ListenerRegistry.getInstance().register(ObserverIds.PLAY_FAILED,
                playControlObserver);//播放失败的通知
        ListenerRegistry.getInstance().register(ObserverIds.DOWNLOAD_STATE,
                downloadObserver);
        StatsManager statsManager = StatsManager.INSTANCE;
        statsManager.setLimit(15);
        statsManager.register(eventCallback = new MainCallback());
        MusicMonitor.INSTANCE.start();
        delegate.getNavigationHelper().onCreateFinished(this, savedInstanceState);
        delegate.getSongCache().init(this.getApplicationContext());
        initNoop();
        KickOutLoginTipMgr.INSTANCE.register(this);
        StartupUtils.init(this);

        ModuleStarter.INSTANCE.start();
        ModuleInit.INSTANCE.init();
        LogUtil.d("KwMainActivity", "测试view --" + getResources().getDimension(R.dimen.now_playing_control_margin_bottom) + "--," + getResources().getDimension(R.dimen.lyric_line_high) + "--," + getResources().getDimension(R.dimen.lyric_textSize)+ "--," + getResources().getDimension(R.dimen.cur_lyric_textSize)+ "--," + getResources().getDimension(R.dimen.layout_personal_fav_recent_view_h));
        LogUtil.d("KwMainActivity", "onCreate-MainActivity end:" + hashCode()  +" isCreated:"+isCreated);
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("KwMainActivity", "onDestroy-MainActivity:" + hashCode());
        LocalMusicScanUtils.getInstance().unregisterMediaReceiver(this);
        EventCenter.getInstance().removeListener(MessageTypes.BIND, bindListener);
        EventCenter.getInstance().removeListener(MessageTypes.PLAY_EVENT, playEventListener);
        EventCenter.getInstance().removeListener(EventIds.VIP_STATE, vipStateListener);
        EventCenter.getInstance().removeListener(MessageTypes.DOWNLOAD_ERROR, downloadErrorListener);
        EventCenter.getInstance().removeListener(MessageTypes.PLAY_CONTROL, playControlListener);
        EventCenter.getInstance().removeListener(MessageTypes.DOWNLOAD, downloadListener);
        EventCenter.getInstance().removeListener(MessageTypes.LIMIT_FREE, limitFreeListener);
        EventCenter.getInstance().removeListener(MessageTypes.FINISH, finishListener);
        ListenerRegistry.getInstance().unregister(ObserverIds.PLAY_FAILED,
                playControlObserver);
        ListenerRegistry.getInstance().unregister(ObserverIds.DOWNLOAD_STATE,
                downloadObserver);
        PermissionHelper.release(this);

        if (playerBar != null) {
            playerBar.release();
            playerBar = null;
        }
        eventCallback = null;
        EventCenter.getInstance().unregister(hideToastTask);
        EventCenter.getInstance().unregister(bindDialogTask);
        ActivityRecycler.recycle(this);
        UpgradeManager.getInstance().cancel();
        MusicMonitor.INSTANCE.stop();
        KickOutLoginTipMgr.INSTANCE.unregister(this);
        ActivityHolder.INSTANCE.unregister(this);
        // Process-wide teardown runs only when no MainActivity instance is left. If another
        // instance is still alive, car-play state, the fragment launcher and startup utilities are
        // left untouched.
        if (ActivityHolder.INSTANCE.isAllDestroyed(MainActivity.class)) {
            LogUtil.d("KwMainActivity", "onDestroy-isMainActivityAllDestroy-MainActivity:" + hashCode());
            y0.ActivityTracker.unbind(this);
            y0.ActivityTracker.clear(this);
            KwCarPlay.setCarPlayActive(0);
            FragmentLauncher.clear();
            StartupUtils.release();
        }
        // super.onDestroy runs last so that all of this instance's registrations are released
        // before the framework tears the activity down.
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (handleKeyBack(keyCode, event))//是否处理返回按钮的事件
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.d("KwMainActivity", "onLowMemory-MainActivity:" + hashCode());

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        AppDelegate delegate = ThemeManager.delegate;
        delegate.getNavigationHelper().onMultiWindowModeChanged(this, isInMultiWindowMode, newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.d("KwMainActivity", "onNewIntent-MainActivity:" + hashCode());
        super.onNewIntent(intent);
        this.launchIntent = intent;
        AppDelegate delegate = ThemeManager.delegate;
        delegate.getNavigationHelper().onNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        // The showing flag is cleared before super.onPause and set again late in onResume, so it
        // is false for the whole paused interval.
        KwApp.setMainActivityShowing(false);
        super.onPause();
        AppDelegate delegate = ThemeManager.delegate;
        delegate.getNavigationHelper().onPause(this);
        LogUtil.d("KwMainActivity", " onPause-MainActivity:" + hashCode());
    }

    private boolean isPaused = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @Override
    protected void onResume() {
        com.ResumeHelper.Call(this);
        super.onResume();
        IResultReceIver._︁(this);
        LogUtil.d("KwMainActivity", " onResume-MainActivity:" + hashCode() + "," + System.currentTimeMillis());
        // Reconnects to the remote player service whenever the activity comes back and the
        // connection is gone.
        if (!MainService.isRemoteServiceConnected()) {
            LogUtil.d("KwMainActivity", " isRemoteServiceConnected:" + MainService.isRemoteServiceConnected());
            MainService.connectRemoteService();
        }
        {
            LocalMusicScanUtils.getInstance().checkLocalMusicExist(null);
        }
        requestRefresh();
        KwApp.setMainActivityShowing(true);
        KwCarPlay.onCarPlayResume();
        handleIntentAd();
        LogUtil.i("测试退出", "handleCarPlay:");
        AppDelegate delegate = ThemeManager.delegate;
        delegate.getNavigationHelper().onResume(this);

        // A car-play back intent is consumed here: launchIntent is cleared and the method returns
        // before handleActivityIntent, so the delegate never sees it. When requested, the task
        // moves to the back after 3000 ms.
        if (KwCarPlay.isCarPlayBack(launchIntent)) {
            boolean carPlayBackFromIntent = KwCarPlay.isEnterBackFromIntent(launchIntent);
            LogUtil.i("测试退出", "isEnterBack:" + carPlayBackFromIntent);
            if (carPlayBackFromIntent) {
                moveToBackDelayed(3000L);
            }
            launchIntent = null;
            return;
        }
        boolean handledByProxy = delegate.handleActivityIntent(this, launchIntent);
        if (handledByProxy) {
            LogUtil.d("KwMainActivity", "CustomizerProxy handle intent");
        } else if (launchIntent != null && Intent.ACTION_VIEW.equals(launchIntent.getAction())) {
            launchIntent.setAction(null); // acted on once
            handleOpenUri(launchIntent.getData());
        }
    }

    @Override
    protected void onSaveInstanceState(@androidx.annotation.NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("KwMainActivity", "[onSaveInstanceState]  MainActivity:" + hashCode());
        SavedStateUtils.INSTANCE.save(this, outState);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        AppDelegate delegate = ThemeManager.delegate;
        delegate.getNavigationHelper().onWindowAttributesChanged(this, params);
    }

    private final MusicListObserver playControlListener = new MusicListObserver() {

        @Override
        public void onListChanged() {
            LocalMusicScanUtils.getInstance().refreshLocalMusic();
        }
    };

    private final MusicChangeAdapter playEventListener = new MusicChangeAdapter() {
        @Override
        public void onPlayStateChanged(boolean isPlay) {
        }

        @Override
        public void onMusicChanged(final Music music) {
            super.onMusicChanged(music);
        }

        @Override
        public void onProgressChanged(int currentTime, int totalTime) {
        }

        @Override
        public void onPlayError(PlayDelegate.ErrorCode error) {
            Activity topActivity = ActivityStack.getInstance().getTopActivity();
            switch (error) {
                case SUCCESS:
                    showPaySuccessTip();
                    break;
                // Stops the trial player first, then falls back to the default quality and
                // resumes. That way the trial does not keep running over the normal playback.
                case NO_POINT:
                    // 试听点数已用完，切换回流畅音质继续播放
                    if (AppPlayer.getTrialPlayer().isPlaying()) {
                        AppPlayer.getTrialPlayer().stop();
                    }
                    MusicQuality quality = MusicQualityUtils.getDefaultQuality();
                    PlayController.getInstance().setQuality(quality.ordinal());
                    PlayController.getInstance().continuePlay(1, ContinuePlayFrom.MAIN_ACT_NO_POINT);
                    ToastUtils.show("试听点数已经用完，已为您切换回流畅音质播放");
                    break;
                case FILENOTEXIST:
                    ToastUtils.show("本地文件不存在");
                    break;
                case IO_ERROR:
                    // 无读写权限
                    ToastUtils.show("资源无法缓冲至本地，请检查本地读写权限设置");
                    break;
                case NO_NETWORK:
                    // 没有网络
                    ToastUtils.show("网络异常，请稍后再试");
                    break;
                case NO_SPACE:
                    // 空间不足
                    ToastUtils.show(getString(R.string.no_space_tip));
                    break;
                case LIMIT_SPACE_DOWNERR:
                    // 空间不足
                    ToastUtils.show("您的内存卡下载目录限制为"
                            + SettingsManager.getInstance().getInt(
                            "isLimitDownload", 0)
                            + "M，请清理下载目录后再试");
                    break;
                case NEED_VIP:
                    Music music = AppPlayer.getPlayer().getCurrentMusic();

                    KwCarPlay.setMusicState(music, 1);
                    if (AppPlayer.getPlayer().getCurrentList()
                            .getType() == ListType.LIST_RADIO) {
                        // Radio lists get a VIP prompt counter. Switching to a different list id
                        // resets the count and drops the old entry, so the map holds at most the
                        // current list.
                        int listId = AppPlayer.getPlayer().getCurrentList()
                                .getId();
                        if (listId != radioListId) {
                            radioListId = listId;
                            radioPlayCount = 0;
                            radioPlayCounts.clear();
                        }
                        if (radioPlayCounts.get(listId) == null) {
                            radioPlayCounts.put(listId, 0);
                        }
                        // Counting rule: a NEED_VIP error for a track different from lastVipMusic
                        // adds 1, and repeats of the same track add nothing. Counts 0 to 4 show
                        // the download prompt. For example, after five distinct VIP tracks on one
                        // list, the next error with count 5 shows the radio quality dialog
                        // instead.
                        Integer playCount = radioPlayCounts.get(listId);
                        if (playCount == null || playCount < 0
                                || playCount >= 5) {
                            DialogUtils.dismissDialog(tipDialog);
                            tipDialog = DialogUtils
                                    .showConfirmDialogWithSub(
                                            MainActivity.this,
                                            getString(R.string.dialog_title),
                                            getString(R.string.dialog_vip_radio_quality_tips),
                                            "立即开通",
                                            "退出此听吧",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                    // Only the positive button acts. The second button
                                                    // only dismisses, in both the radio-exit and the
                                                    // download dialog.
                                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                                        MainActivity mainActivity = MainActivity
                                                                .getMainActivity();
                                                        if (mainActivity != null) {
                                                            mainActivity.showVipDialogDefault(
                                                                    "vipcontent_vipsong_play",
                                                                    false);
                                                        } else {
                                                            LogUtil.i(
                                                                    "KwMainActivity",
                                                                    "mainActivity is null");
                                                        }
                                                        return;
                                                    }
                                                }
                                            });
                        } else {
                            if (!music.equals(lastVipMusic)) {
                                lastVipMusic = music;
                                radioPlayCount++;
                                radioPlayCounts.put(listId,
                                        radioPlayCount);
                            }
                            DialogUtils.dismissDialog(tipDialog);
                            tipDialog = DialogUtils
                                    .showConfirmDialogWithSub(
                                            MainActivity.this,
                                            getString(R.string.dialog_title),
                                            getString(R.string.dialog_vip_open_down_music_tips),
                                            "立即开通",
                                            "取消",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                                        MainActivity mainActivity = MainActivity
                                                                .getMainActivity();
                                                        if (mainActivity != null) {
                                                            mainActivity.showVipDialogDefault(
                                                                    "vipcontent_vipsong_download",
                                                                    false);
                                                        } else {
                                                            LogUtil.i(
                                                                    "KwMainActivity",
                                                                    "mainActivity is null");
                                                        }
                                                        return;
                                                    }
                                                }
                                            });
                        }
                    } else {
                        // Vinyl type 1 takes precedence over the audition check. Otherwise the id
                        // depends on whether the track can be auditioned.
                        String from_id = "vipcontent_vipsong_noaudition";
                        if(music.getVinylType()==1){
                            from_id="vipcontent_vinylsection_play";
                        }else {
                            if (!music.canAudition()) {
                                from_id = "vipcontent_vipsong_noaudition";
                            } else {
                                from_id = "vipcontent_vipsong_play";
                            }
                        }
                        showVipDialogDefault(from_id, false);
                    }
                    break;
                case NETWORK_ERROR:
                    // 网络连接失败
                    ToastUtils.show("网络连接失败，请检查网络或wifi设置");
                    break;
                case NETWORK_ERROR_OOT_START:
                    if (!NetworkUtil.isNetworkAvailable()) {
                        ToastUtils.show("网络异常，请稍后重试");
                    } else {
                        ToastUtils.show("播放超时");
                    }
                    break;
                case NETWORK_ERROR_OOT_BUFFER:
                    // The "large file" message is shown only when the player state is 1 and the
                    // current music is a restricted type. Every other case gets the generic
                    // buffer-timeout message.
                    if ((PlayerStateManager
                            .getInstance().getPlayerState().getState() == 1)
                            && (MusicUtils.isRestrictedType(AppPlayer.getPlayer().getCurrentMusic()))) {
                        ToastUtils.show("歌曲文件较大，请耐心等待");
                    } else {
                        ToastUtils.show("播放缓存超时");
                    }
                    break;
                case NETWORK_ERROR_ANTISTEALING:
                    ToastUtils.show("服务器忙,资源连接失败，请稍后重试");
                    break;
                case NETWORK_ERROR_DOWNERR:
                    ToastUtils.show("下载网络错误，请稍后重试");
                    break;
                case ONLYWIFI:
                    ToastUtils
                            .show("当前是仅在WiFi下联网，请在设置中设置使用2G/3G/4G网络播放~");
                    break;
                case NEED_SUPER_VIP:
                    VipJumpUtils.showVipPage(MainActivity.getMainActivity(), "tonequality_ZP_use", false);
                    break;
                case NEED_LOGIN:
                    if (topActivity != null) {
                        LoginHelper.showLoginDialog(topActivity, 2, null);
                    }
                    break;
                case NO_HTTP_URL:
                    ToastUtils.show("获取文件url为空，请稍后重试");
                    break;
                case NO_SDCARD:
                    ToastUtils.show("资源无法缓冲至本地，请检查sd卡");
                    break;
                case PLAYER_ERROR:
                    ToastUtils.show(getString(R.string.tips_player_error));
                    break;
                case PLAYER_NOT_CONNECTED:
                    ToastUtils.show(getString(R.string.tips_player_not_connected));
                    break;
                case UNKNOWN:
                    ToastUtils.show("未知错误，请稍后重试");
                    break;
                case CHARGE_TIMEOUT:
                    ToastUtils.show("网络异常，请稍后再试");
                    break;
                case NO_DECODER:
                    ToastUtils.show("播放器错误，无法解码，请稍后重试");
                    break;
                case DOWNWHENPLAY:
                    ToastUtils.show("没有网络，且没有播放缓存");
                    break;
                case DECODE_FAILE:
                    ToastUtils.show("播放器错误，解码错误，请稍后重试");
                    break;
                case OTHERDOWNERR:
                    ToastUtils.show("未知下载错误");
                    break;
                case NEED_ALBUM:
                    KwCarPlay.setMusicState(AppPlayer.getPlayer().getCurrentMusic(), 3);
                    KwCarPlay.setCarPlayPage(2);
                    VipJumpUtils.showAlbumVip(true);
                    break;
                case NEED_TS_VIP:
                    VipJumpUtils.showTsVip(AppPlayer.getPlayer().getCurrentMusic());
                    break;
                case NEED_SING_SONG:
                    KwCarPlay.setMusicState(AppPlayer.getPlayer().getCurrentMusic(), 2);
                    KwCarPlay.setCarPlayPage(3);
                    ToastUtils.show(getString(R.string.tips_need_buy_song));
                    break;
                case VINYL_NEED_LOGIN:
                    DialogUtils.dismissDialog(tipDialog);
                    if (topActivity != null) {
                        DialogUtils.showLoginPromptDialog(topActivity, MainActivity.this.getResources().getString(R.string.login_tip_dialog));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private final FinishListener finishListener = new NetworkChangeObserver() {
        @Override
        public void onFinishRequested() {
            // Finishes only this instance. Process-wide cleanup still depends on the check in
            // onDestroy.
            MainActivity.this.finish();
        }
    };

    private final DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadProgress(int msgId, boolean isBackground, long cur, long total, int uiType) {
            t1.ProgressReporter.INSTANCE.report(msgId, isBackground, cur, total, uiType);
        }
    };


    // 监听下载失败回调
    private DownloadObserver downloadErrorListener = new DownloadObserverAdapter() {
        @Override
        public void onDownloadError(Music music, int i, String error) {
            switch (i) {
                // Codes -11, -4 and 105 show the message passed in as is. Unlisted codes show
                // nothing.
                case -11:
                case -4:
                case 105:
                    ToastUtils.show(error);
                    break;
                case -9:
                    String title = KwApp.getInstance().getString(
                            R.string.dialog_title);
                    String title1 = KwApp.getInstance().getString(
                            R.string.dialog_vip_not_enough);
                    String title2 = KwApp.getInstance().getString(R.string.i_know);
                    DialogUtils.showConfirmDialog(MainActivity.this, title, title1, title2, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int cmd) {
                            dialog.dismiss();
                        }
                    });
                    break;
                case 110:
                    VipJumpUtils.showVipPage(MainActivity.getMainActivity(), "tonequality_ZP_use", false);
                    break;
                case -6:
                    ToastUtils.show(KwApp.getInstance().getString(
                            R.string.yousheng_download_tips));
                    break;
                case -5:
                    showVipDialogDefault("vipcontent_vipsong_download", false);
                    break;
                case -2:
                    ToastUtils.show(KwApp.getInstance().getString(
                            R.string.music_exits));
                    break;
                case -1:
                    ToastUtils.show(KwApp.getInstance().getString(
                            R.string.downloading_task_exits));
                    break;
                // Code 0 reports that the download started, prefixed with the music name.
                case 0:
                    ToastUtils.show(music.name + " " + KwApp.getInstance()
                            .getString(R.string.start_downloading));
                    break;
                case 104:
                    MainActivity mainActivity = MainActivity.getMainActivity();
                    if (mainActivity != null) {
                        ThemeManager.delegate.getCarModeController().showStorageTip(mainActivity);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private VipStateListener vipStateListener = new VipStateListener() {
        @Override
        public void onVipStateChanged(boolean arg0) {


        }

        @Override
        public void onVipRefresh() {


        }
    };

    private BindListener bindListener = new BindListener() {
        @Override
        public void onBindSuccess(VipBindInfo info) {
            LogUtil.d("KwMainActivity", "bind step : bind success to show dialog");
            BindUtils.INSTANCE.bindVirtual(info);
        }

        @Override
        public void onBindFail() {
            LogUtil.d("KwMainActivity", "bind step : bind fail");
        }
    };

    private final LimitFreeListener limitFreeListener = new LimitFreeListener() {
        @Override
        public void onLimitFreeStart(String reason) {
        }

        @Override
        public void onLimitFreeMusic(Music music) {
        }

        @Override
        public void onLimitFreeUseUp(@Nullable String reason) {
            LimitFreeInfo limitFreeInfo = LimitFreeManager.find(reason);
            if (limitFreeInfo != null) {
                if (!TextUtils.isEmpty(limitFreeInfo.getTipText())) {
                    VipJumpUtils.showAdPage(MainActivity.this, limitFreeInfo.getTipText(), "xianmian_useup", false);
                    stats.MusicLogger.send(new log.XianmianUseUpEvent());
                }
            }
        }
    };


    private final PlayControlObserver playControlObserver = new PlayControlObserver() {
        @Override
        public void onPlayFailedV2(cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode error, boolean isOverseas, long positionMills, long durationMills) {
            BookPlayManager service = BookPlayManager.getInstance();
            final ChapterBean chapterBean = service.getCurrentChapter();
            LogUtil.i("kuwlog", "IPlayControlObserver_PlayFailedV2:" + String.valueOf(error) + ",chapterBean:" + chapterBean.toString() + ",canplaytrue,candowbloadtruemPayType" + chapterBean.mPayType);
            // USER_NOT_LOGIN is deliberately silent here. onPlayFailed handles it by opening the
            // login dialog, so both callbacks together show one prompt.
            if (error == cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode.USER_NOT_LOGIN) {// 播放失败用户未登录, 不显示toast
                return;
            }
            // Error toasts are shown only for chapters with a non-zero pay type, and never for
            // overseas playback. Free chapters fail without a message from this observer.
            if (chapterBean.mPayType != 0) {
                if (isOverseas) {
                    return;
                }
                switch (error) {
                    case NETWORK_ERROR_OOT_START:
                        if (!NetworkUtil.isNetworkAvailable()) {
                            ToastUtils.show("网络异常，请稍后重试");
                        } else {
                            ToastUtils.show("播放超时");
                        }
                        break;
                    case NETWORK_ERROR_OOT_BUFFER:
                        ToastUtils.show("播放缓存超时");
                        break;
                    case NETWORK_ERROR_ANTISTEALING:
                        ToastUtils.show("服务器忙,资源连接失败，请稍后重试");
                        break;
                    case NETWORK_ERROR_DOWNERR:
                        ToastUtils.show("下载网络错误，请稍后重试");
                        break;
                    case FILENOTEXIST:
                        ToastUtils.show("本地文件不存在");
                        break;
                    case DECODE_FAILE:
                        ToastUtils.show("播放器错误，解码错误，请稍后重试");
                        break;
                    case NO_DECODER:
                        ToastUtils.show("播放器错误，无法解码，请稍后重试");
                        break;
                    case NO_HTTP_URL:
                        ToastUtils.show("获取文件url为空，请稍后重试");
                        break;
                    case NO_SDCARD:
                        ToastUtils.show("资源无法缓冲至本地，请检查sd卡");
                        break;
                    case NO_SPACE:
                        ToastUtils.show(getString(R.string.no_space_tip));
                        break;
                    case IO_ERROR:
                        // 无读写权限
                        ToastUtils.show("资源无法缓冲至本地，请检查本地读写权限设置");
                        break;
                    case OTHERDOWNERR:
                        ToastUtils.show("未知下载错误");
                        break;
                    case NO_NETWORK:
                        ToastUtils.show("网络异常，请稍后再试");
                        break;
                    case UNKNOWN:
                        ToastUtils.show("未知错误，请稍后重试");
                        break;
                    case ONLYWIFI:
                        ToastUtils
                                .show("当前是仅在WiFi下联网，请在设置中设置使用2G/3G/4G网络播放~");
                        break;
                    case DOWNWHENPLAY:
                        ToastUtils.show("没有网络，且没有播放缓存");
                        break;
                    case NOCOPYRIGHT:
                        ToastUtils.show(getString(R.string.nocopyright));
                        break;
                    case PLAYER_ERROR:
                        ToastUtils.show(getString(R.string.tips_player_error));
                        break;
                    case PLAYER_NOT_CONNECTED:
                        ToastUtils.show(getString(R.string.tips_player_not_connected));
                        break;
                    default:
                        // Any code not listed above is shown as its raw enum name.
                        ToastUtils.show(error.name());
                }
            }
        }

        @Override
        public void onPlayFailed(@Nullable cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode error, long positionMills, long durationMills) {
            BookPlayManager service = BookPlayManager.getInstance();
            final ChapterBean chapterBean = service.getCurrentChapter();
            LogUtil.i("kuwlog", "IPlayControlObserver_PlayFailed:" + String.valueOf(error) + ",chapterBean:" + chapterBean.toString() + ",canplaytrue,candowbloadtruemPayType" + chapterBean.mPayType);
            if (error == cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode.USER_NOT_LOGIN) {// 播放失败用户未登录, 弹出登录框
                Activity topActivity = ActivityStack.getInstance().getTopActivity();
                if (topActivity != null) {
                    DialogUtils.showLoginDialog(topActivity);
                }
                return;
            }
            // For pay type 0 the book's charge info is fetched. If the book is VIP and the pay
            // switch is open, the VIP page opens; otherwise the buy-book tip is shown. A null
            // result shows nothing.
            if (chapterBean.mPayType == 0) {// 查询书籍收费信息，确认是否需要开通会员或购买
                BookBean bookBean = service.getCurrentBook();
                BookChargeRequest request = new BookChargeRequest();
                request.setBookId(bookBean.mBookId);
                BookApi.requestChargeInfo(request, new ResultCallback<BookChargeInfo>() {
                    @Override
                    public void onResult(RequestError requestError, BookChargeInfo info) {
                        if (info != null) {
                            if (info.isVIP && PaySwitchUtil.getInstance().isOpen()) {
                                VipJumpUtils.showVipPageForBook(MainActivity.getMainActivity(), true);
                            } else {
                                ToastUtils.show(MainActivity.this.getResources().getString(R.string.tips_need_buy_book));
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onRealPlay() {
            super.onRealPlay();
            BookPlayManager service = BookPlayManager.getInstance();
            final ChapterBean chapterBean = service.getCurrentChapter();
            LogUtil.i("kuwlog", "IPlayControlObserver_RealPlay:" + ",chapterBean:" + chapterBean.toString() + ",canplaytrue,candowbloadtruemPayType" + chapterBean.mPayType);
            // Type 2 gets the single-chapter purchase banner, and type 3 gets the SVIP banner only
            // for SVIP users. Each shows only when the banner is currently hidden and hides after
            // 5000 ms.
            if (chapterBean.mPayType == 2) {// 单章购买
                if (adLayout.getVisibility() == View.GONE) {
                    toastText.setText(getResources().getString(R.string.play_book_success_bypay));
                    adLayout.setVisibility(View.VISIBLE);
                    // Replaces the previous task reference. onDestroy unregisters only the most
                    // recent hideToastTask.
                    hideToastTask = new HideToastTask();
                    EventCenter.getInstance().postDelayed(5 * 1000, hideToastTask);
                }
            } else if (chapterBean.mPayType == 3) {// 超级VIP
                if (VipStatus.isSvip()) {
                    if (adLayout.getVisibility() == View.GONE) {
                        adLayout.setVisibility(View.VISIBLE);
                        adCoverImage.setVisibility(View.GONE);
                        toastText.setText(getResources().getString(
                                R.string.play_book_success_bysvip));
                        hideToastTask = new HideToastTask();
                        EventCenter.getInstance().postDelayed(5 * 1000,
                                hideToastTask);
                    }
                }
            }
        }
    };

    private DownloadStateObserver downloadObserver = new DownloadStateObserver() {

        @Override
        public void onChapterUpdated(ChapterBean info, int state, String failMsg) {

        }

        @Override
        public void onTaskAdded(DownloadTask downloadInfo) {

        }

        @Override
        public void onTaskListChanged(List<DownloadTask> downloadedList) {

        }

        @Override
        public void onTaskFinished(DownloadTask downloadInfo) {

        }

        @Override
        public void onTaskStatusChanged(DownloadTask task) {
            // 错误回调
            if (task == null) {
                return;
            }

            if (DownloadState.Failed == task.status) {
                Object error = task.error;

                if (error != null && (error instanceof DownloadDelegate.ErrorCode)) {
                    // Only the LIMIT_SPACE failure triggers the storage tip. It requires a live
                    // MainActivity, otherwise nothing is shown.
                    if (error == DownloadDelegate.ErrorCode.LIMIT_SPACE) {
                        // 下载目录空间受限
                        MainActivity mainActivity = getMainActivity();
                        if (mainActivity != null) {
                            ThemeManager.delegate.getCarModeController().showStorageTip(mainActivity);
                        }
                    }
                }
            }
        }
    };

    /**
     * Static, so it keeps no reference to the activity. It forwards each event to EventDispatcher.
     */
    private static class MainCallback implements EventCallback {

        @Override
        public void onEvent(@androidx.annotation.NonNull EventData event) {
            EventDispatcher.dispatch(event);
        }
    }

}
