package cn.zenrevik.kwmusiccar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import cn.zenrevik.kwmusiccar.ad.AdOpenActivity;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import f8.EventIds;
import m3.EventCenter;
import n3.RefreshEvent;
import t8.NetworkState;

/** The shell's jobs: back key at home and on a sub-page, launch extras, refresh on resume. */
public class ShellJobsTest extends AppTest {

    public static class SubPage extends BaseKuwoFragment {
    }

    private boolean pressBack() {
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private int pages() {
        return activity.navHostFragment.getChildFragmentManager().getFragments().size();
    }

    @Test
    public void backOnSubPagePopsItThenHomeAsksWithOneDialog() {
        open(SubPage.class, null);
        assertEquals(2, pages());
        assertTrue(pressBack());
        idle();
        assertEquals(1, pages());
        assertFalse(activity.isFinishing());

        NetworkState.setBackAction(0);
        assertTrue(pressBack());
        Dialog first = ShadowDialog.getLatestDialog();
        assertNotNull(first);
        assertTrue(first.isShowing());
        pressBack();
        // the earlier exit dialog is dismissed before a new one replaces it
        assertFalse(first.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backAtHomeFollowsTheBackActionSetting() {
        NetworkState.setBackAction(2);
        assertTrue(pressBack());
        assertFalse(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        NetworkState.setBackAction(1);
        assertTrue(pressBack());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webUrlExtraOpensTheAdPageOnceAndIsRemoved() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("web_url", "http://ad.example/page");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(AdOpenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://ad.example/page", started.getStringExtra("url"));
        assertNull(main.getIntent().getStringExtra("web_url"));
    }

    @Test
    public void imgUrlExtraShowsTheTipDialogAndIsRemoved() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("img_url", "http://img.example/a.png");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(tip);
        assertTrue(tip.isShowing());
        assertNull(main.getIntent().getStringExtra("img_url"));
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void resumeTellsRefreshObserversToRefresh() {
        final int[] refreshed = {0};
        RefreshEvent observer = new RefreshEvent() {
            @Override
            public void onRefresh() {
                refreshed[0]++;
            }
        };
        EventCenter.getInstance().addObserver(EventIds.REFRESH, observer);
        try {
            controller.pause().resume();
            idle();
            assertEquals(1, refreshed[0]);
        } finally {
            EventCenter.getInstance().removeObserver(EventIds.REFRESH, observer);
        }
    }
    @Test
    public void viewIntentWithAnAudioFilePlaysIt() throws Exception {
        java.io.File song = new java.io.File(activity.getFilesDir(), "Road Song.mp3");
        java.nio.file.Files.write(song.toPath(), new byte[]{1, 2, 3});
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(song), "audio/mpeg");
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        cn.zenrevik.base.bean.Music now = player.AppPlayer.getPlayControl().getNowPlayingMusic();
        assertNotNull(now);
        assertEquals("Road Song", now.name);
        assertEquals(song.getPath(), now.filePath);
    }
}
