package cn.zenrevik.kwmusiccar.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.VipSongListInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.ui.fragment.AlbumMusicDetailFragment;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresmusics.HiResMusicFragment;
import cn.zenrevik.kwmusiccar.ui.homeradio.HomeTab;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.HomeZhenxuanFragment;
import cn.zenrevik.kwmusiccaz.R;
import player.AppPlayer;
import section.SectionAdapter;
import stubs.CatalogueServer;

@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HomeZhenxuanTabTest extends AppTest {


    /** Section i: 0 vinyl, 1 curated albums, 2 Hi-Res zones, 3 VIP song lists. */
    private static HomeTab<?> section(HomeZhenxuanFragment tab, int i) {
        RecyclerView list = tab.requireView().findViewById(R.id.recycle_view);
        return ((SectionAdapter) ((ConcatAdapter) list.getAdapter()).getAdapters().get(i)).getTab();
    }

    private static View item(HomeZhenxuanFragment tab, int section, int position) {
        RecyclerView list = tab.requireView().findViewById(R.id.recycle_view);
        list.scrollToPosition(section);
        layout(list, 1280, 720);
        RecyclerView grid = list.getLayoutManager().findViewByPosition(section).findViewById(R.id.rv_tab_content);
        layout(grid, grid.getWidth(), 720);
        View view = grid.getLayoutManager().findViewByPosition(position);
        assertNotNull(view);
        return view;
    }


    private void awaitStates(HomeZhenxuanFragment tab, int state) {
        await(() -> section(tab, 0).getState() == state && section(tab, 1).getState() == state
                && section(tab, 2).getState() == state && section(tab, 3).getState() == state);
    }

    @Test
    public void sectionsFromTheStandInPlayAVinylAndTapAnAlbumOpensIt() {
        HomeZhenxuanFragment tab = openHomeTab(HomeZhenxuanFragment.class);
        awaitStates(tab, HomeTab.STATE_DATA);
        assertEquals("Blue Hours", ((VinylAlbumInfo) section(tab, 0).getData().get(0)).getAlbum());
        // only the albums of the curated category are kept
        assertEquals(1, section(tab, 1).getData().size());
        assertEquals("Open Road", ((AlbumInfo) section(tab, 1).getData().get(0)).getName());
        assertEquals("Hi-Res treasure songs", ((HiResZone) section(tab, 2).getData().get(0)).getTitle());
        assertEquals(2, section(tab, 3).getData().size());
        assertEquals(3003, ((VipSongListInfo) section(tab, 3).getData().get(0)).getId());

        item(tab, 0, 0).findViewById(R.id.iv_play).performClick();
        await(() -> "Album_302".equals(session()));
        assertEquals(302, AppPlayer.getPlayControl().getNowPlayingMusic().albumId);
        assertEquals(3, AppPlayer.getPlayControl().getNowPlayingList().toList().size());

        item(tab, 1, 0).performClick();
        idle();
        List<Fragment> pages = activity.navHostFragment.getChildFragmentManager().getFragments();
        AlbumMusicDetailFragment album = (AlbumMusicDetailFragment) pages.get(pages.size() - 1);
        assertEquals(301, ((AlbumInfo) album.requireArguments().getSerializable("album")).getId());

        // a zone's tile opens that zone's page
        item(tab, 2, 0).performClick();
        idle();
        pages = activity.navHostFragment.getChildFragmentManager().getFragments();
        HiResMusicFragment zone = (HiResMusicFragment) pages.get(pages.size() - 1);
        assertEquals("Hi-Res treasure songs", ((HiResZone) zone.requireArguments().getSerializable("key_page_hi_res_zone")).getTitle());
    }

    private static String session() {
        return AppPlayer.getPlayControl().getPagination() == null ? null : AppPlayer.getPlayControl().getPagination().getSessionId();
    }

    @Test
    public void playOnACuratedAlbumOrAVipSongListPlaysItsSongsWithItsPager() {
        HomeZhenxuanFragment tab = openHomeTab(HomeZhenxuanFragment.class);
        awaitStates(tab, HomeTab.STATE_DATA);
        item(tab, 1, 0).findViewById(R.id.iv_play).performClick();
        await(() -> "Album_301".equals(session()));
        assertEquals(1001, AppPlayer.getPlayControl().getNowPlayingMusic().rid);
        assertEquals(3, AppPlayer.getPlayControl().getNowPlayingList().toList().size());

        item(tab, 3, 0).findViewById(R.id.iv_play).performClick();
        await(() -> "SongList_Filter_3003".equals(session()));
        assertEquals(1004, AppPlayer.getPlayControl().getNowPlayingMusic().rid);
        assertEquals(2, AppPlayer.getPlayControl().getNowPlayingList().toList().size());
    }

    private static JSONObject catalogue() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File("stubs/data/catalogue.json").toPath()), StandardCharsets.UTF_8));
    }

    /** Restarts the stand-in on the same port over data. */
    private void serve(JSONObject data) throws Exception {
        File dir = Files.createTempDirectory("zhenxuan").toFile();
        Files.write(new File(dir, "catalogue.json").toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        int port = server.port();
        server.stop();
        server = CatalogueServer.start(port, dir);
    }

    @Test
    public void aLongCuratedAlbumPlaysItsFirstHundredSongsAndTheQueuePagesOn() throws Exception {
        JSONObject data = catalogue();
        JSONArray songs = data.getJSONArray("songs");
        for (int rid = 5001; rid <= 5110; rid++) {
            songs.put(new JSONObject(songs.getJSONObject(0).toString()).put("id", rid).put("rid", rid));
        }
        serve(data);
        HomeZhenxuanFragment tab = openHomeTab(HomeZhenxuanFragment.class);
        awaitStates(tab, HomeTab.STATE_DATA);
        item(tab, 1, 0).findViewById(R.id.iv_play).performClick();
        await(() -> "Album_301".equals(session()) && AppPlayer.getPlayControl().getNowPlayingList().size() == 100);
        AppPlayer.getPlayControl().loadNextPage();
        await(() -> AppPlayer.getPlayControl().getNowPlayingList().size() == 113);
    }

    @Test
    public void emptyShelvesShowEmptyInEverySection() throws Exception {
        serve(catalogue().put("albums", new JSONArray()).put("hiResZones", new JSONArray()).put("vipShelves", new JSONArray()));
        HomeZhenxuanFragment tab = openHomeTab(HomeZhenxuanFragment.class);
        awaitStates(tab, HomeTab.STATE_ERROR);
        for (int i = 0; i < 4; i++) {
            assertEquals(3, section(tab, i).getErrorType());
        }
    }


    @Test
    public void serverDownShowsNetworkErrorsAndReconnectLoadsEverySection() {
        int port = server.port();
        server.stop();
        HomeZhenxuanFragment tab = openHomeTab(HomeZhenxuanFragment.class);
        awaitStates(tab, HomeTab.STATE_ERROR);
        for (int i = 0; i < 4; i++) {
            assertEquals(2, section(tab, i).getErrorType());
        }
        setConnected(false);
        server = CatalogueServer.start(port);
        setConnected(true);
        awaitStates(tab, HomeTab.STATE_DATA);
        assertTrue(section(tab, 3).getData().size() == 2);
    }
}
