package player;

import android.media.MediaPlayer;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import audio.AudioPlayer;
import audio.AudioPlayerFactory;
import audio.PlayerCallback;
import cn.zenrevik.base.util.AppUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import cn.zenrevik.service.PlayDelegate;
import db.ChapterDao;
import media.PlayError;
import modules.ChapterDownloadManager;
import net.HttpClient;
import r2.LocalBookDatabase;

/**
 * The audiobook player: the book, its chapter list, the current chapter and the play status. A
 * chapter plays from its downloaded file ({@link ChapterDownloadManager#fileOf}) or else from the
 * address the server gives for it (/api/book/chapter/url), through an {@link AudioPlayer}: it is
 * BUFFERING until the audio has started, then PLAYING. While it plays, its position is kept as the
 * chapter's progress (ms) and in the chapter store's history, as on pause and stop. The
 * {@link Listener} hears when the audio really starts, when it fails and when it ends. With no
 * book it reports INIT and zero times.
 */
public class TingShuPlayer implements PlayProxy {

    /** Told on the main thread when a chapter's audio really starts, fails or ends. */
    public interface Listener {
        void onRealPlay();

        void onPlayFailed(cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode code);

        /** The chapter's audio played to its end. */
        void onPlayEnd();
    }

    private static final TingShuPlayer INSTANCE = new TingShuPlayer();

    private volatile BookBean book;
    private volatile List<ChapterBean> chapters = new ArrayList<>();
    private volatile int index = -1;
    private volatile Status status = Status.INIT;
    private volatile AudioPlayer audio;
    private boolean localSource;
    private boolean realPlayed;
    /** Counts the loads, so that the server's late answer for an earlier one is dropped. */
    private int loads;
    private Listener listener;

