package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import app.adapter.BillboardListAdapter;
import cn.zenrevik.commercialization.api.entity.AdQukuItem;
import cn.zenrevik.kwmusiccaz.R;
import recycler.BaseKuwoAdapter;

public class BillboardPagesTest extends QukuPageTest {

    @Test
    public void billboardsFromHomeThenOneBillboardThenPlay() {
        BillboardListFragment home = top(BillboardListFragment.class);
        await(() -> rows(home) == 3);
        BillboardListAdapter adapter = (BillboardListAdapter) list(home).getAdapter();
        assertTrue(adapter.getItem(0) instanceof AdQukuItem);
        assertEquals("Hot 100", adapter.getItem(1).getName());

        tap(home, 1);
        BillboardMusicFragment songs = top(BillboardMusicFragment.class);
        await(() -> rows(songs) == 5);
        tap(songs, 1);
        assertEquals(1001, playingRid());
    }

    @Test
    public void aRowRecycledFromTheAdRowShowsItsBillboard() {
        BillboardListFragment home = top(BillboardListFragment.class);
        await(() -> rows(home) == 3);
        BillboardListAdapter adapter = (BillboardListAdapter) list(home).getAdapter();
        BaseKuwoAdapter.BaseKuwoViewHolder holder = adapter.onCreateViewHolder(list(home), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.billboard_list_ad).getVisibility());
        adapter.onBindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_item_name).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.layout_cover).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.billboard_list_ad).getVisibility());
    }

    @Test
    public void serverDownShowsTheNetworkErrorState() {
        server.stop();
        BillboardListFragment page = open(BillboardListFragment.class, null);
        await(() -> shows(page, R.id.layout_state_error));
        assertEquals(activity.getString(R.string.network_error), errorText(page));
    }
}
