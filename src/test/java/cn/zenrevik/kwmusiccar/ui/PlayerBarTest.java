package cn.zenrevik.kwmusiccar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.mod.playcontrol.DefaultPlayControl;

/** The vertical layout's player bar shows the song now playing (play/pause toggle not covered: the stand-in file is not playable). */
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
        playcontrol.PlayController.getInstance().playFromUri(android.net.Uri.fromFile(song));
        idle();
        List<TextView> views = new ArrayList<>();
        texts(bar, views);
        assertEquals("Night Drive", views.get(0).getText().toString());
    }
}
