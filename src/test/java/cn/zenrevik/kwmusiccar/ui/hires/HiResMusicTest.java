package cn.zenrevik.kwmusiccar.ui.hires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import account.UserManager;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.ui.dialog.DownloadQualityDialog;
import cn.zenrevik.kwmusiccar.ui.dialog.LoginDialogBase;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresmusics.HiResMusicFragment;
import cn.zenrevik.kwmusiccaz.R;
import player.AppPlayer;

/** The Hi-Res songs page: a zone's songs from the stand-in, play all, tap a row, the row's actions. */
public class HiResMusicTest extends AppTest {

    static RecyclerView list(Fragment page) {
        return page.requireView().findViewById(R.id.recycle_view);
    }

    static View row(Fragment page, int position) {
        RecyclerView rv = list(page);
        rv.scrollToPosition(position);
        for (int i = 0; i < 2; i++) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1280, 4000);
        }
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static long playingRid() {
        return AppPlayer.getPlayControl().getCurrentMusic() == null ? 0 : AppPlayer.getPlayControl().getCurrentMusic().rid;
    }

    @Test
    public void withoutAZoneTheSongsZoneIsFoundThenPlayAllAndTapPlay() {
        HiResMusicFragment page = open(HiResMusicFragment.class, null);
        await(() -> list(page).getAdapter().getItemCount() == 3);
        assertEquals("HiRes宝藏歌曲", ((TextView) page.requireView().findViewById(R.id.text_title)).getText().toString());
        assertEquals("Blue Hours", ((TextView) row(page, 0).findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, row(page, 0).findViewById(R.id.img_hires).getVisibility());
        assertEquals(View.GONE, row(page, 1).findViewById(R.id.img_hires).getVisibility());

        page.requireView().findViewById(R.id.ll_play).performClick();
        await(() -> playingRid() == 1004);
        row(page, 2).performClick();
        await(() -> playingRid() == 1002);
        await(() -> row(page, 2).findViewById(R.id.img_play).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(page, 0).findViewById(R.id.img_play).getVisibility());
        assertEquals(3, AppPlayer.getPlayControl().getNowPlayingList().toList().size());
    }

    private static CharSequence collect(Fragment page) {
        return ((TextView) row(page, 0).findViewById(R.id.iv_collect)).getText();
    }

    @Test
    public void favouriteAsksForLoginThenTogglesAndDownloadOpensTheQualityDialog() {
        UserManager.logout();
        HiResMusicFragment page = open(HiResMusicFragment.class, null);
        await(() -> list(page).getAdapter().getItemCount() == 3);
        row(page, 0).findViewById(R.id.ll_collect).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof LoginDialogBase);
        ShadowDialog.getLatestDialog().dismiss();

        // signed in, the tap favourites the song and the row follows the favourites list
        UserManager.completeLogin(7, "reader", "phone");
        try {
            String before = collect(page).toString();
            row(page, 0).findViewById(R.id.ll_collect).performClick();
            await(() -> !before.equals(collect(page).toString()));
            row(page, 0).findViewById(R.id.ll_collect).performClick();
            await(() -> before.equals(collect(page).toString()));
        } finally {
            UserManager.logout();
        }

        row(page, 0).findViewById(R.id.ll_download).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof DownloadQualityDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serverDownShowsTheNetworkErrorAndRetryLoads() {
        int port = server.port();
        server.stop();
        HiResMusicFragment page = open(HiResMusicFragment.class, null);
        View error = page.requireView().findViewById(R.id.layout_state_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.network_no_available),
                ((TextView) page.requireView().findViewById(R.id.tv_state_error)).getText().toString());

        server = stubs.CatalogueServer.start(port);
        error.performClick();
        await(() -> list(page).getAdapter().getItemCount() == 3);
        assertTrue(error.getVisibility() != View.VISIBLE);
    }
}
