package player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.util.CarUtil;
import cn.zenrevik.service.PlayProxy.Status;
import config.ConfigPrefs;

/**
 * Auto play at start continues the last run's song where it was. The changed instrumentation
 * gives this class its own sandbox, so the app starts as a new process would.
 */
@Config(instrumentedPackages = "player.restart")
public class ContinuePlayTest extends AppTest {
    private final File song = new File("stubs/data/files/1003.mp3");
    private boolean made;

    @Override
    @Before
    public void startApp() {
        try {
            made = !song.exists() && Files.write(song.toPath(), new byte[] {1, 2, 3}) != null;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200_000, 0));
        // what the last run left: album 301 queued, its third song current at 30 s; auto play on launch is on
        CarUtil.setAutoPlay(1);
        List<Music> queue = new ArrayList<>();
        for (long rid = 1001; rid <= 1003; rid++) {
            Music m = new Music();
            m.rid = rid;
            queue.add(m);
        }
        AppPlayer.getListMgr().replaceMusics(PlayControl.queueKey(), queue);
        ConfigPrefs.setInt("playmgr", "key_cur_index", 2, false);
        ConfigPrefs.setInt("playmgr", "key_cur_pos", 30_000, true);
        super.startApp();
    }

    @After
    public void removeSong() {
        AppPlayer.getPlayControl().stop();
        idle();
        if (made) {
            song.delete();
        }
    }

    @Test
    public void theLastSongContinuesAtStart() {
        PlayControl player = AppPlayer.getPlayControl();
        await(() -> player.getStatus() == Status.PLAYING);
        assertEquals(1003, player.getNowPlayingMusic().rid);
        assertTrue(player.getCurrentPos() >= 30_000);
    }
}
