package cn.zenrevik.kwmusiccar.ui.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.localmusic.LocalMusicScanUtils;
import cn.zenrevik.base.util.StorageUtils;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.ui.fragment.BatchOperationFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.LocalHomeFragment;
import cn.zenrevik.kwmusiccar.ui.indicator.KwIndicator;
import cn.zenrevik.kwmusiccaz.R;
import h5.FragmentLauncher;
import player.AppPlayer;

/** Local music as a user meets it: songs in two folders of the device storage, opened from Mine. */
public class LocalMusicTest extends AppTest {

    private File rock1;
    private File rock2;
    private File other;

    @Before
    public void putSongsOnTheDevice() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_AUDIO);
        // The app's singletons outlive a test: forget the storage and songs of earlier tests.
        StorageUtils.dirsCached = false;
        AppPlayer.getLocalManager().removeMusics(AppPlayer.getLocalManager().getMusics(), false);
        // a scan that an earlier test started ends on that test's main looper, which is gone
        java.lang.reflect.Field scanning = scan.MusicScanner.class.getDeclaredField("scanning");
        scanning.setAccessible(true);
        scanning.set(AppPlayer.getScanManager(), false);
        File root = Environment.getExternalStorageDirectory();
        ShadowEnvironment.addExternalDir(root.getAbsolutePath());
        rock1 = song(new File(root, "Music/Rock/one.mp3"), "Alpha", "Band A");
        rock2 = song(new File(root, "Music/Rock/two.mp3"), "Beta", "Band A");
        other = song(new File(root, "Download/three.wav"), "Gamma", "Singer B");
    }

    private static File song(File file, String title, String artist) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[110 * 1024]);
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_TITLE, title);
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
        return file;
    }

    /** Opens local music as the Mine page does and waits for the scan to list exactly our songs. */
    private LocalHomeFragment openAndScan() {
        LocalHomeFragment home = open(LocalHomeFragment.class, null);
        home.getView().findViewById(R.id.img_scan).performClick();
        // The scan starts one second after the request.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return paths().equals(new HashSet<>(Arrays.asList(rock1.getPath(), rock2.getPath(), other.getPath())))
                && songRows(home) == 3;
        });
        return home;
    }

    private static HashSet<String> paths() {
        HashSet<String> paths = new HashSet<>();
        for (Music music : AppPlayer.getLocalManager().getMusics()) {
            paths.add(music.filePath);
        }
        return paths;
    }

    private static int songRows(LocalHomeFragment home) {
        RecyclerView list = home.getView().findViewById(R.id.recycle_view);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeScansTheStorageAndShowsSongsFoldersAndArtistsInThreeTabs() {
        LocalHomeFragment home = openAndScan();
        KwIndicator tabs = home.getView().findViewById(R.id.indicator);
        assertEquals(3, tabs.getChildCount());
        RecyclerView songs = home.getView().findViewById(R.id.recycle_view);
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Beta", "Gamma")), new HashSet<>(texts(songs, R.id.text)));

        tabs.getChildAt(2).performClick();
        idle();
        assertEquals(2, ((ViewPager) home.getView().findViewById(R.id.vp_local_page)).getCurrentItem());
        RecyclerView folders = home.getView().findViewById(R.id.rv_content);
        await(() -> folders.getAdapter().getItemCount() == 2);
        List<String> folderPaths = texts(folders, R.id.local_path);
        assertTrue(folderPaths.contains(rock1.getParent()));
        assertTrue(folderPaths.contains(other.getParent()));

        // The Rock folder opens its two songs, whichever row it has.
        folders.getChildAt(folderPaths.indexOf(rock1.getParent())).performClick();
        idle();
        RecyclerView rockSongs = currentPage().findViewById(R.id.recycle_view);
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Beta")), new HashSet<>(texts(rockSongs, R.id.text)));
        FragmentLauncher.goBack();
        idle();

        tabs.getChildAt(1).performClick();
        idle();
        RecyclerView artists = home.getView().findViewById(R.id.recycle);
        await(() -> artists.getAdapter() != null && artists.getAdapter().getItemCount() == 2);
        assertEquals(new HashSet<>(Arrays.asList("Band A", "Singer B")), new HashSet<>(texts(artists, R.id.tv_artist)));
    }

    @Test
    public void tapPlaysFromThatSongAndTheBatchPageDeletesAfterConfirmAndEjectPrunes() {
        LocalHomeFragment home = openAndScan();
        RecyclerView songs = home.getView().findViewById(R.id.recycle_view);
        List<String> names = texts(songs, R.id.text);
        songs.getChildAt(1).performClick();
        idle();
        assertEquals(names.get(1), AppPlayer.getPlayControl().getNowPlayingMusic().name);
        home.getView().findViewById(R.id.ll_play).performClick();
        idle();
        assertEquals(names.get(0), AppPlayer.getPlayControl().getNowPlayingMusic().name);

        // The batch page lists the same songs with a delete button; deleting asks first.
        home.getView().findViewById(R.id.ll_batch).performClick();
        idle();
        RecyclerView batch = currentPage().findViewById(R.id.recycle_view);
        List<String> batchNames = texts(batch, R.id.text);
        String gone = batchNames.get(2);
        batch.getChildAt(2).findViewById(R.id.iv_download).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        findText(confirm.getWindow().getDecorView(), "删除").performClick();
        idle();
        await(() -> AppPlayer.getLocalManager().getMusics().size() == 2 && texts(batch, R.id.text).size() == 2);
        for (Music music : AppPlayer.getLocalManager().getMusics()) {
            assertTrue(!gone.equals(music.name));
        }

        // Ejecting the storage prunes the songs that were on it.
        Intent eject = new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(rock1.getParentFile().getParentFile().getParentFile()));
        activity.sendBroadcast(eject);
        await(() -> AppPlayer.getLocalManager().getMusics().isEmpty());
    }

    private View currentPage() {
        List<androidx.fragment.app.Fragment> pages = activity.navHostFragment.getChildFragmentManager().getFragments();
        return pages.get(pages.size() - 1).getView();
    }
}
