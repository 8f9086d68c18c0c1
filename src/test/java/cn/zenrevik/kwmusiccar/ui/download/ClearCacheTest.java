package cn.zenrevik.kwmusiccar.ui.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.io.File;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.ui.fragment.ClearCacheFragment;
import cn.zenrevik.kwmusiccaz.R;
import formatter.SizeFormatter;
import modules.ChapterDownloadManager;
import modules.LocalDataManager;
import player.AppPlayer;
import r2.LocalBookDatabase;

/** The clear-cache page sizes the downloaded songs and chapters and deletes the ticked caches (a chapter with its record). */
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
        // a free chapter downloaded by the app's chapter downloader
        BookBean book = new BookBean();
        book.mBookId = 901;
        ChapterBean fog = new ChapterBean();
        fog.mRid = 90101;
        fog.mBookId = 901;
        fog.mPayType = 1;
        LocalDataManager.getDownloadManager().addTask(book, fog, true);
        await(() -> LocalBookDatabase.getInstance().findChapter(90101) != null);
        File chapter = ChapterDownloadManager.fileOf(90101);
        long chapterSize = chapter.length();
        assertTrue(chapterSize > 0);

        ClearCacheFragment page = open(ClearCacheFragment.class, null);
        TextView total = page.getView().findViewById(R.id.text_cache_size);
        await(() -> SizeFormatter.formatSize(file.length() + chapterSize).contentEquals(total.getText()));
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
        await(() -> SizeFormatter.formatSize(chapterSize).contentEquals(total.getText()));
        assertFalse(file.exists());
        assertTrue(AppPlayer.getListManager().getMusics(ListType.LIST_DOWNLOAD_FINISHED.getId()).isEmpty());

        // "all" ticks the chapters too
        rows.getChildAt(0).performClick();
        idle();
        assertTrue(rows.getChildAt(2).findViewById(R.id.check).isSelected());
        page.getView().findViewById(R.id.btn_clear).performClick();
        await(() -> "0B".contentEquals(total.getText()));
        assertFalse(chapter.exists());
        assertNull(LocalBookDatabase.getInstance().findChapter(90101));
    }
}
