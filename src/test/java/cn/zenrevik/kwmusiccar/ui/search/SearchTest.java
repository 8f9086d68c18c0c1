package cn.zenrevik.kwmusiccar.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.os.Bundle;

import org.junit.Test;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.commercialization.BannerRecyclerView;
import cn.zenrevik.kwmusiccar.ad.AdOpenActivity;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.ui.fragment.AlbumMusicDetailFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.ArtistMusicFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.SongListDetailFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.SearchMusicResultFragment;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.kwmusiccar.ui.mv.MvFragment;
import cn.zenrevik.tingshu.fragment.TingShuAlbumDetailFragment;
import h5.FragmentLauncher;
import player.AppPlayer;

public class SearchTest extends AppTest {

    /** Opens the search page from the home page's search button. */
    private SearchFragment openSearch() {
        View home = activity.navHostFragment.getChildFragmentManager().getFragments().get(0).requireView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        home.findViewsWithText(found, activity.getString(R.string.layout_search), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals("home has one search button", 1, found.size());
        View button = found.get(0);
        button.performClick();
        idle();
        SearchFragment page = (SearchFragment) activity.navHostFragment.getTopPage();
        assertNotNull(page);
        return page;
    }

    private SearchMusicResultFragment search(SearchFragment page, String keyword) {
        EditText box = page.requireView().findViewById(R.id.et_search);
        box.setText(keyword);
        page.requireView().findViewById(R.id.btn_search).performClick();
        idle();
        return page.getResultPage();
    }

    private static RecyclerView songs(SearchMusicResultFragment results) {
        return results.requireView().findViewById(R.id.recycle_view);
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static View findByText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findByText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 800, 480);
    }

