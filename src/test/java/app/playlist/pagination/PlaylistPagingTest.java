package app.playlist.pagination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.kwmusiccar.util.CarUtil;
import cn.zenrevik.mod.pagination.playlist.Pagination;
import cn.zenrevik.service.PlayProxy.Status;
import managers.MusicLauncher;
import network.ArtistNetwork;
import persistence.PaginationPersistence;
import player.AppPlayer;
import player.PlayControl;

/** A long album (the stand-in's album 304: 32 songs) played page by page of 10. */
public class PlaylistPagingTest extends AppTest {
    private final File files = new File("stubs/data/files");
    private final List<File> made = new ArrayList<>();
    private final AlbumInfo album = new AlbumInfo();

    @Before
    public void songFiles() throws Exception {
        files.mkdirs();
        for (int rid = 3001; rid <= 3032; rid++) {
            File f = new File(files, rid + ".mp3");
            if (!f.exists()) {
                Files.write(f.toPath(), new byte[] {1, 2, 3});
                made.add(f);
            }
        }
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(200_000, 0));
        album.setId(304);
    }

    @After
    public void removeFiles() {
        AppPlayer.getPlayControl().stop();
        idle();
        for (File f : made) {
            f.delete();
        }
    }

    private List<Music> page(int page) {
        final List<KwList<Music>> got = new ArrayList<>();
        ArtistNetwork.requestAlbumMusics(album, page, 10, r -> got.add(r.getData()));
        await(() -> !got.isEmpty());
        return got.get(0).getList();
    }

    private void next(long rid) {
        PlayControl player = AppPlayer.getPlayControl();
        player.next();
        await(() -> player.getStatus() == Status.PLAYING && player.getNowPlayingMusic().rid == rid);
    }

    private int queueSize() {
        return AppPlayer.getListManager().getMusics(PlayControl.queueKey()).size();
    }

    @Test
    public void theNextPageJoinsAndPlaysWhenTheQueueRunsOut() {
        assertTrue("initialize() ran at start", PlaylistPaginationHelper.getEnabled());
        Pagination pagination = PlaylistPaginationHelper.INSTANCE.createAlbumPagination(album, 1, 10, "album->Long Road");
        MusicLauncher.playList(page(0), 0, pagination);
        PlayControl player = AppPlayer.getPlayControl();
        await(() -> player.getStatus() == Status.PLAYING && player.getNowPlayingMusic().rid == 3001);
        for (long rid = 3002; rid <= 3010; rid++) {
            next(rid);
        }
        assertEquals(10, queueSize());
        next(3011);
        assertEquals(20, queueSize());
        assertEquals("album->Long Road", player.getNowPlayingMusic().psrc);
        // the queue's paging is kept: rebuilt from its session id, it goes on with page 2
        Pagination saved = PaginationPersistence.restore(PlaylistPaginationConfig.INSTANCE);
        assertEquals("Album_304", saved.getSessionId());
        assertEquals(2, saved.getPageIndex());
    }

    @Test
    public void afterTheLastPageNothingMoreLoads() {
        List<Music> third = page(2);
        MusicLauncher.playList(third, third.size() - 1, PlaylistPaginationHelper.INSTANCE.createAlbumPagination(album, 3, 10));
        PlayControl player = AppPlayer.getPlayControl();
        await(() -> player.getStatus() == Status.PLAYING && player.getNowPlayingMusic().rid == 3030);
        next(3031);
        assertEquals(12, queueSize());
        assertFalse(AppPlayer.getInstance().isPaginationActive());
        next(3032);
        next(3021);
        assertEquals(12, queueSize());
        assertFalse(AppPlayer.getInstance().isLoadingNextPage());
    }

    @Test
    public void withAutoLoadMoreTurnedOffARunOutQueueWrapsWithoutLoadingMore() {
        // the server's settings config turned auto-load-more off (SettingStateViewModel writes it); a start reads it
        CarUtil.setPlaylistAutoLoadMore(0);
        PlaylistPaginationHelper.INSTANCE.initialize();
        try {
            MusicLauncher.playList(page(0), 9, PlaylistPaginationHelper.INSTANCE.createAlbumPagination(album, 1, 10));
            PlayControl player = AppPlayer.getPlayControl();
            await(() -> player.getStatus() == Status.PLAYING && player.getNowPlayingMusic().rid == 3010);
            player.next();
            await(() -> player.getStatus() == Status.PLAYING && player.getNowPlayingMusic().rid != 3010);
            assertEquals(3001, player.getNowPlayingMusic().rid);
            assertEquals(10, queueSize());
        } finally {
            // the switch is held in memory across tests: back on, as the other tests expect
            CarUtil.setPlaylistAutoLoadMore(1);
            PlaylistPaginationHelper.INSTANCE.initialize();
        }
    }
}
