package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.video.Video;
import cn.zenrevik.kwmusiccar.ui.bean.KwMusic;
import cn.zenrevik.kwmusiccar.ui.mv.MvFragment;

public class MvPageTest extends QukuPageTest {

    @Test
    public void theMvGridPlaysTheTappedMv() {
        MvFragment page = open(MvFragment.class, null);
        await(() -> rows(page) == 2);
        assertEquals("Morning Drive (Live)", rowText(page, 0));
        assertNull(page.getPlayingVideo());
        tap(page, 1);
        assertEquals(702, page.getPlayingVideo().getId());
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