    private final PlayerCallback callback = new PlayerCallback() {
        @Override
        public void onSeek(int current, int duration) {
        }

        @Override
        public void onSeekComplete(int error, long savedProgress) {
        }

        @Override
        public void onProgressUpdate(float percent) {
            saveProgress();
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

        @Override
        public void onPlayFailed(PlayError error) {
            fail(error.code == MediaPlayer.MEDIA_ERROR_TIMED_OUT ? cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode.NETWORK_ERROR_OOT_BUFFER
                    : localSource ? cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode.DECODE_FAILE : cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode.NETWORK_ERROR_DOWNERR);
        }

        @Override
        public void onStatusChanged(PlayDelegate.Status newStatus) {
        }

        @Override
        public void onPlayStateChanged(int playStatus) {
            if (playStatus == cn.zenrevik.service.PlayProxy.Status.PLAYING.ordinal()) {
                onAudioPlaying();
            } else if (playStatus == cn.zenrevik.service.PlayProxy.Status.STOP.ordinal() && status == Status.PLAYING) {
                // the chapter ended
                saveProgress();
                status = Status.STOP;
                if (listener != null) {
                    listener.onPlayEnd();
                }
            }
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onRetry() {
        }

        @Override
        public void onBuffering() {
        }
    };

    private TingShuPlayer() {
    }

    public static TingShuPlayer getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public BookBean getCurrentBook() {
        return book;
    }

    /** A copy of the current book's chapters. */
    public List<ChapterBean> getChapterList() {
        return new ArrayList<>(chapters);
    }

    public ChapterBean getCurrentChapter() {
        List<ChapterBean> list = chapters;
        int i = index;
        return i >= 0 && i < list.size() ? list.get(i) : null;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    /** Length of the current chapter in ms: the audio's once it is loaded, else the chapter's. */
    public int getDuration() {
        ChapterBean chapter = getCurrentChapter();
        AudioPlayer player = audio;
        int length = player == null ? 0 : player.getDuration();
        return length > 0 ? length : chapter == null ? 0 : chapter.mDuration * 1000;
    }

    /** Position in the current chapter in ms: the audio's while it plays, else its saved progress. */
    public int getCurrentPos() {
        ChapterBean chapter = getCurrentChapter();
        AudioPlayer player = audio;
        if (chapter == null) {
            return 0;
        }
        return status == Status.PLAYING && player != null ? player.getCurrentPosition() : chapter.mProgress;
    }

    public int getBufferPos() {
        return getCurrentPos();
    }

    public void pause() {
        if (status == Status.PLAYING || status == Status.BUFFERING) {
            saveProgress();
            status = Status.PAUSE;
            if (audio != null) {
                audio.pause();
            }
        }
    }

    public void stop() {
        if (status != Status.INIT) {
            saveProgress();
            status = Status.STOP;
            release();
        }
    }

    /** Makes the chapter at index of the book current, at progress (ms), without playing it. */
    public void select(BookBean book, List<ChapterBean> chapterList, int index, int progress) {
        stop();
        ChapterBean chapter = chapterList.get(index);
        chapter.mProgress = Math.max(0, progress);
        this.book = book;
        this.chapters = new ArrayList<>(chapterList);
        this.index = index;
        status = Status.STOP;
    }

    /** Makes the chapter at index of the book current and plays it from progress (ms). */
    public void start(BookBean book, List<ChapterBean> chapterList, int index, int progress) {
        select(book, chapterList, index, progress);
        load(Math.max(0, progress));
    }

    /** Continues a paused or stopped book; false when there is none. */
    public boolean resume() {
        ChapterBean chapter = getCurrentChapter();
        if (book == null || chapter == null) {
            return false;
        }
        AudioPlayer player = audio;
        int audioStatus = player == null ? -1 : player.getStatus();
        if (audioStatus == cn.zenrevik.service.PlayProxy.Status.PAUSE.ordinal()) {
            status = Status.PLAYING;
            player.start();
        } else if (audioStatus == cn.zenrevik.service.PlayProxy.Status.BUFFERING.ordinal()) {
            status = Status.BUFFERING;
        } else {
            load(chapter.mProgress);
        }
        return true;
    }

    /** Loads the current chapter, from its downloaded file or else its address on the server. */
    private void load(int progress) {
        ChapterBean chapter = getCurrentChapter();
        int load = ++loads;
        status = Status.BUFFERING;
        realPlayed = false;
        if (LocalBookDatabase.getInstance().findChapter(chapter.mRid) != null) {
            open(ChapterDownloadManager.fileOf(chapter.mRid).getPath(), progress);
            return;
        }
        HttpClient.get("/api/book/chapter/url", HttpClient.params("rid", chapter.mRid), data -> ((JSONObject) data).optString("url"),
                result -> {
                    if (load == loads && status == Status.BUFFERING) {
                        open(result.isSuccess() ? result.getData() : null, progress);
                    }
                });
    }

    private void open(String source, int progress) {
        if (TextUtils.isEmpty(source)) {
            fail(cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode.NO_HTTP_URL);
            return;
        }
        localSource = !source.startsWith("http://") && !source.startsWith("https://");
        if (localSource && !new File(source).isFile()) {
            fail(cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode.FILENOTEXIST);
            return;
        }
        release();
        audio = AudioPlayerFactory.create(AppUtils.getContext(), callback, AudioPlayerFactory.TYPE_SYSTEM);
        audio.prepare(source, progress, 0, source, null);
    }

    private void onAudioPlaying() {
        if (status == Status.PAUSE) {
            // paused while it was loading
            audio.pause();
            return;
        }
        status = Status.PLAYING;
        if (!realPlayed) {
            realPlayed = true;
            if (listener != null) {
                listener.onRealPlay();
            }
        }
    }

    private void fail(cn.zenrevik.changtingkit.service.PlayDelegate.ErrorCode code) {
        release();
        status = Status.STOP;
        if (listener != null) {
            listener.onPlayFailed(code);
        }
    }

    /** Keeps the playing chapter's position as its progress and in the chapter store's history. */
    private void saveProgress() {
        ChapterBean chapter = getCurrentChapter();
        if (status == Status.PLAYING && chapter != null) {
            chapter.mProgress = getCurrentPos();
            ChapterDao.getInstance().saveHistory(chapter, index + 1, chapter.mProgress);
        }
    }

    private void release() {
        AudioPlayer player = audio;
        audio = null;
        if (player != null) {
            player.release();
        }
    }
}
