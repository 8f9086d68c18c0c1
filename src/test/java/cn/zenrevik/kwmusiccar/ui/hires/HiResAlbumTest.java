package cn.zenrevik.kwmusiccar.ui.hires;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.util.EncryptionConfig;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresalbum.HiResAlbumFragment;
import cn.zenrevik.kwmusiccaz.R;
import vinyl.parser.AlbumDetailParser;

/** A Hi-Res zone of albums: each album's FLAC tracks, read by AlbumDetailParser from the stand-in. */
public class HiResAlbumTest extends AppTest {

    private static HiResZone albumZone(long... albumIds) {
        HiResZone zone = new HiResZone();
        zone.setTitle("Hi-Res albums");
        zone.setType("13");
        List<HiResZone.HiResModule> modules = new ArrayList<>();
        for (long id : albumIds) {
            HiResZone.HiResModule m = new HiResZone.HiResModule();
            m.setId(id);
            m.setType("13");
            modules.add(m);
        }
        zone.setModules(modules);
        return zone;
    }

    @Test
    public void theAlbumsFlacTracksAreListedAndPlayAllStartsTheFirst() {
        Bundle args = new Bundle();
        args.putSerializable("key_page_hi_res_zone", albumZone(302, 301));
        HiResAlbumFragment page = open(HiResAlbumFragment.class, args);
        // Blue Hours has one FLAC track (1004), Open Road one (1002); the other tracks are left out
        await(() -> HiResMusicTest.list(page).getAdapter().getItemCount() == 2);
        assertEquals("Hi-Res albums", ((TextView) page.requireView().findViewById(R.id.text_title)).getText().toString());
        assertEquals("Blue Hours", ((TextView) HiResMusicTest.row(page, 0).findViewById(R.id.text)).getText().toString());
        assertEquals("Night Highway", ((TextView) HiResMusicTest.row(page, 1).findViewById(R.id.text)).getText().toString());

        page.requireView().findViewById(R.id.ll_play).performClick();
        await(() -> HiResMusicTest.playingRid() == 1004);
    }

    @Test
    public void anUnknownAlbumShowsTheErrorAndEncryptedAnswersCannotBeRead() {
        Bundle args = new Bundle();
        args.putSerializable("key_page_hi_res_zone", albumZone(999));
        HiResAlbumFragment page = open(HiResAlbumFragment.class, args);
        await(() -> page.requireView().findViewById(R.id.layout_state_error).isShown());
        assertEquals(0, HiResMusicTest.list(page).getAdapter().getItemCount());

        EncryptionConfig.setEnabled(true);
        try {
            byte[] body = "{\"status\":0,\"data\":{\"list\":[]}}".getBytes(StandardCharsets.UTF_8);
            assertEquals(3001, new AlbumDetailParser("1").parse(body).getCode());
        } finally {
            EncryptionConfig.setEnabled(false);
        }
    }
}
