package cn.zenrevik.kwmusiccar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.ui.dialog.MultiArtistDialog;
import cn.zenrevik.kwmusiccar.ui.fragment.ArtistMusicFragment;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.playcontrol.DefaultPlayControl;
import network.ArtistNetwork;
import playcontrol.PlayController;

/**
 * The vertical layout's player bar shows the song now playing (a tap opens its artist); its button
 * pauses and resumes it.
 */
@Config(qualifiers = "w720dp-h1280dp-port")
public class PlayerBarTest extends AppTest {

    private static void texts(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static DefaultPlayControl find(View v) {
        if (v instanceof DefaultPlayControl) return (DefaultPlayControl) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DefaultPlayControl f = find(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void barShowsTheSongNowPlaying() throws Exception {
        DefaultPlayControl bar = find(activity.getWindow().getDecorView());
        assertNotNull(bar);
        java.io.File song = new java.io.File(activity.getFilesDir(), "Night Drive.mp3");
        java.nio.file.Files.write(song.toPath(), new byte[]{1, 2, 3});
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(200_000, 0));
        playcontrol.PlayController.getInstance().playFromUri(android.net.Uri.fromFile(song));
        idle();
        List<TextView> views = new ArrayList<>();
        texts(bar, views);
        assertEquals("Night Drive", views.get(0).getText().toString());

        player.PlayControl control = player.AppPlayer.getPlayControl();
        await(() -> control.getStatus() == cn.zenrevik.service.PlayProxy.Status.PLAYING);
        views.get(1).performClick();
        idle();
        assertEquals(cn.zenrevik.service.PlayProxy.Status.PAUSE, control.getStatus());
        assertEquals("播放", views.get(1).getContentDescription());
        views.get(1).performClick();
        await(() -> control.getStatus() == cn.zenrevik.service.PlayProxy.Status.PLAYING);
        control.stop();
        idle();
    }

    @Test
    public void aTapOnTheSongOpensItsArtistOrLetsOneOfItsArtistsBePicked() {
        List<TextView> views = new ArrayList<>();
        texts(find(activity.getWindow().getDecorView()), views);
        AlbumInfo album = new AlbumInfo();
        album.setId(305);
        List<Music> songs = new ArrayList<>();
        ArtistNetwork.requestAlbumMusics(album, 0, 100, r -> songs.addAll(r.getData().getList()));
        await(() -> songs.size() == 32);
        PlayController.getInstance().replaceAndPlay(songs, 0);
        idle();
        views.get(0).performClick();
        await(() -> activity.navHostFragment.getTopPage() instanceof ArtistMusicFragment);
        assertEquals(204, ((ArtistInfo) activity.navHostFragment.getTopPage().requireArguments().getSerializable("artistInfo")).getId());

        // a duet: the bar lets the user pick one of its two artists
        PlayController.getInstance().replaceAndPlay(songs, 31);
        idle();
        views.get(0).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof MultiArtistDialog && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView names = ShadowDialog.getLatestDialog().findViewById(R.id.rv_content);
        assertEquals(2, names.getAdapter().getItemCount());
    }
}
