package cn.zenrevik.kwmusiccar.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.shadows.ShadowMediaPlayer;

import account.UserManager;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.ui.fragment.CloudDriverFragment;
import cn.zenrevik.kwmusiccaz.R;
import h5.FragmentLauncher;
import listadapter.MineAdapter;
import cn.zenrevik.service.PlayProxy;
import player.AppPlayer;
import player.PlayControl;
import recycler.BaseKuwoAdapter;

/** The cloud drive opened from the Mine tab: login first, then the user's songs, play and download. */
public class CloudDriveTest extends AppTest {

    private void tapCloudDrive() {
        RecyclerView grid = activity.getWindow().getDecorView().findViewById(R.id.rv_content);
        MineAdapter menu = (MineAdapter) grid.getAdapter();
        for (int i = 0; i < menu.getItemCount(); i++) {
            if ("我的云盘".equals(menu.titleOf(i))) {
                ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
                ((BaseKuwoAdapter.OnItemClickListener) menu.getFragment()).onItemClick(menu, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no cloud drive card");
    }

    @Test
    public void loggedOutAsksForLoginLoggedInListsPlaysAndDownloadsTheCloudSongs() throws Exception {
        PageViews.text(activity, "我的").performClick();
        idle();
        PageViews.layout(activity);
        tapCloudDrive();
        Dialog login = ShadowDialog.getLatestDialog();
        assertNotNull(login);
        assertTrue(login.isShowing());
        assertFalse(FragmentLauncher.isTop(CloudDriverFragment.class));
        login.dismiss();

        UserManager.completeLogin(7, "Tom", "qq");
        tapCloudDrive();
        assertTrue(FragmentLauncher.isTop(CloudDriverFragment.class));
        View root = activity.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.recycle_view);
        await(() -> list.getAdapter().getItemCount() == 2);
        // the two songs take 4,690,000 bytes of the 10 GB drive
        assertEquals("云盘容量：0.01G/10G", ((TextView) root.findViewById(R.id.tv_cloud_size)).getText().toString());
        PageViews.layout(activity);

        // in cloud mode a drive-only upload and a catalogue song both play from their drive copies
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200_000, 0));
        PlayControl player = AppPlayer.getPlayControl();
        for (String name : new String[] {"Garage Demo", "Coastline"}) {
            PageViews.row(PageViews.text(activity, name)).performClick();
            await(() -> player.getStatus() == PlayProxy.Status.PLAYING && name.equals(player.getNowPlayingMusic().name));
        }
        assertTrue(AppPlayer.getCloudControl().getCloudPath(player.getNowPlayingMusic()).endsWith("/files/cloud_5002.mp3"));

        // the upload downloads from its drive copy, the catalogue song from the catalogue's file
        File file = new File("stubs/data/files/1003.mp3");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        try {
            String done = ListType.LIST_DOWNLOAD_FINISHED.getId();
            AppPlayer.getListManager().deleteMusics(done, AppPlayer.getListManager().getMusics(done));
            PageViews.row(PageViews.text(activity, "Coastline")).findViewById(R.id.iv_download).performClick();
            PageViews.row(PageViews.text(activity, "Garage Demo")).findViewById(R.id.iv_download).performClick();
            await(() -> AppPlayer.getListManager().getMusics(done).size() == 2);
            for (Music m : AppPlayer.getListManager().getMusics(done)) {
                assertEquals(m.rid > 0 ? 3 : new File("stubs/data/files/cloud_5001.mp3").length(), new File(m.filePath).length());
            }
            // playing went on with the song the user played
            assertEquals("Coastline", player.getNowPlayingMusic().name);
        } finally {
            file.delete();
            player.stop();
            player.setCloudMode(false);
        }

        // a second account sees its own drive
        UserManager.completeLogin(8, "Ann", "qq");
        FragmentLauncher.goBack();
        idle();
        tapCloudDrive();
        RecyclerView own = activity.getWindow().getDecorView().findViewById(R.id.recycle_view);
        await(() -> own.getAdapter().getItemCount() == 1);
        assertNotNull(PageViews.text(activity, "Voice Memo"));
    }
}
