package cn.zenrevik.kwmusiccar.ui.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.ui.fragment.ArtistCategoryFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.ArtistChildDetailFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.ArtistMusicFragment;
import cn.zenrevik.kwmusiccaz.R;
import h5.FragmentLauncher;
import player.AppPlayer;

public class ArtistPagesTest extends AppTest {

    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 800, 480);
    }

    private Fragment top() {
        return activity.navHostFragment.getTopPage();
    }

    /** Opens the artists tab from home and taps the category at position. */
    private ArtistChildDetailFragment openCategory(int position) {
        Fragment home = top();
        java.util.ArrayList<View> tab = new java.util.ArrayList<>();
        home.requireView().findViewsWithText(tab, "歌手", View.FIND_VIEWS_WITH_TEXT);
        tab.get(0).performClick();
        idle();
        ArtistCategoryFragment categories = (ArtistCategoryFragment) home.getChildFragmentManager().getFragments().get(0);
        RecyclerView grid = categories.requireView().findViewById(R.id.recycle);
        await(() -> rows(grid) == 2);
        layout(categories.requireView());
        assertEquals("Solo singers", ((TextView) grid.getChildAt(0).findViewById(R.id.iv_artist_type)).getText().toString());
        grid.getChildAt(position).performClick();
        idle();
        return (ArtistChildDetailFragment) top();
    }

    @Test
    public void categoriesLeadToArtistsThenToTheArtistsSongsAndBack() {
        ArtistChildDetailFragment artists = openCategory(0);
        RecyclerView artistGrid = artists.requireView().findViewById(R.id.recycle);
        await(() -> rows(artistGrid) == 2);
        layout(artists.requireView());
        assertEquals("Lin Yue", ((TextView) artistGrid.getChildAt(0).findViewById(R.id.tv_artist)).getText().toString());
        artistGrid.getChildAt(0).performClick();
        idle();

        ArtistMusicFragment songs = (ArtistMusicFragment) top();
        await(() -> songs.getSongs().size() > 0);
        assertTrue(songs.getSongs().stream().allMatch(m -> m.artistId == 201));
        RecyclerView songList = songs.requireView().findViewById(R.id.recycle_view);
        layout(songs.requireView());
        songList.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(songs.getSongs().get(0).rid, AppPlayer.getPlayControl().getNowPlayingMusic().rid);
        assertEquals("Artist_HOT_201", AppPlayer.getPlayControl().getPagination().getSessionId());

        // back from the artist's songs, the artist grid still shows the category's artists
        FragmentLauncher.goBack();
        idle();
        ArtistChildDetailFragment again = (ArtistChildDetailFragment) top();
        RecyclerView gridAgain = again.requireView().findViewById(R.id.recycle);
        assertEquals(2, rows(gridAgain));
    }

    @Test
    public void aCategorysArtistsComeTwentyFourAPageAndScrollingLoadsTheRest() {
        ArtistChildDetailFragment artists = openCategory(1);
        RecyclerView grid = artists.requireView().findViewById(R.id.recycle);
        await(() -> rows(grid) == 24);
        grid.scrollToPosition(23);
        layout(artists.requireView());
        await(() -> rows(grid) == 25);
    }
}
