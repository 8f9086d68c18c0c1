package player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import playcontrol.PlayController;
import app.localmusic.PlaybackController;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.util.VipJumpUtils;
import cn.zenrevik.kwmusiccar.testing.AppTest;
import cn.zenrevik.service.PlayProxy.Status;
import network.ArtistNetwork;

/** The music player driving Robolectric's MediaPlayer over songs the catalogue stand-in serves. */
public class PlaybackTest extends AppTest {
    private final File files = new File("stubs/data/files");
    private final List<File> made = new ArrayList<>();

    @Before
    public void songFiles() throws Exception {
        files.mkdirs();
        for (String name : new String[] {"1001.mp3", "1003.mp3", "1006.mp3", "1007.mp3"}) {
            File f = new File(files, name);
            if (!f.exists()) {
                Files.write(f.toPath(), new byte[] {1, 2, 3});
                made.add(f);
            }
        }
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(200_000, 0));
    }

    @After
    public void removeFiles() {
        AppPlayer.getPlayControl().stop();
        idle();
        for (File f : made) {
            f.delete();
        }
    }

    private List<Music> album301() {
        AlbumInfo album = new AlbumInfo();
        album.setId(301);
        final List<KwList<Music>> got = new ArrayList<>();
        ArtistNetwork.fetchAlbumMusics(album, 0, 10, r -> got.add(r.getData()));
        await(() -> !got.isEmpty());
        return got.get(0).getList();
    }

    private void awaitPlaying(long rid) {
        PlayControl player = AppPlayer.getPlayControl();
        await(() -> player.getStatus() == Status.PLAYING && player.getNowPlayingMusic().rid == rid);
    }

    @Test
    public void playsAnAlbumFromTheStandInThenNextPauseResumeAndStop() {
        List<Music> songs = album301();
        assertEquals(3, songs.size());
        PlayController.getInstance().replaceAndPlay(songs, 0);
        awaitPlaying(1001);
        PlayControl player = AppPlayer.getPlayControl();
        assertEquals(3, player.getNowPlayingList().size());
        assertEquals(0, player.getCurrentIndex());

        // 1002 is VIP-only: a non-paying user gets the VIP offer, then moves on to 1003
        PlayController.getInstance().playNextByType(2);
        await(() -> player.getStatus() == Status.STOP);
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertNotNull(offer);
        assertEquals(VipJumpUtils.PAGE_VIP, offer.getStringExtra(VipJumpUtils.EXTRA_PAGE));
        PlayController.getInstance().playNextByType(2);
        awaitPlaying(1003);

        PlayController.getInstance().togglePlayPause();
        idle();
        assertEquals(Status.PAUSE, player.getStatus());
        PlayController.getInstance().togglePlayPause();
        awaitPlaying(1003);
        PlayController.getInstance().playPreByType(2);
        await(() -> player.getNowPlayingMusic().rid == 1002);

        // FM taking over stops the music player
        PlayController.getInstance().replaceAndPlay(songs, 0);
        awaitPlaying(1001);
        PlaybackController.INSTANCE.stopPlayback(5);
        idle();
        assertEquals(Status.STOP, player.getStatus());
    }

    @Test
    public void pausedWhileBufferingTheSongStaysPausedWhenReadyAndContinuePlaysIt() {
        List<Music> songs = album301();
        // the song takes a second to buffer once the player has its address
        final boolean[] opened = {false};
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> {
            opened[0] = true;
            return new ShadowMediaPlayer.MediaInfo(200_000, 1_000);
        });
        PlayController.getInstance().replaceAndPlay(songs, 0);
        await(() -> opened[0]);
        PlayControl player = AppPlayer.getPlayControl();
        assertEquals(Status.BUFFERING, player.getStatus());
        PlayController.getInstance().pauseCurrent();
        idle();
        assertEquals(Status.PAUSE, player.getStatus());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1_500));
        assertEquals(Status.PAUSE, player.getStatus());
        PlayController.getInstance().togglePlayPause();
        awaitPlaying(1001);
    }

    @Test
    public void losingAudioFocusPausesAndRegainingItResumes() throws Exception {
        PlayController.getInstance().replaceAndPlay(album301(), 0);
        awaitPlaying(1001);
        // the controller outlives this test's application: ask its own audio manager
        java.lang.reflect.Field held = PlayController.class.getDeclaredField("audioManager");
        held.setAccessible(true);
        android.media.AudioManager am = (android.media.AudioManager) held.get(PlayController.getInstance());
        android.media.AudioManager.OnAudioFocusChangeListener focus = shadowOf(am).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idle();
        assertEquals(Status.PAUSE, AppPlayer.getPlayControl().getStatus());
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_GAIN);
        awaitPlaying(1001);
    }

    @Test
    public void aBookStartingStopsTheMusic() {
        PlayController.getInstance().replaceAndPlay(album301(), 0);
        awaitPlaying(1001);
        cn.zenrevik.bean.BookBean book = new cn.zenrevik.bean.BookBean();
        book.mBookId = 901;
        cn.zenrevik.bean.ChapterBean chapter = new cn.zenrevik.bean.ChapterBean();
        chapter.mRid = 90101;
        chapter.mPayType = 1;
        PlayController.getInstance().playBookFrom(book, java.util.Collections.singletonList(chapter), 0, 0);
        await(() -> changting.ChangTingPlayer.getInstance().getStatus() == cn.zenrevik.changtingkit.core.play.PlayProxy.Status.PLAYING);
        assertEquals(Status.STOP, AppPlayer.getPlayControl().getStatus());
    }

    @Test
    public void inOrderModeTheLastSongsEndStopsTheQueue() {
        List<Music> songs = album301();
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1_000, 0));
        PlayController.getInstance().replaceAndPlay(songs, 2);
        awaitPlaying(1003);
        assertTrue(cn.zenrevik.mod.playcontrol.PlayerStateManager.getInstance().setPlayMode("MEDIA_ORDER"));
        try {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1_500));
            await(() -> AppPlayer.getPlayControl().getStatus() == Status.STOP);
            // the circle mode would have moved on to 1001
            assertEquals(1003, AppPlayer.getPlayControl().getNowPlayingMusic().rid);
        } finally {
            AppPlayer.getPlayControl().setPlayMode(PlayControl.MODE_CIRCLE);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPlayedSongIsKeptInRecentPlays() throws Exception {
        List<Music> songs = album301();
        PlayController.getInstance().replaceAndPlay(songs, 2);
        awaitPlaying(1003);
        await(() -> {
            MusicList recent = AppPlayer.getListMgr().getList("最近播放");
            return recent != null && recent.size() > 0 && recent.get(0).rid == 1003;
        });
        // kept in the local list store, which a restart reads back
        File stored = new File(activity.getFilesDir(), "lists/" + java.net.URLEncoder.encode(ListManager.keyOf("最近播放"), "UTF-8"));
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.FileInputStream(stored))) {
            assertEquals(1003, ((List<Music>) in.readObject()).get(0).rid);
        }
    }

    @Test
    public void aSongWithoutAFileOnTheServerReachesTheErrorToast() {
        Music lost = new Music();
        lost.rid = 1005;
        lost.name = "no file";
        PlayController.getInstance().replaceAndPlay(java.util.Collections.singletonList(lost), 0);
        await(() -> AppPlayer.getPlayControl().getStatus() == Status.STOP);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("获取文件url为空，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTrialPointsAPaidQualityFallsBackToTheDefault() {
        PlayController.getInstance().setQuality(cn.zenrevik.base.bean.MusicQuality.LOSSLESS.ordinal());
        PlayController.getInstance().replaceAndPlay(album301(), 0);
        awaitPlaying(1001);
        assertEquals(cn.zenrevik.base.bean.MusicQuality.HIGHQUALITY.ordinal(), AppPlayer.getQualitySettings().getQuality());
        assertEquals("试听点数已经用完，已为您切换回流畅音质播放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overTheMonthlyDataLimitALosslessSettingDropsToHighQuality() throws Exception {
        // a VIP may play lossless (anyone else falls back at once)
        java.lang.reflect.Field level = vip.VipManager.class.getDeclaredField("vipLevel");
        level.setAccessible(true);
        level.set(null, vip.VipManager.LEVEL_VIP);
        // 3 GB already used this month
        activity.getSharedPreferences("kw_traffic", 0).edit()
                .putString("month", new java.text.SimpleDateFormat("yyyyMM", java.util.Locale.US).format(new java.util.Date()))
                .putLong("total_bytes", 3L << 30).putLong("last_counter", 0L).commit();
        config.ConfigPrefs.setBoolean("appconfig", "key_quality_traffic", true, true);
        app.localmusic.TrafficUtils.INSTANCE.saveUserLimitTraffic(2f, app.localmusic.TrafficUtils.INSTANCE.getTypeQuality());
        idle();
        assertEquals("已保存，次月生效", ShadowToast.getTextOfLatestToast());

        PlayController.getInstance().setQuality(cn.zenrevik.base.bean.MusicQuality.LOSSLESS.ordinal());
        PlayController.getInstance().replaceAndPlay(album301(), 0);
        await(() -> AppPlayer.getQualitySettings().getQuality() == cn.zenrevik.base.bean.MusicQuality.HIGHQUALITY.ordinal());
        awaitPlaying(1001);
        assertEquals(activity.getString(cn.zenrevik.kwmusiccaz.R.string.quality_traffic_toast), ShadowToast.getTextOfLatestToast());
        level.set(null, vip.VipManager.LEVEL_NONE);
    }

    @Test
    public void overThePlayCacheLimitASongsEndSwitchesToTheCachedSongs() {
        playToTheCache(1001, 1003, 1006, 1007);

        activity.getSharedPreferences("kw_traffic", 0).edit()
                .putString("month", new java.text.SimpleDateFormat("yyyyMM", java.util.Locale.US).format(new java.util.Date()))
                .putLong("total_bytes", 3L << 30).putLong("last_counter", 0L).commit();
        config.ConfigPrefs.setBoolean("appconfig", "key_play_cache_traffic", true, true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1_100));
        assertTrue(AppPlayer.getPlayControl().isVoiceTipPlaying());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        await(() -> AppPlayer.getPlayControl().getStatus() == Status.PLAYING && AppPlayer.getPlayControl().getNowPlayingMusic().fromPlayCache);
        assertEquals(activity.getString(cn.zenrevik.kwmusiccaz.R.string.play_cache_traffic_toast), ShadowToast.getTextOfLatestToast());

        // playing a cached drive song from the cache, the song's quality picker checks none of its qualities
        cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils.showQualityListDialog(activity, null, null);
        idle();
        androidx.recyclerview.widget.RecyclerView gears = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(cn.zenrevik.kwmusiccaz.R.id.rv_content);
        adapter.QualityListAdapter items = (adapter.QualityListAdapter) gears.getAdapter();
        assertTrue(items.getItemCount() > 0);
        for (int i = 0; i < items.getItemCount(); i++) {
            assertTrue(items.getItem(i).getName() + " picked", !items.getItem(i).isSelected());
        }
    }

    /** Plays each online song (a 1 s clip, kept in high quality; songs also in the user's cloud drive) and waits until all are in the play cache. */
    private List<Music> playToTheCache(long... rids) {
        List<Music> songs = new ArrayList<>();
        for (long rid : rids) {
            Music m = new Music();
            m.rid = rid;
            m.cloudId = rid;
            m.downQuality = cn.zenrevik.base.bean.MusicQuality.HIGHQUALITY;
            m.resourceInfo = java.util.Collections.singletonList(new cn.zenrevik.base.bean.NetResource(
                    m.downQuality, 128, 3_000_000, cn.zenrevik.base.bean.NetResource.Format.MP3));
            songs.add(m);
        }
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1_000, 0));
        for (int i = 0; i < songs.size(); i++) {
            PlayController.getInstance().replaceAndPlay(songs, i);
            awaitPlaying(songs.get(i).rid);
        }
        await(() -> AppPlayer.getPlayCacheManager().getMusicList(cn.zenrevik.unkeep.base.bean.PlayCacheType.TYPE_FREE_WITH_USER).size() == rids.length);
        return songs;
    }

    /** PlayCacheUtils times the wait by the clock: instrumented, it reads Robolectric's. */
    @Test
    @org.robolectric.annotation.Config(instrumentedPackages = "app.localmusic")
    public void bufferingTooLongOffersTheCachedSongs() {
        playToTheCache(1001, 1003, 1006);
        // the last offer was over an hour before Robolectric's clock starts
        config.ConfigPrefs.setLong("appconfig", "key_cache_dialog_show_time", -3_600_001L, true);
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1_000, -1));
        Music stuck = new Music();
        stuck.rid = 1007;
        PlayController.getInstance().replaceAndPlay(java.util.Collections.singletonList(stuck), 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(12));
        android.app.Dialog offer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        android.view.View play = find(offer.getWindow().getDecorView(), "播放缓存歌曲");
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(200_000, 0));
        play.performClick();
        await(() -> AppPlayer.getPlayControl().getStatus() == Status.PLAYING && AppPlayer.getPlayControl().getNowPlayingMusic().fromPlayCache);
        assertEquals(3, AppPlayer.getPlayControl().getNowPlayingList().size());
    }

    private static android.view.View find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void startFetchesThePaySwitchesAndNowPlayingStateFollowsThePlayer() {
        app.localmusic.PaySwitchUtil pay = app.localmusic.PaySwitchUtil.getInstance();
        await(() -> pay.isOpen());
        assertTrue(pay.isDigestAlbumSupported());
        assertTrue(!pay.isSuperVipSupported());

        cn.zenrevik.mod.playcontrol.PlayerStateManager state = cn.zenrevik.mod.playcontrol.PlayerStateManager.getInstance();
        PlayController.getInstance().replaceAndPlay(album301(), 0);
        awaitPlaying(1001);
        await(() -> state.getPlayStatusCode() == Status.PLAYING.ordinal());
        assertEquals(1, state.getPlayerState().getPlayType());
        PlayController.getInstance().pauseCurrent();
        await(() -> state.getPlayStatusCode() == Status.PAUSE.ordinal());
    }
}
