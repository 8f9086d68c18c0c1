package cn.zenrevik.kwmusiccar.ui.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import account.UserManager;
import app.adapter.AlbumAdapter;
import app.adapter.MusicItemAdapter;
import app.localmusic.MusicUtils;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.ui.dialog.DownloadQualityDialog;
import cn.zenrevik.kwmusiccar.ui.dialog.LoginDialogBase;
import cn.zenrevik.kwmusiccar.ui.fragment.AlbumMusicDetailFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.ArtistMusicFragment;
import cn.zenrevik.kwmusiccaz.R;
import player.AppPlayer;

public class AlbumPageTest extends AppTest {

    private static RecyclerView list(AlbumMusicDetailFragment page) {
        return page.requireView().findViewById(R.id.recycle_view);
    }

    private static Music playing() {
        return AppPlayer.getPlayControl().getNowPlayingMusic();
    }

    @Test
    public void playAllAndATapPlayTheAlbumWithItsPaging() {
        AlbumMusicDetailFragment page = openAlbumPage(304, 32);
        page.requireView().findViewById(R.id.ll_play).performClick();
        await(() -> playing() != null && playing().rid == 3001);
        assertEquals(32, AppPlayer.getPlayControl().getNowPlayingList().size());
        assertEquals("Album_304", AppPlayer.getPlayControl().getPagination().getSessionId());

        list(page).findViewHolderForAdapterPosition(2).itemView.performClick();
        await(() -> playing().rid == 3003);
        assertNotNull(AppPlayer.getPlayControl().getPagination());
    }

    @Test
    public void theVipMarkShowsOnChargedSongsOnly() {
        AlbumMusicDetailFragment page = openAlbumPage(301, 3);
        for (int i = 0; i < 3; i++) {
            boolean charged = ((MusicItemAdapter) list(page).getAdapter()).getItem(i).chargeType != 0;
            assertEquals(charged ? View.VISIBLE : View.GONE,
                    list(page).findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img_vip).getVisibility());
        }
    }

    @Test
    public void scrollingToTheEndAsksOnceMoreThenPagingEnds() {
        AlbumMusicDetailFragment page = openAlbumPage(304, 32);
        RecyclerView list = list(page);
        int[] loadingRows = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                loadingRows[0]++;
            }
        });
        list.smoothScrollToPosition(31);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // the next page is asked for (a loading row) and comes back empty: paging has ended
        await(() -> loadingRows[0] == 1 && list.getAdapter().getItemCount() == 32);
        list.smoothScrollToPosition(0);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        list.smoothScrollToPosition(31);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, loadingRows[0]);
        assertEquals(3032, ((MusicItemAdapter) list.getAdapter()).getItem(31).rid);
    }

    @Test
    public void withTheServerDownTheAlbumPageSaysTheNetworkIsUnavailable() {
        server.stop();
        AlbumInfo album = new AlbumInfo();
        album.setAlbumId(301);
        Bundle args = new Bundle();
        args.putSerializable("album", album);
        AlbumMusicDetailFragment page = open(AlbumMusicDetailFragment.class, args);
        TextView error = page.requireView().findViewById(R.id.tv_state_error);
        await(() -> page.requireView().findViewById(R.id.layout_state_error).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.network_no_available), error.getText().toString());
    }

    @Test
    public void favouriteNeedsLoginAndDownloadAsksForTheQuality() {
        UserManager.logout();
        AlbumMusicDetailFragment page = openAlbumPage(301, 3);
        RecyclerView list = list(page);
        Music song = ((MusicItemAdapter) list.getAdapter()).getItem(0);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.ll_collect).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof LoginDialogBase && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(MusicUtils.isFavoriteSilently(song));
        ShadowDialog.getLatestDialog().dismiss();

        UserManager.completeLogin(7, "driver", "phone");
        row.findViewById(R.id.ll_collect).performClick();
        await(() -> MusicUtils.isFavoriteSilently(song));
        row.findViewById(R.id.ll_collect).performClick();
        await(() -> !MusicUtils.isFavoriteSilently(song));
        UserManager.logout();

        row.findViewById(R.id.ll_download).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof DownloadQualityDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void anArtistsAlbumCoversOpenTheAlbumPage() {
        ArtistInfo artist = new ArtistInfo();
        artist.setId("201");
        Bundle args = new Bundle();
        args.putSerializable("artistInfo", artist);
        ArtistMusicFragment page = open(ArtistMusicFragment.class, args);
        RecyclerView covers = (RecyclerView) ((ViewGroup) page.getRootLayout().getChildAt(0)).getChildAt(2);
        await(() -> covers.getAdapter().getItemCount() == 1 && covers.getVisibility() == View.VISIBLE);
        View root = page.requireView();
        layout(root, 800, 480);
        View cover = covers.getChildAt(0);
        assertEquals("Open Road", ((TextView) cover.findViewById(R.id.text_name)).getText().toString());

        // with an ad header but no ads yet, row 0 stays blank and the album moves to row 1
        AlbumAdapter adapter = (AlbumAdapter) covers.getAdapter();
        adapter.setAlbums(java.util.Collections.singletonList(adapter.getItem(0)), true);
        idle();
        layout(root, 800, 480);
        assertEquals(View.GONE, covers.getChildAt(0).findViewById(R.id.text_name).getVisibility());
        cover = covers.getChildAt(1);
        assertEquals("Open Road", ((TextView) cover.findViewById(R.id.text_name)).getText().toString());
        cover.performClick();
        idle();
        AlbumMusicDetailFragment album = (AlbumMusicDetailFragment) activity.navHostFragment.getTopPage();
        await(() -> list(album).getAdapter().getItemCount() == 3);
        assertEquals(301, ((MusicItemAdapter) list(album).getAdapter()).getItem(0).albumId);
    }
}
