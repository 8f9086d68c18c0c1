package app.localmusic;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ContinuePlayFrom;
import cn.zenrevik.mod.pagination.playlist.Pagination;
import cn.zenrevik.unkeep.base.bean.PlayFrom;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.service.PlayProxy;
import player.AppPlayer;
import player.PlayControl;
import player.TingShuPlayer;

/**
 * What the pages ask of playback: play a list, a song or a file, pause, resume by content type
 * (1 music, 4 audiobook, 5 FM), move on after a song, and change the quality. Music requests
 * stop the other players and mark music as the current content in the
 * {@link PlayerStateManager}'s state.
 */
public class PlayController {

    private static final String TAG = "PlayController";

    private static final PlayController INSTANCE = new PlayController();

    private volatile boolean pauseByUser;
    /** Set while a cloud-drive list is played, so its songs are taken from the drive. */
    private volatile boolean playCloudSource;

    private PlayController() {
    }

    public static PlayController getInstance() {
        return INSTANCE;
    }

    private static PlayControl music() {
        return AppPlayer.getPlayControl();
    }

    private void becomeMusic() {
        AppPlayer.getFmPlayControl().stop();
        TingShuPlayer.getInstance().stop();
        PlayerStateManager.getInstance().getPlayerState().setPlayType(1);
        pauseByUser = false;
    }

    // ---------------------------------------------------------------- play requests

    /** Replaces the play queue with the list and plays the song at index from the start. */
    public void replaceAndPlay(List<Music> musicList, int index) {
        if (musicList == null || musicList.isEmpty()) {
            Log.w(TAG, "replaceAndPlay: empty list");
            return;
        }
        becomeMusic();
        music().play(new ArrayList<>(musicList), Math.max(0, Math.min(index, musicList.size() - 1)), 0);
    }

    /**
     * Replaces the queue with the list and plays the song at index; when the queue runs out it
     * pages on from pagination (null for none). playFrom says where the request came from.
     */
    public void replaceAndPlayWithPagination(List<Music> musicList, int index, int playFrom, Pagination pagination) {
        Log.d(TAG, "replaceAndPlayWithPagination " + playFrom);
        if (musicList == null || musicList.isEmpty()) {
            Log.w(TAG, "replaceAndPlay: empty list");
            return;
        }
        managers.MusicLauncher.playList(musicList, index, pagination);
    }

    /** As replaceAndPlayWithPagination, asked from the touch screen. */
    public void replaceAndPlayFromTouch(List<Music> musicList, int index, Pagination pagination) {
        replaceAndPlayWithPagination(musicList, index, PlayFrom.TOUCHSCREEN.getValue(), pagination);
    }

    public void setPlayCloudSource(boolean useCloud, String src) {
        Log.i(TAG, "setPlayCloudSource " + useCloud + ", src:" + src);
        playCloudSource = useCloud;
    }

    public boolean isPlayCloudSource() {
        return playCloudSource;
    }

    public void playList(List<Music> musicList, int index) {
        replaceAndPlay(musicList, index);
    }

    /** Plays the song from position ms (in the queue when it is there, otherwise added to it). */
    public void play(Music music, boolean useLastQuality, int position) {
        if (music == null) {
            return;
        }
        becomeMusic();
        music().play(music, Math.max(0, position));
    }

    /** Plays the song, adding it to the play queue when it is not there. */
    public void playAndQueue(Music music) {
        play(music, false, 0);
    }

    /** Plays the song from position ms; playFrom only says where the request came from. */
    public void playMusicFrom(Music music, int position, int playFrom) {
        Log.d(TAG, "playMusicFrom " + playFrom);
        play(music, false, position);
    }

    /** Plays the song again from its start. */
    public void replay(Music music) {
        play(music, false, 0);
    }

    /** Restarts the current song where it is now (after a change of quality or effect). */
    public void changeQuality(Music music) {
        if (music == null) {
            return;
        }
        play(music, false, music().getCurrentPos());
    }

    /** Restarts the current song where it is now. */
    public void replayWithoutKaraoke() {
        Music current = music().getNowPlayingMusic();
        if (current != null) {
            play(current, false, music().getCurrentPos());
        }
    }

    /**
     * Plays a file opened from outside the app: a song of the local library when one has that
     * path, otherwise a new song named after the file.
     */
    public void playFromUri(Uri uri) {
        if (uri == null) {
            return;
        }
        String path = "file".equals(uri.getScheme()) || uri.getScheme() == null ? uri.getPath() : uri.toString();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Music music = AppPlayer.getLocalManager().findByPath(path);
        if (music == null) {
            music = new Music();
            music.filePath = path;
            String name = uri.getLastPathSegment();
            if (name != null && name.lastIndexOf('.') > 0) {
                name = name.substring(0, name.lastIndexOf('.'));
            }
            music.name = name;
        }
        replaceAndPlay(Collections.singletonList(music), 0);
    }

    // ---------------------------------------------------------------- transport

