package cn.zenrevik.kwmusiccar.ui.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.ui.fragment.DownloadManageFragment;
import cn.zenrevik.kwmusiccaz.R;
import player.AppPlayer;

/** A song downloaded at a chosen quality from the catalogue's file endpoint. */
public class DownloadTest extends AppTest {

    private static Music song(long rid, String name) {
        Music music = new Music();
        music.rid = rid;
        music.name = name;
        return music;
    }

    @Test
    public void downloadedSongIsStoredListedInTheManagerAndPlaysFromItsFile() {
        String done = cn.zenrevik.base.bean.ListType.LIST_DOWNLOAD_FINISHED.getId();
        AppPlayer.getListManager().deleteMusics(done, AppPlayer.getListManager().getMusics(done));
        DownloadManageFragment page = open(DownloadManageFragment.class, null);
        RecyclerView list = page.getView().findViewById(R.id.rv_content);
        Music music = song(1001, "Morning Drive");

        AppPlayer.getDownloadManager().addTask(music, MusicQuality.values()[0], true);
        idle();
        assertEquals("Morning Drive " + KwApp.getInstance().getString(R.string.start_downloading), ShadowToast.getTextOfLatestToast());
        await(() -> list.getAdapter().getItemCount() == 1 && music.downloaded);
        File file = new File(music.filePath);
        assertTrue(file.getPath().startsWith(KwApp.getInstance().getExternalFilesDir(null).getParent()));
        assertEquals(new File("stubs/data/files/1001.mp3").length(), file.length());
        // MainActivity's progress listener heard the whole file.
        assertEquals(file.length(), t1.ProgressReporter.INSTANCE.get(1001).current);

        // Asking again says it is already there.
        AppPlayer.getDownloadManager().addTask(song(1001, "Morning Drive"), MusicQuality.values()[0], true);
        idle();
        assertEquals(KwApp.getInstance().getString(R.string.music_exits), ShadowToast.getTextOfLatestToast());

        // A song the catalogue has no file for fails, and the error reaches the toast.
        AppPlayer.getDownloadManager().addTask(song(1002, "Night Highway"), MusicQuality.values()[0], true);
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("download failed"));
        assertEquals(1, list.getAdapter().getItemCount());

        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        idle();
        assertEquals(file.getPath(), AppPlayer.getPlayControl().getNowPlayingMusic().filePath);
    }
}
