package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.zenrevik.base.bean.video.Video;
import cn.zenrevik.base.uilib.MyVideoViewTexture;
import cn.zenrevik.kwmusiccar.ui.bean.KwMusic;
import cn.zenrevik.kwmusiccar.ui.mv.MvFragment;
import cn.zenrevik.kwmusiccar.ui.search.SearchFragment;
import cn.zenrevik.kwmusiccaz.R;
import h5.FragmentLauncher;

public class MvPageTest extends QukuPageTest {

    /** Searches the keyword and taps its one direct result, an MV, a second after the last tap. */
    private MvFragment mvFromSearch(String keyword) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Bundle args = new Bundle();
        args.putString("key", keyword);
        SearchMusicResultFragment results = open(SearchFragment.class, args).getResultPage();
        RecyclerView direct = results.requireView().findViewById(R.id.rv_search_direct);
        await(() -> direct.getAdapter() != null && direct.getAdapter().getItemCount() == 1);
        layout(results.requireView(), 800, 480);
        direct.getChildAt(0).performClick();
        idle();
        return top(MvFragment.class);
    }

    /** The app's fast-tap guard keeps the last tap's time, which the next test's restarted clock is before. */
    @After
    public void forgetTheLastTap() throws Exception {
        java.lang.reflect.Field last = support.FastClickUtils.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        last.setLong(null, -500);
    }

    private static MyVideoViewTexture video(MvFragment page) {
        return (MyVideoViewTexture) page.getRootLayout().getChildAt(2);
    }

    @Test
    public void mvsFromSearchPlayTheirFilesAndAMissingFileIsAFailedPlay() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        for (String[] mv : new String[][]{{"(Live)", "mv701.mp4"}, {"(Video)", "mv702.mp4"}}) {
            MyVideoViewTexture video = video(mvFromSearch(mv[0]));
            await(video::isPlaying);
            assertEquals(server.baseUrl() + "/files/" + mv[1], video.getVideoPath());
            FragmentLauncher.goBack();
            idle();
        }
        MyVideoViewTexture missing = video(mvFromSearch("(Clip)"));
        await(() -> activity.getString(R.string.play_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(missing.isPlaying());
    }

    @Test
    public void openedWithKwmusicPlaysItsVideoAtThePosition() {
        List<Video> videos = new ArrayList<>();
        for (long id : new long[]{702, 701}) {
            Video v = new Video();
            v.setId(id);
            v.setTitle("MV " + id);
            videos.add(v);
        }
        KwMusic kwMusic = new KwMusic();
        kwMusic.setType(3);
        kwMusic.setVideos(videos);
        kwMusic.setPosition(1);
        Bundle args = new Bundle();
        args.putSerializable("kwmusic", kwMusic);
        MvFragment page = open(MvFragment.class, args);
        assertEquals(2, rows(page));
        assertEquals(701, page.getPlayingVideo().getId());
    }
}