    /** Resumes the given content type: 1 music, 4 audiobook, 5 FM. */
    public void continuePlay(int playType, ContinuePlayFrom from) {
        Log.i(TAG, "continuePlay type " + playType + " from " + from);
        switch (playType) {
            case 4:
                // the audiobook player has nothing it can resume in this build
                break;
            case 5:
                AppPlayer.getFmPlayControl().continuePlay();
                break;
            default:
                if (music().getNowPlayingMusic() != null) {
                    becomeMusic();
                    music().continuePlay();
                }
                break;
        }
    }

    public void continuePlay2(int playType, ContinuePlayFrom from) {
        continuePlay(playType, from);
    }

    /** Resumes whatever content is current. */
    public void continuePlay(ContinuePlayFrom from) {
        continuePlay(currentType(), from);
    }

    public void continuePlayCurrent(ContinuePlayFrom from) {
        continuePlay(currentType(), from);
    }

    private static int currentType() {
        int type = PlayerStateManager.getInstance().getPlayerState().getPlayType();
        return type > 0 ? type : 1;
    }

    /** Pauses the player of the current content. */
    public void pauseCurrent() {
        switch (currentType()) {
            case 4:
                TingShuPlayer.getInstance().pause();
                break;
            case 5:
                AppPlayer.getFmPlayControl().pause();
                break;
            default:
                music().pause();
                break;
        }
    }

    /** Pause or resume the music, as a play/pause button does. */
    public void togglePlayPause() {
        PlayProxy.Status status = music().getStatus();
        if (status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING) {
            pauseByUser = true;
            music().pause();
        } else {
            continuePlay(1, ContinuePlayFrom.KW_PLAY_CONTROLLER_PLAY_PAUSE_MUSIC);
        }
    }

    /** Moves on after the current song has ended (see {@link PlayControl#playNextAfterEnd}). */
    public void playNextAfterKaraoke() {
        music().playNextAfterEnd();
    }

    public void playNext() {
        music().next();
    }

    public void playPrevious() {
        music().prev();
    }

    /** Sets the play quality (a MusicQuality ordinal) for the songs that start from now on. */
    public void setQuality(int qualityType) {
        AppPlayer.getQualitySettings().setQuality(qualityType);
    }

    /** Remembers whether the last pause was the user's own. */
    public void setPauseByUser(boolean pauseByUser) {
        this.pauseByUser = pauseByUser;
    }

    public boolean isPauseByUser() {
        return pauseByUser;
    }

    /**
     * Called when playback really started, to drop requests parked until then. This controller
     * runs every request at once and parks none, so only the call is logged.
     */
    public void clearDelayedTask(String from) {
        Log.d(TAG, "clearDelayedTask from " + from);
    }

    // ---------------------------------------------------------------- radios and audiobooks

    /** Pauses the player of a content type: 1 music, 4 audiobook, 5 FM. */
    public void pausePlay(int playType) {
        pauseByUser = true;
        switch (playType) {
            case 4:
                changting.ChangTingPlayer.getInstance().pause();
                break;
            case 5:
                AppPlayer.getFmPlayControl().pause();
                break;
            default:
                music().pause();
                break;
        }
    }

    /**
     * Plays a music radio: its songs are fetched and replace the play queue. The request is
     * answered later (hence "delayed"); a failed or empty answer plays nothing.
     */
    public void playFromSourceDelayed(int radioId, String name, String path, int playFrom) {
        Log.i(TAG, "play radio " + radioId + " " + name + " from " + path + " (" + playFrom + ")");
        network.ArtistNetwork.requestRadioMusics(radioId, result -> {
            if (result.isSuccess() && result.getData() != null && !result.getData().isEmpty()) {
                replaceAndPlay(result.getData(), 0);
            } else {
                Log.w(TAG, "radio " + radioId + " has no songs: " + result.getCode());
            }
        });
    }

    /** Plays a book's chapters from the chapter at index, at progress. */
    public void playBookFrom(cn.zenrevik.bean.BookBean book, List<cn.zenrevik.bean.ChapterBean> chapters, int index, int progress) {
        if (book == null || chapters == null || chapters.isEmpty()) {
            return;
        }
        AppPlayer.getFmPlayControl().stop();
        if (music().getStatus() == PlayProxy.Status.PLAYING || music().getStatus() == PlayProxy.Status.BUFFERING) {
            music().pause();
        }
        PlayerStateManager.getInstance().getPlayerState().setPlayType(4);
        pauseByUser = false;
        changting.ChangTingPlayer.getInstance().play(book, chapters, Math.max(0, Math.min(index, chapters.size() - 1)), progress);
    }

    /**
     * Plays a book's chapters from the chapter at index, at progress; isDownload says the chapters
     * are the downloaded ones.
     */
    public void playBookWithAd(cn.zenrevik.bean.BookBean book, List<cn.zenrevik.bean.ChapterBean> chapters, int index, int progress, boolean isDownload) {
        Log.i(TAG, "playBook " + (book == null ? null : book.mBookId) + " at " + index + (isDownload ? " (downloaded)" : ""));
        playBookFrom(book, chapters, index, progress);
    }

    /** Plays the list from the song at index. */
    public void play(List<Music> musicList, int index) {
        replaceAndPlay(musicList, index);
    }

    /** Plays the song again from the start with the current settings. */
    public void playMusic(Music music) {
        replay(music);
    }
}
