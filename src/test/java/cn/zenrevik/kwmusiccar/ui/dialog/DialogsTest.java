package cn.zenrevik.kwmusiccar.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.util.VipJumpUtils;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccaz.R;
import config.ConfigPrefs;
import player.AppPlayer;

/** DialogUtils' dialogs and the quality pickers, as a non-paying user sees them. */
public class DialogsTest extends AppTest {

    private static List<RecyclerView> lists(View v, List<RecyclerView> out) {
        if (v instanceof RecyclerView) {
            out.add((RecyclerView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void click(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void customButtonsDialogShowsTitleMessageAndCallsBack() {
        final List<Integer> clicks = new ArrayList<>();
        Dialog dialog = DialogUtils.showCustomButtonsDialog(activity, false, "提示", "确定退出吗", "",
                "退出", "取消", "", (DialogInterface d, int which) -> clicks.add(which));
        idle();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.tv_dialog_intro)).getText().toString());
        assertEquals("确定退出吗", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_dialog_sub_message).getVisibility());
        TextView exit = dialog.findViewById(R.id.btn_positive);
        assertEquals("退出", exit.getText().toString());
        exit.performClick();
        idle();
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);
    }

    @Test
    public void recordNumberQrDialogShowsTheQrAndItsCloseButtonCloses() {
        DialogUtils.showSimpleTipDialog(activity);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RecordNumberQrDialog && dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_record_number_qr).getVisibility());
        dialog.findViewById(R.id.btn_positive_layout).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void defaultDownloadQualityIsSavedAndReadBack() {
        DownloadQualityDialog2 dialog = (DownloadQualityDialog2) DialogUtils.showSpecialDialog(activity);
        idle();
        RecyclerView list = lists(dialog.getWindow().getDecorView(), new ArrayList<>()).get(0);
        assertEquals(6, list.getAdapter().getItemCount());
        click(list, 4);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(4, ConfigPrefs.getInt("", "new_music_quality_when_download", -1));
        // reopened, the picker preselects the saved quality
        DownloadQualityDialog2 again = (DownloadQualityDialog2) DialogUtils.showSpecialDialog(activity);
        idle();
        RecyclerView rows = lists(again.getWindow().getDecorView(), new ArrayList<>()).get(0);
        assertEquals(4, ((adapter.SingleChoiceRowsAdapter<?>) rows.getAdapter()).getSelectedIndex());
    }

    @Test
    public void perSongDownloadPickerDownloadsThePickedQualityAndItsSvipButtonOffersVip() throws Exception {
        // a VIP may download the paid 超品 quality
        java.lang.reflect.Field level = vip.VipManager.class.getDeclaredField("vipLevel");
        level.setAccessible(true);
        level.set(null, vip.VipManager.LEVEL_VIP);
        String done = cn.zenrevik.base.bean.ListType.LIST_DOWNLOAD_FINISHED.getId();
        AppPlayer.getListManager().deleteMusics(done, AppPlayer.getListManager().getMusics(done));
        cn.zenrevik.base.bean.Music song = new cn.zenrevik.base.bean.Music();
        song.rid = 1001;
        song.name = "Morning Drive";
        app.localmusic.MusicUtils.showDownloadQualityDialog(activity, song);
        await(() -> ShadowDialog.getLatestDialog() instanceof DownloadQualityDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rv_content);
        assertEquals(2, list.getAdapter().getItemCount()); // perfect, high (picked); fluent only when alone
        click(list, 0);
        dialog.findViewById(R.id.btn_positive_layout).performClick();
        idle();
        assertFalse(dialog.isShowing());
        List<download.DownloadTask> tasks = AppPlayer.getDownloadManager().getTasks();
        assertEquals(MusicQuality.PERFECT, tasks.get(tasks.size() - 1).quality);
        level.set(null, vip.VipManager.LEVEL_NONE);

        app.localmusic.MusicUtils.showDownloadQualityDialog(activity, song);
        await(() -> ShadowDialog.getLatestDialog() != dialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_svip).performClick();
        assertEquals(VipJumpUtils.PAGE_VIP, shadowOf(activity).getNextStartedActivity().getStringExtra(VipJumpUtils.EXTRA_PAGE));
    }

    @Test
    public void playbackQualityPickerAppliesFreeQualitiesAndGatesVipOnes() {
        playcontrol.PlayController.getInstance().setQuality(MusicQuality.FLUENT.ordinal());
        DialogUtils.showQualityDialog(activity);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView gears = lists(dialog.getWindow().getDecorView(), new ArrayList<>()).get(0);
        int lossless = -1, high = -1;
        for (int i = 0; i < gears.getAdapter().getItemCount(); i++) {
            int q = ((adapter.QualityListAdapter.QualityListItem) ((adapter.QualityListAdapter) gears.getAdapter()).getItem(i)).getQuality();
            if (q == MusicQuality.LOSSLESS.ordinal()) lossless = i;
            if (q == MusicQuality.HIGHQUALITY.ordinal()) high = i;
        }
        assertTrue(lossless >= 0 && high >= 0);
        click(gears, lossless);
        idle();
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertNotNull(offer);
        assertEquals("tonequality_SQ_use", offer.getStringExtra(VipJumpUtils.EXTRA_FROM));
        assertFalse(dialog.isShowing());
        assertEquals(MusicQuality.FLUENT.ordinal(), AppPlayer.getQualitySettings().getQuality());

        DialogUtils.showQualityDialog(activity);
        idle();
        dialog = ShadowDialog.getLatestDialog();
        gears = lists(dialog.getWindow().getDecorView(), new ArrayList<>()).get(0);
        ConfigPrefs.setBoolean("playmgr", "key_ultimate_sound", true, false);
        click(gears, high);
        idle();
        assertEquals(MusicQuality.HIGHQUALITY.ordinal(), AppPlayer.getQualitySettings().getQuality());
        // a picked quality closes the ultimate sound
        assertFalse(app.localmusic.QualityOptions.instance.isUltimateOpen());

        // opened over a playing song, the picker closes when the track changes
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(s -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
        List<cn.zenrevik.base.bean.Music> songs = new ArrayList<>();
        for (String name : new String[]{"One", "Two"}) {
            cn.zenrevik.base.bean.Music m = new cn.zenrevik.base.bean.Music();
            m.name = name;
            m.filePath = new java.io.File(name.equals("One") ? "stubs/data/files/1001.mp3" : "stubs/data/files/relax_1.mp3").getAbsolutePath();
            songs.add(m);
        }
        playcontrol.PlayController.getInstance().play(songs, 0);
        await(() -> "One".equals(AppPlayer.getPlayControl().getNowPlayingMusic().name));
        DialogUtils.showQualityDialog(activity);
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        playcontrol.PlayController.getInstance().play(songs, 1);
        await(() -> !picker.isShowing());
    }

    @Test
    public void vipGateLetsOnlyLoggedInUsersPlayAndOffersVipToOthers() {
        account.UserManager.logout();
        PlayPermissionChecker checker = new PlayPermissionChecker();
        assertFalse(checker.checkPlayableWithTips(activity, false, "test"));
        assertEquals("test", shadowOf(activity).getNextStartedActivity().getStringExtra(VipJumpUtils.EXTRA_FROM));
        account.UserManager.completeLogin(7, "driver", "password");
        assertTrue(checker.checkPlayable(activity, true, 0, false, "test"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        account.UserManager.logout();
    }

    @Test
    public void adPopupCloseResetsTheAdStateAndTellsItsObservers() {
        TencentAdPropagationDialog dialog = new TencentAdPropagationDialog(activity, R.style.KwDialog);
        dialog.loadAd(server.baseUrl() + "/files/none.png");
        dialog.show();
        adsdk.TencentAdState.propagationState = 1;
        final List<String> events = new ArrayList<>();
        adobserver.TencentAdObserver observer = () -> events.add("dismissed");
        m3.EventCenter.getInstance().attach(f8.EventIds.TENCENT_AD, observer);
        dialog.findViewById(R.id.iv_ad_propagation_close).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(-1, adsdk.TencentAdState.propagationState);
        assertEquals(List.of("dismissed"), events);
        m3.EventCenter.getInstance().detach(f8.EventIds.TENCENT_AD, observer);
    }
}
