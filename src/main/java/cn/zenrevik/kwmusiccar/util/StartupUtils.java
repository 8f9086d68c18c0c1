package cn.zenrevik.kwmusiccar.util;

import android.app.Activity;

import cn.zenrevik.mod.playcontrol.PlayerStateManager;

/** Start-up work that runs once MainActivity exists, and its release at the last exit. */
public final class StartupUtils {
    private static boolean started;

    private StartupUtils() {
    }

    public static void init(Activity activity) {
        // the server's start-up config (which Mine entries show) is asked for at every start,
        player.AppPlayer.getStartUpManager().load();
        // and the server's settings config (which setting rows show, values it forces)
        new androidx.lifecycle.ViewModelProvider((androidx.lifecycle.ViewModelStoreOwner) activity,
                cn.zenrevik.kwmusiccar.viewmodel.SettingStateViewModel.Companion.createFactory())
                .get(cn.zenrevik.kwmusiccar.viewmodel.SettingStateViewModel.class).loadConfig();
        if (started) {
            return;
        }
        started = true;
        PlayerStateManager.getInstance().init();
        app.localmusic.PaySwitchUtil.getInstance().requestPaySwitchInfo();
        app.localmusic.PlayCacheUtils.INSTANCE.init();
        app.playlist.pagination.PlaylistPaginationHelper.INSTANCE.initialize();
    }

    public static void release() {
        started = false;
    }
}
