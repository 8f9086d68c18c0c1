package cn.zenrevik.kwmusiccar.ui.hires;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.ui.homeradio.HomeTab;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.HiResZoneFragment;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresalbum.HiResAlbumFragment;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresmusics.HiResMusicFragment;
import cn.zenrevik.kwmusiccaz.R;
import section.SectionAdapter;

/** The Hi-Res zone page: one tab per zone from the stand-in (songs 15, song lists 8, albums 13). */
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HiResZoneTest extends AppTest {

    private static RecyclerView page(HiResZoneFragment zone) {
        return zone.requireView().findViewById(R.id.recycle_view);
    }

    /** Zone i's tab (after the logo row). */
    private static HomeTab<?> tab(HiResZoneFragment zone, int i) {
        List<? extends RecyclerView.Adapter<?>> adapters = ((ConcatAdapter) page(zone).getAdapter()).getAdapters();
        return adapters.size() > i + 1 ? ((SectionAdapter) adapters.get(i + 1)).getTab() : null;
    }


    private static View zoneRow(HiResZoneFragment zone, int i) {
        RecyclerView list = page(zone);
        list.scrollToPosition(i + 1);
        layout(list, 1280, 720);
        return list.getLayoutManager().findViewByPosition(i + 1);
    }

    private static View item(HiResZoneFragment zone, int i, int position) {
        RecyclerView grid = zoneRow(zone, i).findViewById(R.id.rv_tab_content);
        grid.scrollToPosition(position);
        layout(grid, grid.getWidth(), 720);
        return grid.getLayoutManager().findViewByPosition(position);
    }

    private Fragment top() {
        List<Fragment> pages = activity.navHostFragment.getChildFragmentManager().getFragments();
        return pages.get(pages.size() - 1);
    }

    private HiResZoneFragment openZones() {
        HiResZoneFragment zone = open(HiResZoneFragment.class, null);
        await(() -> tab(zone, 2) != null);
        return zone;
    }

    @Test
    public void zonesFromTheStandInAndTheirTitlesOpenTheSongsAndAlbumPages() {
        HiResZoneFragment zone = openZones();
        assertEquals("Hi-Res treasure songs", tab(zone, 0).getConfig().title);
        assertEquals(3, tab(zone, 0).getData().size());
        assertEquals("Night Highway", ((HiResZone.HiResModule) tab(zone, 0).getData().get(2)).getName());
        assertEquals("Hi-Res song lists", tab(zone, 1).getConfig().title);
        assertEquals("Blue Hours", ((HiResZone.HiResModule) tab(zone, 2).getData().get(0)).getName());

        zoneRow(zone, 0).findViewById(R.id.tv_tab_title).performClick();
        idle();
        HiResMusicFragment songs = (HiResMusicFragment) top();
        await(() -> HiResMusicTest.list(songs).getAdapter().getItemCount() == 3);

        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        await(() -> tab(zone, 2) != null);
        zoneRow(zone, 2).findViewById(R.id.tv_tab_title).performClick();
        idle();
        HiResAlbumFragment albums = (HiResAlbumFragment) top();
        await(() -> HiResMusicTest.list(albums).getAdapter().getItemCount() == 2);
    }

    @Test
    public void tapASongPlaysTheZoneAndPlayOnAnAlbumPlaysItsSongs() {
        HiResZoneFragment zone = openZones();
        item(zone, 0, 1).performClick();
        await(() -> HiResMusicTest.playingRid() == 1007);

        // Open Road (301) is the album zone's second entry: its songs start from the first
        item(zone, 2, 1).findViewById(R.id.iv_play).performClick();
        await(() -> HiResMusicTest.playingRid() == 1001);

        // Hi-Res Picks (3003), the song-list zone's first entry, plays its songs
        item(zone, 1, 0).findViewById(R.id.iv_play).performClick();
        await(() -> HiResMusicTest.playingRid() == 1004);
    }
}
