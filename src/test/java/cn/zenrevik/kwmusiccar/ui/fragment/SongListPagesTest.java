package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.widget.Button;

import org.junit.Test;

import account.UserManager;
import app.adapter.SongListAdapter;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.kwmusiccar.ui.home.HomeFragment;
import cn.zenrevik.kwmusiccaz.R;

public class SongListPagesTest extends QukuPageTest {

    private SongListCategoryFragment categoriesTab() {
        HomeFragment home = (HomeFragment) activity.navHostFragment.getChildFragmentManager().getFragments().get(0);
        home.select(1);
        idle();
        SongListCategoryFragment page = top(SongListCategoryFragment.class);
        await(() -> rows(page) == 6);
        return page;
    }

    @Test
    public void categoryThenItsSongListsThenOneThenPlay() {
        SongListCategoryFragment categories = categoriesTab();
        assertEquals("# Mood", rowText(categories, 0));
        assertEquals("Relax", rowText(categories, 1));

        tap(categories, 1);
        CategorySongListFragment lists = top(CategorySongListFragment.class);
        await(() -> rows(lists) == 1);
        assertEquals("Easy Evening", ((SongListAdapter) list(lists).getAdapter()).getItem(0).getName());

        tap(lists, 0);
        SongListDetailFragment detail = top(SongListDetailFragment.class);
        await(() -> rows(detail) == 4);
        tap(detail, 2);
        assertEquals(1008, playingRid());
        // the queue pages on from the song list's next page
        assertEquals("SongList_Filter_3001", player.AppPlayer.getPlayControl().getPagination().getSessionId());
    }

    @Test
    public void anEmptyCategoryShowsTheEmptyState() {
        SongListCategoryFragment categories = categoriesTab();
        assertEquals("Quiet Night", rowText(categories, 5));
        tap(categories, 5);
        CategorySongListFragment lists = top(CategorySongListFragment.class);
        await(() -> shows(lists, R.id.layout_state_empty));
        assertEquals(0, rows(lists));
    }

    @Test
    public void favouriteNeedsLoginThenShowsInTheUsersSongLists() {
        UserManager.logout();
        SongListInfo roadTrip = new SongListInfo();
        roadTrip.setId(3002);
        roadTrip.setName("Road Trip");
        Bundle args = new Bundle();
        args.putSerializable(SongListDetailFragment.KEY_SONGLIST, roadTrip);

        SongListDetailFragment loggedOut = open(SongListDetailFragment.class, args);
        await(() -> rows(loggedOut) == 4);
        collectButton(loggedOut).performClick();
        idle();
        assertFalse(loggedOut.isCollected());

        Bundle favourites = new Bundle();
        favourites.putInt(CategorySongListFragment.KEY_SOURCE, 16);
        CategorySongListFragment notLoggedIn = open(CategorySongListFragment.class, favourites);
        await(() -> shows(notLoggedIn, R.id.layout_state_error));
        assertEquals(activity.getString(R.string.layout_login_hint), errorText(notLoggedIn));

        UserManager.completeLogin(7, "driver", "phone");
        SongListDetailFragment loggedIn = open(SongListDetailFragment.class, args);
        await(() -> rows(loggedIn) == 4);
        assertFalse(loggedIn.isCollected());
        collectButton(loggedIn).performClick();
        await(loggedIn::isCollected);
        assertEquals(activity.getString(R.string.cancel_collect), collectButton(loggedIn).getText().toString());

        // my favourites page opens them
        MyCollectionFragment.open(null);
        idle();
        java.util.ArrayList<android.view.View> entry = new java.util.ArrayList<>();
        top(MyCollectionFragment.class).requireView().findViewsWithText(entry, "收藏的歌单", android.view.View.FIND_VIEWS_WITH_TEXT);
        entry.get(0).performClick();
        idle();
        CategorySongListFragment mine = top(CategorySongListFragment.class);
        await(() -> rows(mine) == 2);
        SongListAdapter adapter = (SongListAdapter) list(mine).getAdapter();
        assertEquals(3001, adapter.getItem(0).getId());
        assertEquals(3002, adapter.getItem(1).getId());

        SongListDetailFragment again = open(SongListDetailFragment.class, args);
        await(again::isCollected);
        collectButton(again).performClick();
        await(() -> !again.isCollected());
    }

    private static Button collectButton(SongListDetailFragment page) {
        return (Button) page.getRootLayout().getChildAt(1);
    }
}
