package cn.zenrevik.kwmusiccar.ui.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.adapter.MusicItemAdapter;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.ui.dialog.MultiArtistDialog;
import cn.zenrevik.kwmusiccar.ui.fragment.AlbumMusicDetailFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.ArtistMusicFragment;
import cn.zenrevik.kwmusiccaz.R;
import player.AppPlayer;

public class ArtistFromAlbumTest extends AppTest {

    private AlbumMusicDetailFragment openAlbum(long id, int songs) {
        AlbumInfo album = new AlbumInfo();
        album.setId(String.valueOf(id));
        album.setAlbumId(id);
        Bundle args = new Bundle();
        args.putSerializable("album", album);
        AlbumMusicDetailFragment page = open(AlbumMusicDetailFragment.class, args);
        await(() -> songs(page).getItemCount() == songs);
        return page;
    }

    static MusicItemAdapter songs(AlbumMusicDetailFragment page) {
        return (MusicItemAdapter) ((RecyclerView) page.requireView().findViewById(R.id.recycle_view)).getAdapter();
    }

    private long shownArtistId() {
        ArtistMusicFragment artist = (ArtistMusicFragment) activity.navHostFragment.getTopPage();
        return ((ArtistInfo) artist.requireArguments().getSerializable("artistInfo")).getId();
    }

    @Test
    public void albumPagePlaysAndItsArtistButtonOpensTheArtistOrLetsThePickBeMade() {
        AlbumMusicDetailFragment one = openAlbum(301, 3);
        one.requireView().findViewById(R.id.ll_play).performClick();
        idle();
        assertEquals(3, AppPlayer.getPlayControl().getNowPlayingList().size());
        one.requireView().findViewById(R.id.text_artist).performClick();
        await(() -> activity.navHostFragment.getTopPage() instanceof ArtistMusicFragment);
        assertEquals(201, shownArtistId());

        AlbumMusicDetailFragment several = openAlbum(305, 32);
        several.requireView().findViewById(R.id.text_artist).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof MultiArtistDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView names = dialog.findViewById(R.id.rv_content);
        assertEquals(2, names.getAdapter().getItemCount());
        names.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        names.layout(0, 0, 400, 400);
        names.getChildAt(1).performClick();
        idle();
        assertTrue(!dialog.isShowing());
        assertEquals(202, shownArtistId());
    }
}
