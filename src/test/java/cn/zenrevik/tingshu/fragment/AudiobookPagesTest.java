package cn.zenrevik.tingshu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccaz.R;
import h5.FragmentLauncher;

public class AudiobookPagesTest extends AppTest {

    private <T extends Fragment> T top(Class<T> type) {
        Fragment f = activity.navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        List<Fragment> all = activity.navHostFragment.getChildFragmentManager().getFragments();
        if (!type.isInstance(f)) {
            f = all.get(all.size() - 1);
        }
        assertTrue(type.isInstance(f));
        return type.cast(f);
    }

    private int row(TextRowsAdapter adapter, String label) {
        return adapter.labels.indexOf(label);
    }

    private void tap(Fragment page, int position) {
        rowOf(page, position).performClick();
        idle();
    }

    private static View rowOf(Fragment page, int position) {
        RecyclerView list = page.requireView().findViewById(R.id.recycle_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The audiobook tab of the home page, selected as a user does. */
    private TingShuClassifyFragment audiobookTab() {
        cn.zenrevik.kwmusiccar.ui.home.HomeFragment home =
                (cn.zenrevik.kwmusiccar.ui.home.HomeFragment) activity.navHostFragment.getChildFragmentManager().getFragments().get(0);
        android.view.ViewGroup bar = (android.view.ViewGroup) ((android.view.ViewGroup) home.requireView()).getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView && "听书".contentEquals(((TextView) bar.getChildAt(i)).getText())) {
                bar.getChildAt(i).performClick();
            }
        }
        idle();
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof TingShuClassifyFragment) {
                return (TingShuClassifyFragment) f;
            }
        }
        throw new AssertionError("no audiobook tab");
    }

    @Test
    public void categoryToItsBooksBestRatedFirstThenABook() {
        TingShuClassifyFragment home = audiobookTab();
        await(() -> row(home.getAdapter(), "Fiction / Mystery") >= 0 && row(home.getAdapter(), "Mood / Calm") >= 0);
        assertEquals(3, home.getAdapter().labels.stream().filter(l -> !l.startsWith("Mood")).count());

        tap(home, row(home.getAdapter(), "Fiction / Mystery"));
        TingShuBooksFragment books = top(TingShuBooksFragment.class);
        await(() -> books.getAdapter().getItemCount() == 2);
        assertEquals(904, ((BookBean) books.getAdapter().getItem(0)).mBookId);
        assertEquals(901, ((BookBean) books.getAdapter().getItem(1)).mBookId);

        tap(books, 1);
        TingShuAlbumDetailFragment detail = top(TingShuAlbumDetailFragment.class);
        await(() -> detail.getView() != null && textOf(detail).contains("A fishing town and its lighthouse keeper."));
        assertTrue(textOf(detail).startsWith("The Quiet Harbor"));
        await(() -> detail.getSimilarAdapter().getItemCount() == 2 && detail.getCharge().getText().length() > 0);
        assertEquals("[Iron Valley, Lamplight Tales]", detail.getSimilarAdapter().labels.toString());
        assertEquals("免费", detail.getCharge().getText().toString());
    }

    private TingShuAlbumDetailFragment openBook(long id, String name) {
        BookBean book = new BookBean();
        book.mBookId = id;
        book.mName = name;
        android.os.Bundle args = new android.os.Bundle();
        args.putParcelable("bookBean", book);
        return open(TingShuAlbumDetailFragment.class, args);
    }

    @Test
    public void collectNeedsASignInThenTogglesAndAPaidBookStaysLocked() {
        TingShuAlbumDetailFragment detail = openBook(903, "Dynasties in Brief");
        await(() -> detail.getCharge().getText().length() > 0);
        detail.getCollectButton().performClick();
        idle();
        assertEquals("操作失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        account.UserManager.completeLogin(7, "reader", "phone");
        detail.getCollectButton().performClick();
        await(() -> detail.isCollected());
        assertEquals("收藏成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        TingShuAlbumDetailFragment again = openBook(903, "Dynasties in Brief");
        await(() -> again.isCollected());
        again.getCollectButton().performClick();
        await(() -> !again.isCollected());
        assertEquals("取消收藏成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        TingShuAlbumDetailFragment paid = openBook(902, "Iron Valley");
        await(() -> paid.getCharge().getText().length() > 0);
        assertEquals("会员：仅可收听免费章节", paid.getCharge().getText().toString());
    }

    @Test
    public void aCollectedBookOpenedSignedOutReadsCollectedOnceTheUserSignsIn() {
        TingShuAlbumDetailFragment detail = openBook(901, "The Quiet Harbor");
        await(() -> detail.getCharge().getText().length() > 0);
        assertEquals("收藏", detail.getCollectButton().getText().toString());
        account.UserManager.loginWithPassword("reader", "secret");
        await(() -> detail.isCollected());
        assertEquals("已收藏", detail.getCollectButton().getText().toString());
    }

    @Test
    public void tagToItsBooks() {
        TingShuClassifyFragment home = open(TingShuClassifyFragment.class, null);
        await(() -> row(home.getAdapter(), "Mood / Thrilling") >= 0);
        tap(home, row(home.getAdapter(), "Mood / Thrilling"));
        TingShuBooksFragment books = top(TingShuBooksFragment.class);
        await(() -> books.getAdapter().getItemCount() == 1);
        assertEquals("Iron Valley - Zhou Ming", books.getAdapter().labels.get(0));
    }

    @Test
    public void serverDownShowsTheAudiobookHomesErrorState() {
        server.stop();
        TingShuClassifyFragment home = open(TingShuClassifyFragment.class, null);
        await(() -> home.getErrorCode() != 0);
        assertEquals(0, home.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.requireView().findViewById(R.id.layout_state_error).getVisibility());
    }

    private static chapters.ChapterListAdapter chaptersOf(Fragment detail) {
        ChapterListFragment list = (ChapterListFragment) detail.getChildFragmentManager().findFragmentById(R.id.fl_chapters);
        return (chapters.ChapterListAdapter) ((RecyclerView) list.requireView().findViewById(R.id.recycle_view)).getAdapter();
    }

    private ChapterListFragment chapterPage(Fragment detail) {
        await(() -> detail.getChildFragmentManager().findFragmentById(R.id.fl_chapters) != null);
        return (ChapterListFragment) detail.getChildFragmentManager().findFragmentById(R.id.fl_chapters);
    }

    @Test
    public void fromHomeABooksChaptersPlayChapterTwoMarkedAsPlaying() {
        TingShuClassifyFragment home = audiobookTab();
        await(() -> row(home.getAdapter(), "Fiction / Mystery") >= 0);
        tap(home, row(home.getAdapter(), "Fiction / Mystery"));
        TingShuBooksFragment books = top(TingShuBooksFragment.class);
        await(() -> books.getAdapter().getItemCount() == 2);
        tap(books, 0);
        ChapterListFragment chapters = chapterPage(top(TingShuAlbumDetailFragment.class));
        await(() -> chapters.getView() != null && chaptersOf(chapters.getParentFragment()).getItemCount() == 2);

        tap(chapters, 1);
        assertEquals(90402, changting.ChangTingPlayer.getInstance().getCurrentChapter().mRid);
        assertTrue(rowOf(chapters, 1).isSelected());
        assertTrue(!rowOf(chapters, 0).isSelected());
    }

    /** The sources the player opened. */
    private final List<DataSource> opened = new ArrayList<>();

    @Before
    public void audio() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(source);
            return new ShadowMediaPlayer.MediaInfo(600_000, 0);
        });
    }

    private static PlayProxy.Status status() {
        return changting.ChangTingPlayer.getInstance().getStatus();
    }

    @Test
    public void aTappedChapterPlaysItsFileFromTheServerKeepsItsProgressAndOneWithoutAFileShowsTheFailure() {
        ChapterListFragment chapters = chapterPage(openBook(901, "The Quiet Harbor"));
        await(() -> chapters.getView() != null && chaptersOf(chapters.getParentFragment()).getItemCount() == 4);
        tap(chapters, 0);
        await(() -> status() == PlayProxy.Status.PLAYING);
        assertEquals(DataSource.toDataSource(server.baseUrl() + "/files/90101.mp3"), opened.get(0));

        // five seconds in, the position is kept; pause and resume act on the audio
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        changting.ChangTingPlayer.getInstance().pause();
        assertEquals(PlayProxy.Status.PAUSE, status());
        assertEquals(5000, db.ChapterDao.getInstance().getRecentList(901).get(0).progress, 1000);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(5000, player.TingShuPlayer.getInstance().getCurrentPos(), 1000);
        changting.ChangTingPlayer.getInstance().resume("test");
        assertEquals(PlayProxy.Status.PLAYING, status());

        tap(chapters, 1);
        await(() -> status() == PlayProxy.Status.STOP);
        assertEquals("获取文件url为空，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, opened.size());
    }

    @Test
    public void chaptersComeInPagesOfThirtyAndScrollingLoadsTheRest() {
        ChapterListFragment chapters = chapterPage(openBook(903, "Dynasties in Brief"));
        await(() -> chapters.getView() != null && chaptersOf(chapters.getParentFragment()).getItemCount() == 30);
        RecyclerView list = chapters.requireView().findViewById(R.id.recycle_view);
        list.scrollToPosition(29);
        rowOf(chapters, 29);
        await(() -> chaptersOf(chapters.getParentFragment()).getItemCount() == 32);
        assertEquals("Part 32", chaptersOf(chapters.getParentFragment()).getItem(31).mName);
        assertTrue(!((cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout) chapters.requireView().findViewById(R.id.refreshLayout)).isLoadMoreEnabled());
    }

    @Test
    public void aPaidBookStaysLockedForANonPayingUserAndItsFreeChapterPlays() {
        ChapterListFragment chapters = chapterPage(openBook(902, "Iron Valley"));
        await(() -> chapters.getView() != null && chaptersOf(chapters.getParentFragment()).getItemCount() == 3);
        tap(chapters, 0);
        assertEquals(90201, changting.ChangTingPlayer.getInstance().getCurrentChapter().mRid);
        await(() -> status() == PlayProxy.Status.PLAYING);

        // a charged chapter does not play: the VIP page for books opens
        tap(chapters, 1);
        assertEquals(cn.zenrevik.changtingkit.core.play.PlayProxy.Status.STOP, changting.ChangTingPlayer.getInstance().getStatus());
        await(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("book", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()
                .getStringExtra(cn.zenrevik.base.util.VipJumpUtils.EXTRA_PAGE));
        // nor does it resume
        changting.ChangTingPlayer.getInstance().resume("test");
        assertEquals(cn.zenrevik.changtingkit.core.play.PlayProxy.Status.STOP, changting.ChangTingPlayer.getInstance().getStatus());
        // nor does it download
        ((android.view.ViewGroup) rowOf(chapters, 2)).getChildAt(2).performClick();
        idle();
        assertEquals("下载失败", ((TextView) ((android.view.ViewGroup) rowOf(chapters, 2)).getChildAt(1)).getText().toString());
    }

    @Test
    public void aDownloadedChapterListsItsBookAmongTheDownloadedBooks() {
        ChapterListFragment chapters = chapterPage(openBook(901, "The Quiet Harbor"));
        await(() -> chapters.getView() != null && chaptersOf(chapters.getParentFragment()).getItemCount() == 4);
        ((android.view.ViewGroup) rowOf(chapters, 0)).getChildAt(2).performClick();
        await(() -> "已下载".equals(((TextView) ((android.view.ViewGroup) rowOf(chapters, 0)).getChildAt(1)).getText().toString()));
        java.io.File file = modules.ChapterDownloadManager.fileOf(90101);
        assertEquals(new java.io.File("stubs/data/files/90101.mp3").length(), file.length());

        TingShuClassifyFragment home = open(TingShuClassifyFragment.class, null);
        home.getRootLayout().getChildAt(1).performClick();
        idle();
        TingShuBooksFragment books = top(TingShuBooksFragment.class);
        await(() -> books.getAdapter().getItemCount() == 1);
        tap(books, 0);
        ChapterListFragment local = chapterPage(top(TingShuAlbumDetailFragment.class));
        await(() -> local.getView() != null && chaptersOf(local.getParentFragment()).getItemCount() == 1);
        assertEquals("Chapter 1: Fog", chaptersOf(local.getParentFragment()).getItem(0).mName);
        // it plays from its file, offline too
        server.stop();
        tap(local, 0);
        await(() -> status() == PlayProxy.Status.PLAYING);
        assertEquals(DataSource.toDataSource(file.getPath()), opened.get(0));
        ((android.view.ViewGroup) rowOf(local, 0)).getChildAt(2).performClick();
        idle();
        assertEquals("已删除", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(w2.BookManager.getInstance().getLocalBooks().isEmpty());
        assertTrue(!file.exists());
    }

    @Test
    public void noBookShowsAnEmptyChapterList() {
        ChapterListFragment chapters = open(ChapterListFragment.class, new android.os.Bundle());
        await(() -> chapters.getView() != null);
        idle();
        assertEquals(View.VISIBLE, chapters.requireView().findViewById(R.id.layout_state_empty).getVisibility());
    }

    @Test
    public void aFailedChapterRequestShowsTheErrorState() {
        server.stop();
        ChapterListFragment chapters = chapterPage(openBook(901, "The Quiet Harbor"));
        await(() -> chapters.getView() != null);
        idle();
        assertEquals(0, chaptersOf(chapters.getParentFragment()).getItemCount());
        assertEquals(View.VISIBLE, chapters.requireView().findViewById(R.id.layout_state_error).getVisibility());
    }

    @Test
    public void bookCardsWithoutAnAlbumIdAreSkippedAndDescFallsBackToSubtitle() {
        String body = "{\"code\":200,\"data\":[{\"name\":\"A\"},{\"name\":\"B\",\"subtitle\":\"s\",\"route\":{\"params\":{\"albumId\":7}}}]}";
        cn.zenrevik.bean.online.BookListInfo info = new parser.BookListParser().parse(body.getBytes()).getData();
        assertEquals(2, info.total);
        assertEquals(1, info.bookBeans.size());
        assertEquals(7, info.bookBeans.get(0).mBookId);
        assertEquals("s", info.bookBeans.get(0).desc);
        assertEquals("B", info.bookBeans.get(0).mTitle);
    }

    private static String textOf(Fragment page) {
        StringBuilder out = new StringBuilder();
        collect(page.requireView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
