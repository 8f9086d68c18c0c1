package cn.zenrevik.kwmusiccar.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.ui.homeradio.HomeRadioFragment;
import cn.zenrevik.kwmusiccar.ui.homeradio.HomeTab;
import cn.zenrevik.kwmusiccaz.R;
import changting.ChangTingPlayer;
import db.ChapterDao;
import player.AppPlayer;
import section.SectionAdapter;
import stubs.CatalogueServer;

@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HomeRadioTabTest extends AppTest {


    private static RecyclerView page(HomeRadioFragment tab) {
        return tab.requireView().findViewById(R.id.recycle_view);
    }

    /** Section i of the page (0 music radios, 1 audiobooks), after the big play card. */
    private static HomeTab<?> section(HomeRadioFragment tab, int i) {
        List<? extends RecyclerView.Adapter<?>> adapters = ((ConcatAdapter) page(tab).getAdapter()).getAdapters();
        return ((SectionAdapter) adapters.get(i + 1)).getTab();
    }

    /** The item view at position in the section's grid, scrolled to and laid out. */
    private View item(HomeRadioFragment tab, int sectionIndex, int position) {
        RecyclerView list = page(tab);
        list.scrollToPosition(sectionIndex + 1);
        layout(list, 1280, 720);
        RecyclerView grid = list.getLayoutManager().findViewByPosition(sectionIndex + 1).findViewById(R.id.rv_tab_content);
        grid.scrollToPosition(position);
        layout(grid, grid.getWidth(), 720);
        View view = grid.getLayoutManager().findViewByPosition(position);
        assertNotNull(view);
        return view;
    }


    private static View card(HomeRadioFragment tab) {
        RecyclerView list = page(tab);
        list.scrollToPosition(0);
        layout(list, 1280, 720);
        return list.getLayoutManager().findViewByPosition(0);
    }

    @Test
    public void radiosAndAudiobooksFromTheStandInThenTapARadioAndItPlaysOnTheBigCard() {
        HomeRadioFragment tab = openHomeTab(HomeRadioFragment.class);
        await(() -> section(tab, 0).getData().size() == 2 && section(tab, 1).getData().size() == 4);
        assertEquals("Pop Radio", ((RadioInfo) section(tab, 0).getData().get(0)).getName());
        assertEquals("The Quiet Harbor", ((AlbumInfo) section(tab, 1).getData().get(0)).getName());
        // at 1280x720 the big play card keeps its width and the radio and book rows show beside it
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.big_player_width), card(tab).getWidth());
        assertNotNull(page(tab).getLayoutManager().findViewByPosition(2));
        assertEquals("Pop Radio", ((TextView) item(tab, 0, 0).findViewById(R.id.text_name)).getText().toString());

        item(tab, 0, 0).performClick();
        await(() -> AppPlayer.getPlayControl().getNowPlayingMusic() != null
                && AppPlayer.getPlayControl().getNowPlayingMusic().rid == 1001);
        Music now = AppPlayer.getPlayControl().getNowPlayingMusic();
        assertEquals(1001, now.rid);
        assertEquals(3, AppPlayer.getPlayControl().getNowPlayingList().toList().size());
        View card = card(tab);
        await(() -> "Morning Drive".equals(((TextView) card.findViewById(R.id.tv_play_big_name)).getText().toString()));
    }

    @Before
    public void audio() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // the audiobook player outlives a test: the app starts with no book loaded
        java.lang.reflect.Field book = player.TingShuPlayer.class.getDeclaredField("book");
        book.setAccessible(true);
        book.set(player.TingShuPlayer.getInstance(), null);
    }

    @After
    public void stopTheBook() {
        ChangTingPlayer.getInstance().stop();
    }

    @Test
    public void tapAnAudiobookPlaysItsChaptersAndALaterTapResumesTheSavedChapter() {
        HomeRadioFragment tab = openHomeTab(HomeRadioFragment.class);
        await(() -> section(tab, 1).getData().size() == 4);
        item(tab, 1, 0).findViewById(R.id.iv_play).performClick();
        await(() -> ChangTingPlayer.getInstance().getCurrentBook() != null && ChangTingPlayer.getInstance().getCurrentBook().mBookId == 901);
        assertEquals(901, ChangTingPlayer.getInstance().getCurrentBook().mBookId);
        assertEquals("Chapter 1: Fog", ChangTingPlayer.getInstance().getCurrentChapter().mName);
        await(() -> ChangTingPlayer.getInstance().getStatus() == PlayProxy.Status.PLAYING);

        // listening went on to chapter 3 of the first book and paused there, then another book was started
        List<ChapterBean> stored = ChapterDao.getInstance().queryChapters(901);
        assertEquals(4, stored.size());
        ChangTingPlayer.getInstance().pause();
        ChapterDao.getInstance().saveHistory(stored.get(2), 3, 1200);
        item(tab, 1, 2).findViewById(R.id.iv_play).performClick();
        await(() -> ChangTingPlayer.getInstance().getCurrentBook().mBookId == 903);

        item(tab, 1, 0).findViewById(R.id.iv_play).performClick();
        await(() -> ChangTingPlayer.getInstance().getCurrentBook().mBookId == 901);
        assertEquals("Chapter 3: Low Tide", ChangTingPlayer.getInstance().getCurrentChapter().mName);
        assertEquals(1200, ChangTingPlayer.getInstance().getCurrentChapter().mProgress);
        View card = card(tab);
        await(() -> "Chapter 3: Low Tide".equals(((TextView) card.findViewById(R.id.tv_play_big_name)).getText().toString()));
    }

    @Test
    public void aChaptersEndPlaysTheNextChapterAndTheLastOnesEndLeavesTheBookStopped() throws Exception {
        // the stand-in has a file for chapter 1 only
        List<java.io.File> files = new java.util.ArrayList<>();
        for (String rid : new String[]{"90102", "90103", "90104"}) {
            files.add(java.nio.file.Files.write(new java.io.File("stubs/data/files/" + rid + ".mp3").toPath(), new byte[]{1, 2, 3}).toFile());
        }
        try {
            playThroughBook901();
        } finally {
            files.forEach(java.io.File::delete);
        }
    }

    private void playThroughBook901() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1_000, 0));
        HomeRadioFragment tab = openHomeTab(HomeRadioFragment.class);
        await(() -> section(tab, 1).getData().size() == 4);
        item(tab, 1, 0).findViewById(R.id.iv_play).performClick();
        ChangTingPlayer books = ChangTingPlayer.getInstance();
        // each 1 s chapter plays to its end while the looper's clock runs on in 100 ms steps
        for (String chapter : new String[]{"Chapter 1: Fog", "Chapter 2: The Lamp", "Chapter 3: Low Tide", "Chapter 4: Harbor Lights"}) {
            await(() -> {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                return books.getStatus() == PlayProxy.Status.PLAYING && chapter.equals(books.getCurrentChapter().mName)
                        && chapter.equals(((TextView) card(tab).findViewById(R.id.tv_play_big_name)).getText().toString())
                        && card(tab).findViewById(R.id.iv_play_big_play).isSelected();
            });
        }
        await(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return books.getStatus() == PlayProxy.Status.STOP;
        });
        assertEquals("Chapter 4: Harbor Lights", books.getCurrentChapter().mName);
        View card = card(tab);
        await(() -> !card.findViewById(R.id.iv_play_big_play).isSelected());
        assertEquals(false, cn.zenrevik.mod.playcontrol.PlayerStateManager.getInstance().getPlayerState().isPlaying());
    }

    @Test
    public void tappingTheLoadedBookWhileMusicPlaysPausesTheMusicAndResumesTheBook() {
        HomeRadioFragment tab = openHomeTab(HomeRadioFragment.class);
        await(() -> section(tab, 0).getData().size() == 2 && section(tab, 1).getData().size() == 4);
        item(tab, 1, 0).findViewById(R.id.iv_play).performClick();
        await(() -> ChangTingPlayer.getInstance().getStatus() == PlayProxy.Status.PLAYING
                && ChangTingPlayer.getInstance().getCurrentBook().mBookId == 901);
        item(tab, 0, 0).performClick();
        await(() -> AppPlayer.getPlayControl().getStatus() == cn.zenrevik.service.PlayProxy.Status.PLAYING);
        assertEquals(PlayProxy.Status.STOP, ChangTingPlayer.getInstance().getStatus());

        item(tab, 1, 0).findViewById(R.id.iv_play).performClick();
        await(() -> ChangTingPlayer.getInstance().getStatus() == PlayProxy.Status.PLAYING);
        assertEquals(cn.zenrevik.service.PlayProxy.Status.PAUSE, AppPlayer.getPlayControl().getStatus());
    }

    private static View retry(HomeRadioFragment tab) {
        RecyclerView list = page(tab);
        list.scrollToPosition(1);
        layout(list, 1280, 720);
        return list.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_tab_retry);
    }

    @Test
    public void serverDownShowsRetryAndReconnectLoadsTheRadios() {
        HomeRadioFragment tab = openHomeTab(HomeRadioFragment.class);
        await(() -> section(tab, 0).getData().size() == 2);
        int port = server.port();
        server.stop();
        retry(tab).performClick();
        await(() -> section(tab, 0).getState() == HomeTab.STATE_ERROR);
        assertEquals(2, section(tab, 0).getErrorType());
        assertTrue(section(tab, 0).getData().isEmpty());

        // offline, then back online with the server up: the failed list is asked again by itself
        setConnected(false);
        server = CatalogueServer.start(port);
        setConnected(true);
        await(() -> section(tab, 0).getData().size() == 2);
        assertEquals(HomeTab.STATE_DATA, section(tab, 0).getState());
    }
}
