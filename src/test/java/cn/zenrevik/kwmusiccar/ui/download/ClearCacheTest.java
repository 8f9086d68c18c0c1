package cn.zenrevik.kwmusiccar.ui.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.io.File;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.ui.fragment.ClearCacheFragment;
import cn.zenrevik.kwmusiccaz.R;
import formatter.SizeFormatter;
import player.AppPlayer;

/** The clear-cache page sizes the downloaded songs and chapters and deletes the ticked caches. */
public class ClearCacheTest extends AppTest {

    @Test
    public void tickedDownloadedSongsAreSizedThenCleared() throws Exception {
        // The app's singletons outlive a test: forget downloads made by earlier tests.
        String done = ListType.LIST_DOWNLOAD_FINISHED.getId();
        AppPlayer.getListManager().deleteMusics(done, AppPlayer.getListManager().getMusics(done));
        Music music = new Music();
        music.rid = 1001;
        music.name = "Morning Drive";
        AppPlayer.getDownloadManager().download(music);
        await(() -> music.downloaded);
        File file = new File(music.filePath);
        // no chapter downloader is in the build: a downloaded chapter is a file in the chapters folder
        File chapter = new File(cn.zenrevik.mod.cache.CacheInfo.folder(cn.zenrevik.mod.cache.CacheInfo.TYPE_CHAPTER), "1.mp3");
        chapter.getParentFile().mkdirs();
        java.nio.file.Files.write(chapter.toPath(), new byte[700]);

        ClearCacheFragment page = open(ClearCacheFragment.class, null);
        TextView total = page.getView().findViewById(R.id.text_cache_size);
        await(() -> SizeFormatter.formatSize(file.length() + 700).contentEquals(total.getText()));
        RecyclerView rows = page.getView().findViewById(R.id.rv_content);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals(3, rows.getChildCount());

        // Ticking only the songs row leaves "all" unticked (the chapters row is not ticked).
        rows.getChildAt(1).performClick();
        idle();
        assertTrue(rows.getChildAt(1).findViewById(R.id.check).isSelected());
        assertFalse(rows.getChildAt(0).findViewById(R.id.check).isSelected());
        page.getView().findViewById(R.id.btn_clear).performClick();
        await(() -> SizeFormatter.formatSize(700).contentEquals(total.getText()));
        assertFalse(file.exists());
        assertTrue(AppPlayer.getListManager().getMusics(ListType.LIST_DOWNLOAD_FINISHED.getId()).isEmpty());

        // "all" ticks the chapters too
        rows.getChildAt(0).performClick();
        idle();
        assertTrue(rows.getChildAt(2).findViewById(R.id.check).isSelected());
        page.getView().findViewById(R.id.btn_clear).performClick();
        await(() -> "0B".contentEquals(total.getText()));
        assertFalse(chapter.exists());
    }
}
