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
    public void anArtistsSongListsOpenAndItsAlbumsPlay() {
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
        await(() -> AppPlayer.getPlayControl().getNowPlayingMusic() != null);
        assertEquals(301, AppPlayer.getPlayControl().getNowPlayingMusic().albumId);

        RecyclerView songListRow = (RecyclerView) header.getChildAt(0);
        String name = page.getSongLists().get(0).getName();
        songListRow.getChildAt(0).performClick();
        idle();
        SongListDetailFragment list = (SongListDetailFragment) activity.navHostFragment.getTopPage();
        await(() -> list.getSongs().size() > 0);
        assertTrue(list.getSongs().stream().anyMatch(m -> m.artistId == 201));
        assertTrue(name.length() > 0);
    }
}
