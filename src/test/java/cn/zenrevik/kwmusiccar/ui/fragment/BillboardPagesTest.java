package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.adapter.BillboardListAdapter;
import cn.zenrevik.commercialization.api.entity.AdQukuItem;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.service.PlayProxy.Status;
import player.AppPlayer;
import player.PlayControl;
import recycler.BaseKuwoAdapter;

public class BillboardPagesTest extends QukuPageTest {

    @Test
    public void billboardsFromHomeThenOneBillboardThenPlay() {
        BillboardListFragment home = top(BillboardListFragment.class);
        await(() -> rows(home) == 3);
        BillboardListAdapter adapter = (BillboardListAdapter) list(home).getAdapter();
        assertTrue(adapter.getItem(0) instanceof AdQukuItem);
        assertEquals("Hot 100", adapter.getItem(1).getName());

        tap(home, 1);
        BillboardMusicFragment songs = top(BillboardMusicFragment.class);
        await(() -> rows(songs) == 5);
        tap(songs, 1);
        assertEquals(1001, playingRid());
    }

    /** Opens the billboard at row of the home list and waits for its songs. */
    private BillboardMusicFragment openBillboard(int row, int songs) {
        BillboardListFragment home = top(BillboardListFragment.class);
        await(() -> rows(home) == 3);
        tap(home, row);
        BillboardMusicFragment page = top(BillboardMusicFragment.class);
        await(() -> rows(page) == songs);
        return page;
    }

    /** Puts a small file for each song in the stand-in's folder; the test deletes them. */
    private static List<File> songFiles(String... rids) throws java.io.IOException {
        List<File> files = new ArrayList<>();
        for (String rid : rids) {
            files.add(Files.write(new File("stubs/data/files/" + rid + ".mp3").toPath(), new byte[]{1, 2, 3}).toFile());
        }
        return files;
    }

    @Test
    public void aLongBillboardsQueuePagesOnPastTheLoadedSongs() throws Exception {
        List<File> files = songFiles("1127", "1128");
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200_000, 0));
        PlayControl player = AppPlayer.getPlayControl();
        try {
            BillboardMusicFragment songs = openBillboard(2, 30);
            tap(songs, 29);
            await(() -> playingRid() == 1127 && player.getStatus() == Status.PLAYING);
            assertEquals(30, player.getNowPlayingList().size());
            player.next();
            await(() -> playingRid() == 1128);
            assertEquals(40, player.getNowPlayingList().size());
        } finally {
            player.stop();
            idle();
            files.forEach(File::delete);
        }
    }

    @Test
    public void inListLoopTheLastSongsEndWrapsToTheFirstWhenTheNextPageIsEmpty() throws Exception {
        List<File> files = songFiles("1005", "1007");
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1_000, 0));
        PlayControl player = AppPlayer.getPlayControl();
        try {
            BillboardMusicFragment songs = openBillboard(1, 5);
            tap(songs, 4);
            await(() -> playingRid() == 1007 && player.getStatus() == Status.PLAYING);
            assertTrue(cn.zenrevik.mod.playcontrol.PlayerStateManager.getInstance().setPlayMode("MEDIA_CIRCLE"));
            assertTrue(AppPlayer.getInstance().isPaginationActive());
            // the song ends; the billboard's next page is empty, so the list loop starts over
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1_500));
            await(() -> playingRid() == 1005 && player.getStatus() == Status.PLAYING);
            assertEquals(5, player.getNowPlayingList().size());
        } finally {
            player.stop();
            idle();
            files.forEach(File::delete);
        }
    }

    @Test
    public void aVipSongWithoutAuditionOffersVipAndOneWithAuditionPlaysItsTrialThenOffersVipAndMovesOn() throws Exception {
        File next = new File("stubs/data/files/1007.mp3");
        Files.write(next.toPath(), new byte[] {1, 2, 3});
        // the trial is a 1 s clip
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(
                ds.equals(DataSource.toDataSource(server.baseUrl() + "/files/1004-trial.mp3")) ? 1_000 : 200_000, 0));
        try {
            await(() -> app.localmusic.PaySwitchUtil.getInstance().getTryEndPauseTime() == 5);
            BillboardMusicFragment songs = openBillboard(1, 5);
            PlayControl player = AppPlayer.getPlayControl();

            tap(songs, 2);
            await(() -> player.getStatus() == Status.STOP);
            assertEquals("vipcontent_vipsong_noaudition", offer());

            tap(songs, 3);
            await(() -> player.getStatus() == Status.PLAYING && playingRid() == 1004);
            assertFalse(player.isFullVersion());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1_500));
            await(() -> player.getStatus() == Status.STOP);
            assertEquals("vipcontent_vipsong_try", offer());
            // the try-end pause (5 s) before the next song
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
            assertEquals(1004, playingRid());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            await(() -> player.getStatus() == Status.PLAYING && playingRid() == 1007);
            assertTrue(player.isFullVersion());
        } finally {
            AppPlayer.getPlayControl().stop();
            idle();
            next.delete();
        }
    }

    private String offer() {
        android.content.Intent offer = shadowOf(activity).getNextStartedActivity();
        return offer == null ? null : offer.getStringExtra(cn.zenrevik.base.util.VipJumpUtils.EXTRA_FROM);
    }

    @Test
    public void aRowRecycledFromTheAdRowShowsItsBillboard() {
        BillboardListFragment home = top(BillboardListFragment.class);
        await(() -> rows(home) == 3);
        BillboardListAdapter adapter = (BillboardListAdapter) list(home).getAdapter();
        BaseKuwoAdapter.BaseKuwoViewHolder holder = adapter.onCreateViewHolder(list(home), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.billboard_list_ad).getVisibility());
        adapter.onBindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_item_name).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.layout_cover).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.billboard_list_ad).getVisibility());
    }

    @Test
    public void serverDownShowsTheNetworkErrorState() {
        server.stop();
        BillboardListFragment page = open(BillboardListFragment.class, null);
        await(() -> shows(page, R.id.layout_state_error));
        assertEquals(activity.getString(R.string.network_error), errorText(page));
    }
}
