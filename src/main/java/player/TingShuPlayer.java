package player;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.changtingkit.core.play.PlayProxy;

/**
 * The audiobook player's state: the book, its chapter list, the current chapter and the play
 * status. With no book it reports INIT and zero times.
 */
public class TingShuPlayer implements PlayProxy {

    private static final TingShuPlayer INSTANCE = new TingShuPlayer();

    private volatile BookBean book;
    private volatile List<ChapterBean> chapters = new ArrayList<>();
    private volatile int index = -1;
    private volatile Status status = Status.INIT;

    private TingShuPlayer() {
    }

    public static TingShuPlayer getInstance() {
        return INSTANCE;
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

    /** Length of the current chapter in ms. */
    public int getDuration() {
        ChapterBean chapter = getCurrentChapter();
        return chapter == null ? 0 : chapter.mDuration * 1000;
    }

    /** Position in the current chapter in ms (its saved progress). */
    public int getCurrentPos() {
        ChapterBean chapter = getCurrentChapter();
        return chapter == null ? 0 : chapter.mProgress * 1000;
    }

    public int getBufferPos() {
        return getCurrentPos();
    }

    public void pause() {
        if (status == Status.PLAYING || status == Status.BUFFERING) {
            status = Status.PAUSE;
        }
    }

    public void stop() {
        if (status != Status.INIT) {
            status = Status.STOP;
        }
    }

    /** Makes the chapter at index of the book current, at progress, and playing. */
    public void start(BookBean book, List<ChapterBean> chapterList, int index, int progress) {
        ChapterBean chapter = chapterList.get(index);
        chapter.mProgress = Math.max(0, progress);
        this.book = book;
        this.chapters = new ArrayList<>(chapterList);
        this.index = index;
        status = Status.PLAYING;
    }

    /** Continues a paused or stopped book; false when there is none. */
    public boolean resume() {
        if (book == null || getCurrentChapter() == null) {
            return false;
        }
        status = Status.PLAYING;
        return true;
    }
}
