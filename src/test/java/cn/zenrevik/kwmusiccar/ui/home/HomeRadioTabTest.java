package cn.zenrevik.kwmusiccar.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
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

    private HomeRadioFragment openRadioTab() {
        HomeFragment home = (HomeFragment) activity.navHostFragment.getChildFragmentManager().getFragments().get(0);
        List<HomeFragment.Tab> tabs = HomeFragment.tabs();
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).page == HomeRadioFragment.class) {
                home.select(i);
            }
        }
        idle();
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof HomeRadioFragment) {
                return (HomeRadioFragment) f;
            }
        }
        throw new AssertionError("no radio tab");
    }

    private static RecyclerView page(HomeRadioFragment tab) {
        return tab.requireView().findViewById(R.id.recycle_view);
    }

    /** Section i of the page (0 music radios, 1 audiobooks), after the big play card. */
    private static HomeTab<?> section(HomeRadioFragment tab, int i) {
        List<? extends RecyclerView.Adapter<?>> adapters = ((ConcatAdapter) page(tab).getAdapter()).getAdapters();
        return ((SectionAdapter) adapters.get(i + 1)).getTab();
    }

    /** The item view at position in the section's grid, laid out. */
    private View item(HomeRadioFragment tab, int sectionIndex, int position) {
        RecyclerView list = page(tab);
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 720);
        RecyclerView grid = list.getLayoutManager().findViewByPosition(sectionIndex + 1).findViewById(R.id.rv_tab_content);
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        View view = grid.getLayoutManager().findViewByPosition(position);
        assertNotNull(view);
        return view;
    }

    @Test
    public void radiosAndAudiobooksFromTheStandInThenTapARadioAndItPlaysOnTheBigCard() {
        HomeRadioFragment tab = openRadioTab();
        await(() -> section(tab, 0).getData().size() == 2 && section(tab, 1).getData().size() == 3);
        assertEquals("Pop Radio", ((RadioInfo) section(tab, 0).getData().get(0)).getName());
        assertEquals("The Quiet Harbor", ((AlbumInfo) section(tab, 1).getData().get(0)).getName());
        assertEquals("Pop Radio", ((TextView) item(tab, 0, 0).findViewById(R.id.text_name)).getText().toString());

        item(tab, 0, 0).performClick();
        await(() -> AppPlayer.getPlayControl().getNowPlayingMusic() != null);
        Music now = AppPlayer.getPlayControl().getNowPlayingMusic();
        assertEquals(1001, now.rid);
        assertEquals(3, AppPlayer.getPlayControl().getNowPlayingList().toList().size());
        View card = page(tab).getLayoutManager().findViewByPosition(0);
        await(() -> "Morning Drive".equals(((TextView) card.findViewById(R.id.tv_play_big_name)).getText().toString()));
    }
}
