package cn.zenrevik.kwmusiccar.ui.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.ui.fragment.ArtistMusicFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.SongListDetailFragment;
import cn.zenrevik.kwmusiccaz.R;
import player.AppPlayer;

public class ArtistSongListsAndAlbumsTest extends AppTest {

    @Test
    public void anArtistsSongListsOpenAndItsAlbumsPlayOrGoToTheAlbumPayPage() {
        // the pay switch (asked at start) shows the albums' buy button
        await(() -> app.localmusic.PaySwitchUtil.getInstance().isDigestAlbumSupported());
        ArtistInfo artist = new ArtistInfo();
        artist.setId("201");
        Bundle args = new Bundle();
        args.putSerializable("artistInfo", artist);
        ArtistMusicFragment page = open(ArtistMusicFragment.class, args);
        await(() -> !page.getSongLists().isEmpty() && page.getAlbumAdapter().getItemCount() == 1);
        assertEquals("Open Road", page.getAlbumAdapter().getItem(0).getName());

        View root = page.requireView();
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 800, 480);
        ViewGroup header = (ViewGroup) page.getRootLayout().getChildAt(0);
        RecyclerView albumRow = (RecyclerView) header.getChildAt(1);
        albumRow.getChildAt(0).findViewById(R.id.iv_play).performClick();
        // the player may still hold an earlier test's song: wait for the album's
        await(() -> AppPlayer.getPlayControl().getNowPlayingMusic() != null
                && AppPlayer.getPlayControl().getNowPlayingMusic().albumId == 301);
        assertEquals("Album_301", AppPlayer.getPlayControl().getPagination().getSessionId());

        View buy = albumRow.getChildAt(0).findViewById(R.id.text_buy_album);
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        // the pay page stand-in sells nothing: the album stays unpaid
        assertEquals("album", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()
                .getStringExtra(cn.zenrevik.base.util.VipJumpUtils.EXTRA_PAGE));

        RecyclerView songListRow = (RecyclerView) header.getChildAt(0);
        String name = page.getSongLists().get(0).getName();
        songListRow.getChildAt(0).performClick();
        idle();
        SongListDetailFragment list = (SongListDetailFragment) activity.navHostFragment.getTopPage();
        RecyclerView songs = list.requireView().findViewById(R.id.recycle);
        await(() -> songs.getAdapter() != null && songs.getAdapter().getItemCount() > 0);
        recycler.BaseKuwoAdapter rows = (recycler.BaseKuwoAdapter) songs.getAdapter();
        boolean hasArtistSong = false;
        for (int i = 0; i < rows.getItemCount(); i++) {
            hasArtistSong |= ((cn.zenrevik.base.bean.Music) rows.getItem(i)).artistId == 201;
        }
        assertTrue(hasArtistSong);
        assertTrue(name.length() > 0);
    }
}