    @Test
    public void typingShowsSuggestionsWithTheKeywordHighlighted() {
        SearchFragment page = openSearch();
        EditText box = page.requireView().findViewById(R.id.et_search);
        box.setText("Gear");
        RecyclerView list = page.requireView().findViewById(R.id.rv_association);
        await(() -> list.getVisibility() == View.VISIBLE && rows(list) > 0);
        layout(page.requireView());
        // "The Gearshifts" (artist of songs) and "Second Gear" (album)
        TextView first = list.getChildAt(0).findViewById(R.id.text);
        assertEquals("The Gearshifts", first.getText().toString());
        Spanned text = (Spanned) first.getText();
        TextAppearanceSpan[] spans = text.getSpans(0, text.length(), TextAppearanceSpan.class);
        assertEquals(1, spans.length);
        assertEquals(4, text.getSpanStart(spans[0]));
        assertEquals(8, text.getSpanEnd(spans[0]));
        // a tap on a suggestion searches it
        list.getChildAt(0).performClick();
        idle();
        RecyclerView results = songs(page.getResultPage());
        await(() -> rows(results) == 2);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void songResultsArePagedByThirtyAndScrollingLoadsTheRest() {
        SearchMusicResultFragment results = search(openSearch(), "session");
        RecyclerView list = songs(results);
        await(() -> rows(list) == 30);
        layout(results.requireView());
        list.scrollToPosition(29);
        layout(results.requireView());
        await(() -> rows(list) == 32);
        CommonRefreshLayout refresh = results.requireView().findViewById(R.id.refreshLayout);
        assertFalse(refresh.isLoadMoreEnabled());
    }

    @Test
    public void tapPlaysTheSongAndPlayAllPlaysTheListFromTheTop() {
        SearchMusicResultFragment results = search(openSearch(), "Mei Sun");
        RecyclerView list = songs(results);
        await(() -> rows(list) == 3);
        layout(results.requireView());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        Music playing = AppPlayer.getPlayControl().getNowPlayingMusic();
        assertEquals("Paper Lanterns", playing.name);
        results.requireView().findViewById(R.id.ll_play).performClick();
        idle();
        assertEquals(3, AppPlayer.getPlayControl().getNowPlayingList().size());
        assertEquals(1004, AppPlayer.getPlayControl().getNowPlayingMusic().rid);
    }

    @Test
    public void emptyAndUnknownKeywordsShowTheEmptyState() {
        SearchFragment page = openSearch();
        for (String keyword : new String[]{"  ", "zzqx"}) {
            SearchMusicResultFragment results = search(page, keyword);
            View empty = results.requireView().findViewById(R.id.layout_state_empty);
            await(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(0, rows(songs(results)));
            assertEquals(View.GONE, results.requireView().findViewById(R.id.ll_play).getVisibility());
        }
    }

    /** Searches the keyword, taps its one direct result and returns the page it opened. */
    private androidx.fragment.app.Fragment openDirect(SearchFragment page, String keyword) {
        SearchMusicResultFragment results = search(page, keyword);
        RecyclerView direct = results.requireView().findViewById(R.id.rv_search_direct);
        await(() -> rows(direct) == 1 && direct.getVisibility() == View.VISIBLE);
        layout(results.requireView());
        direct.getChildAt(0).performClick();
        idle();
        return activity.navHostFragment.getTopPage();
    }

    @Test
    public void directResultsOpenTheAlbumArtistSongListOrMvTheyName() {
        SearchFragment page = openSearch();
        AlbumMusicDetailFragment album = (AlbumMusicDetailFragment) openDirect(page, "Open Road");
        RecyclerView albumSongs = album.requireView().findViewById(R.id.recycle_view);
        await(() -> rows(albumSongs) == 3);
        assertEquals(301, ((app.adapter.MusicItemAdapter) albumSongs.getAdapter()).getItem(0).albumId);
        // the album known only by its id: its artist button opens the artist
        album.requireView().findViewById(R.id.text_artist).performClick();
        await(() -> activity.navHostFragment.getTopPage() instanceof ArtistMusicFragment);
        assertEquals(201, ((cn.zenrevik.base.bean.quku.ArtistInfo) activity.navHostFragment.getTopPage().requireArguments().getSerializable("artistInfo")).getId());
        FragmentLauncher.goBack();
        idle();

        FragmentLauncher.goBack();
        idle();
        MvFragment mv = (MvFragment) openDirect(page, "(Live)");
        cn.zenrevik.base.bean.video.Video shown = mv.getPlayingVideo();
        assertEquals("Morning Drive (Live)", shown.getTitle() != null ? shown.getTitle() : shown.getName());

        FragmentLauncher.goBack();
        idle();
        ArtistMusicFragment artist = (ArtistMusicFragment) openDirect(page, "Lin Yue");
        assertEquals(201, ((cn.zenrevik.base.bean.quku.ArtistInfo) artist.requireArguments().getSerializable("artistInfo")).getId());

        FragmentLauncher.goBack();
        idle();
        SongListDetailFragment list = (SongListDetailFragment) openDirect(page, "Easy Evening");
        assertEquals(3001, ((cn.zenrevik.base.bean.quku.SongListInfo) list.requireArguments().getSerializable("songlist")).getId());
    }

    @Test
    public void theAdBannerShowsTheSearchAdsAndATapOpensTheAdPage() {
        SearchMusicResultFragment results = search(openSearch(), "Coastline");
        BannerRecyclerView banner = results.requireView().findViewById(R.id.search_music_banner);
        await(() -> banner.getVisibility() == View.VISIBLE && rows(banner) == 2);
        layout(results.requireView());
        banner.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdOpenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://ads.example.com/spring-sale", started.getStringExtra("url"));
        // an ad without a page opens nothing
        banner.getBannerClickListener().onBannerClick(1);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void autoPlayPlaysTheFirstResultOnceNotOnEachRefresh() {
        Bundle args = new Bundle();
        args.putString("key", "Mei Sun");
        args.putBoolean("key_autoS_play", true);
        SearchFragment page = open(SearchFragment.class, args);
        SearchMusicResultFragment results = page.getResultPage();
        RecyclerView list = songs(results);
        // the player may still hold an earlier test's song: wait for the results and the first one
        await(() -> rows(list) == 3 && AppPlayer.getPlayControl().getNowPlayingMusic() != null
                && AppPlayer.getPlayControl().getNowPlayingMusic().rid == 1004);
        layout(results.requireView());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(1008, AppPlayer.getPlayControl().getNowPlayingMusic().rid);
        CommonRefreshLayout refresh = results.requireView().findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        await(() -> rows(list) == 3 && results.getPageIndex() == 1);
        assertEquals(1008, AppPlayer.getPlayControl().getNowPlayingMusic().rid);
    }

    @Test
    public void audiobooksOfTheKeywordShowAboveTheSongs() {
        SearchFragment page = openSearch();
        SearchMusicResultFragment results = search(page, "harbor");
        RecyclerView bookList = page.requireView().findViewById(R.id.rv_book_result);
        await(() -> rows(bookList) == 1 && bookList.getVisibility() == View.VISIBLE);
        assertEquals("The Quiet Harbor", page.getBookAdapter().getItem(0).mName);
        assertEquals(901, page.getBookAdapter().getItem(0).mBookId);
        assertEquals("harbor", page.getBookAdapter().getItem(0).searchKeyword);
        // no song is called that: the song list shows its empty state
        View empty = results.requireView().findViewById(R.id.layout_state_empty);
        await(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTappedBookOpensItsPage() {
        SearchFragment page = openSearch();
        search(page, "Chen Ran");
        RecyclerView bookList = page.requireView().findViewById(R.id.rv_book_result);
        await(() -> rows(bookList) == 3);
        long[][] taps = {{0, 901}, {2, 904}};
        for (long[] tap : taps) {
            bookList.scrollToPosition((int) tap[0]);
            layout(page.requireView());
            bookList.findViewHolderForAdapterPosition((int) tap[0]).itemView.performClick();
            idle();
            TingShuAlbumDetailFragment book = (TingShuAlbumDetailFragment) activity.navHostFragment.getTopPage();
            assertEquals(tap[1], ((BookBean) book.requireArguments().getParcelable("bookBean")).mBookId);
            FragmentLauncher.goBack();
            idle();
        }
    }
}
