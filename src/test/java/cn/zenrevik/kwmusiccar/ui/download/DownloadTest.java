package cn.zenrevik.kwmusiccar.ui.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.util.VipJumpUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.ui.dialog.DownloadQualityDialog;
import cn.zenrevik.kwmusiccar.ui.fragment.DownloadManageFragment;
import cn.zenrevik.kwmusiccaz.R;
import player.AppPlayer;

/** A song downloaded at a chosen quality from the address the catalogue gives for it. */
public class DownloadTest extends AppTest {

    private static Music song(long rid, String name) {
        Music music = new Music();
        music.rid = rid;
        music.name = name;
        return music;
    }

    private static void clearDownloaded() {
        String done = ListType.LIST_DOWNLOAD_FINISHED.getId();
        AppPlayer.getListManager().deleteMusics(done, AppPlayer.getListManager().getMusics(done));
    }

    @Test
    public void downloadedSongIsStoredListedInTheManagerAndPlaysFromItsFile() {
        clearDownloaded();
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
        AppPlayer.getDownloadManager().addTask(song(1005, "Static Bloom"), MusicQuality.values()[0], true);
        await(() -> KwApp.getInstance().getString(R.string.download_no_url, "Static Bloom").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getItemCount());

        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        idle();
        assertEquals(file.getPath(), AppPlayer.getPlayControl().getNowPlayingMusic().filePath);
    }

    @Test
    public void eachQualityDownloadsItsOwnFile() throws Exception {
        // 1001 lists fluent as AAC and high quality as MP3
        File aac = new File("stubs/data/files/1001.aac");
        Files.write(aac.toPath(), new byte[] {1, 2, 3});
        try {
            for (MusicQuality quality : new MusicQuality[] {MusicQuality.FLUENT, MusicQuality.HIGHQUALITY}) {
                clearDownloaded();
                Music music = song(1001, "Morning Drive");
                AppPlayer.getDownloadManager().addTask(music, quality, true);
                await(() -> music.downloaded);
                File source = quality == MusicQuality.FLUENT ? aac : new File("stubs/data/files/1001.mp3");
                assertEquals(source.length(), new File(music.filePath).length());
            }
        } finally {
            aac.delete();
        }
    }

    /** Downloads the album row's song in the quality picker's default, or in the first row of the list with this id. */
    private void download(RecyclerView songs, int row, int pickFirstOf) {
        songs.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ll_download).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof DownloadQualityDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        if (pickFirstOf != 0) {
            RecyclerView list = picker.findViewById(pickFirstOf);
            layout(list, 600, 400);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
        }
        picker.findViewById(R.id.btn_positive_layout).performClick();
        idle();
    }

    /** The entrance of the last offer page opened (each MainActivity still alive asks for it), or null. */
    private String offer() {
        String from = null;
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            from = i.getStringExtra(VipJumpUtils.EXTRA_FROM);
        }
        return from;
    }

    /** The song list of the album page opened for the album. */
    private RecyclerView album(long id, int count) {
        return openAlbumPage(id, count).requireView().findViewById(R.id.recycle_view);
    }

    @Test
    public void withoutVipAVipSongAndPaidQualitiesOfferVipAndFetchNothing() {
        clearDownloaded();
        int before = AppPlayer.getDownloadManager().getTasks().size();
        download(album(303, 2), 0, R.id.rv_content_zp); // Static Bloom, free, in 至臻全景声
        assertEquals("tonequality_ZP_use", offer());

        RecyclerView songs = album(301, 3);
        download(songs, 1, 0); // Night Highway, a VIP song
        assertEquals("vipcontent_vipsong_download", offer());
        download(songs, 0, R.id.rv_content); // Morning Drive, free, in the paid 超品 quality
        assertEquals(activity.getString(R.string.dialog_vip_not_enough),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString());
        assertEquals(before, AppPlayer.getDownloadManager().getTasks().size());

        download(songs, 0, 0); // Morning Drive in the free high quality
        assertNull(offer());
        assertEquals(before + 1, AppPlayer.getDownloadManager().getTasks().size());
    }
}
