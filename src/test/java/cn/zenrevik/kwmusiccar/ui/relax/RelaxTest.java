package cn.zenrevik.kwmusiccar.ui.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Collections;
import java.util.List;

import playcontrol.PlayController;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.SoundSceneInfo;
import presenter.RelaxPresenter;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccaz.R;
import h5.FragmentLauncher;
import player.AppPlayer;

/** A relax scene from the catalogue opens over the music, and leaving it goes back to the music. */
public class RelaxTest extends AppTest {

    private Fragment currentPage() {
        List<Fragment> pages = activity.navHostFragment.getChildFragmentManager().getFragments();
        return pages.get(pages.size() - 1);
    }

    private static int icon(android.widget.ImageView view) {
        return org.robolectric.Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Opens the first scene of the list; its ambient sound is fetched from the catalogue into the cache. */
    private SoundSceneInfo openFireside() {
        RelaxFragment.open(null);
        idle();
        RecyclerView scenes = currentPage().getView().findViewById(R.id.rv_content);
        await(() -> scenes.getAdapter().getItemCount() == 2);
        scenes.measure(0, 0);
        scenes.layout(0, 0, 1000, 1000);
        scenes.getChildAt(0).performClick();
        idle();
        assertTrue(currentPage() instanceof RelaxSubFragment);
        SoundSceneInfo fireside = new SoundSceneInfo();
        fireside.setType(1);
        await(() -> !new RelaxPresenter().getCachedUrl(fireside, true, false).isEmpty());
        return fireside;
    }

    @Test
    public void aCachedSoundThatFailsIsTriedOnceFromTheServerThenReported() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        SoundSceneInfo fireside = openFireside();
        FragmentLauncher.goBack();
        idle();
        // both the cached copy and the server's sound fail to load
        for (String source : new String[]{new RelaxPresenter().getCachedUrl(fireside, true, false), server.baseUrl() + "/files/relax_1.mp3"}) {
            ShadowMediaPlayer.addException(DataSource.toDataSource(source), new java.io.IOException("broken"));
        }
        openFireside();
        await(() -> "播放失败".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void sceneOpensFromTheListAndLeavingResumesTheMusic() throws Exception {
        Music music = new Music();
        music.name = "Before";
        music.filePath = new File("stubs/data/files/1001.mp3").getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.filePath), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        PlayController.getInstance().play(Collections.singletonList(music), 0);
        await(() -> AppPlayer.getInstance().isPlaying());
        // the controller outlives this test's application: ask its own audio manager
        java.lang.reflect.Field held = PlayController.class.getDeclaredField("audioManager");
        held.setAccessible(true);
        android.media.AudioManager audio = (android.media.AudioManager) held.get(PlayController.getInstance());
        android.media.AudioManager.OnAudioFocusChangeListener musicListener = org.robolectric.Shadows.shadowOf(audio).getLastAudioFocusRequest().listener;

        SoundSceneInfo fireside = openFireside();
        assertTrue(RelaxSubFragment.isShowing);
        assertEquals(new File("stubs/data/files/relax_1.mp3").length(),
                new File(new RelaxPresenter().getCachedUrl(fireside, true, false)).length());

        // the scene's sound plays; the mini player's button pauses and plays it again
        android.widget.ImageView button = currentPage().getView().findViewById(R.id.iv_mini_player_play_pause);
        await(() -> icon(button) == R.drawable.relax_mini_pause);
        // the scene took the audio focus: the system tells the music it lost it
        musicListener.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS);
        idle();
        assertTrue(!AppPlayer.getInstance().isPlaying());
        button.performClick();
        idle();
        assertEquals(R.drawable.relax_mini_play, icon(button));
        button.performClick();
        idle();
        assertEquals(R.drawable.relax_mini_pause, icon(button));

        FragmentLauncher.goBack();
        idle();
        assertTrue(!RelaxSubFragment.isShowing);
        await(() -> AppPlayer.getInstance().isPlaying());
    }
}
