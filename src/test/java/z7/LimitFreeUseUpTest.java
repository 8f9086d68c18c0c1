package z7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.util.VipJumpUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.tingshu.fragment.TingShuAlbumDetailFragment;
import changting.ChangTingPlayer;
import re.StatsManager;
import te.EventCallback;
import ve.EventData;

/** A limited-free campaign of the stand-in (chapter 90203 of book 902, one free play). */
public class LimitFreeUseUpTest extends AppTest {

    private static PlayProxy.Status status() {
        return ChangTingPlayer.getInstance().getStatus();
    }

    @Test
    public void aLimitFreeChapterPlaysUntilItsFreePlaysAreUsedUpThenTheOfferOpensWithItsTip() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        await(() -> LimitFreeManager.find("xianmian_iron_valley") != null);
        List<EventData> events = new ArrayList<>();
        EventCallback log = events::add;
        StatsManager.INSTANCE.register(log);
        BookBean book = new BookBean();
        book.mBookId = 902;
        Bundle args = new Bundle();
        args.putParcelable("bookBean", book);
        TingShuAlbumDetailFragment detail = open(TingShuAlbumDetailFragment.class, args);
        await(() -> detail.getChildFragmentManager().findFragmentById(R.id.fl_chapters) != null
                && detail.getChildFragmentManager().findFragmentById(R.id.fl_chapters).getView() != null);
        RecyclerView list = detail.getChildFragmentManager().findFragmentById(R.id.fl_chapters).requireView().findViewById(R.id.recycle_view);
        await(() -> list.getAdapter().getItemCount() == 3);
        Runnable tapFlood = () -> {
            layout(list, 800, 2000);
            list.getLayoutManager().findViewByPosition(2).performClick();
            idle();
        };

        // the charged chapter plays on the free play; pausing and resuming it takes no other
        tapFlood.run();
        await(() -> status() == PlayProxy.Status.PLAYING);
        assertEquals(90203, ChangTingPlayer.getInstance().getCurrentChapter().mRid);
        ChangTingPlayer.getInstance().pause();
        ChangTingPlayer.getInstance().resume("test");
        assertEquals(PlayProxy.Status.PLAYING, status());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        // played again, it finds the free plays used up: it stops and the offer opens with the campaign's tip
        tapFlood.run();
        StatsManager.INSTANCE.unregister(log);
        assertEquals(PlayProxy.Status.STOP, status());
        Intent offer = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("限免收听次数已用完，开通会员继续收听", offer.getStringExtra(VipJumpUtils.EXTRA_TIP));
        assertEquals("xianmian_useup", offer.getStringExtra(VipJumpUtils.EXTRA_FROM));
        assertTrue(events.stream().anyMatch(e -> String.valueOf(e.get("log")).endsWith("|EVENT_NAME:xianmian_useup")));
    }
}
