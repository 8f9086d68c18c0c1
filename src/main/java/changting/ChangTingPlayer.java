package changting;

import java.util.List;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import db.ChapterDao;
import m3.EventCenter;
import player.TingShuPlayer;
import tingshu.TingShuEventCenter;
import tingshu.TingShuEvents;
import tingshuplay.CTPlayControlObserver;

/**
 * The audiobook part of the player, over {@link TingShuPlayer}: plays a book from a chapter,
 * pauses and resumes it, tells the audiobook observers (TingShuEvents.OBSERVER_PLAY_CONTROL),
 * and keeps the book's chapters and the playing chapter in the local chapter store.
 */
public final class ChangTingPlayer {

    private static final ChangTingPlayer INSTANCE = new ChangTingPlayer();

    private ChangTingPlayer() {
    }

    public static ChangTingPlayer getInstance() {
        return INSTANCE;
    }

    public BookBean getCurrentBook() {
        return TingShuPlayer.getInstance().getCurrentBook();
    }

    public ChapterBean getCurrentChapter() {
        return TingShuPlayer.getInstance().getCurrentChapter();
    }

    public PlayProxy.Status getStatus() {
        return TingShuPlayer.getInstance().getStatus();
    }

    public void play(BookBean book, List<ChapterBean> chapters, int index, int progress) {
        notifyObservers(ob -> ob.onPreStart(false));
        TingShuPlayer.getInstance().start(book, chapters, index, progress);
        ChapterDao.getInstance().saveChapters(book.mBookId, chapters);
        ChapterDao.getInstance().saveHistory(chapters.get(index), index + 1, progress);
        notifyObservers(CTPlayControlObserver::onReadyPlay);
        notifyObservers(CTPlayControlObserver::onChapterSwitched);
    }

    public void pause() {
        if (TingShuPlayer.getInstance().getStatus() == PlayProxy.Status.PLAYING
                || TingShuPlayer.getInstance().getStatus() == PlayProxy.Status.BUFFERING) {
            TingShuPlayer.getInstance().pause();
            notifyObservers(CTPlayControlObserver::onPause);
            notifyObservers(CTPlayControlObserver::onPaused);
        }
    }

    /** Continues the current book; from names the caller, for the log. */
    public void resume(String from) {
        android.util.Log.i("ChangTingPlayer", "resume from " + from);
        if (TingShuPlayer.getInstance().getStatus() != PlayProxy.Status.PLAYING && TingShuPlayer.getInstance().resume()) {
            notifyObservers(CTPlayControlObserver::onContinue);
            notifyObservers(CTPlayControlObserver::onResumed);
        }
    }

    public void continuePlay(String from) {
        resume(from);
    }

    /** Plays the chapter after the current one from its start; the last chapter has none. */
    public void next() {
        skip(1);
    }

    public void prev() {
        skip(-1);
    }

    private void skip(int step) {
        BookBean book = getCurrentBook();
        java.util.List<ChapterBean> chapters = TingShuPlayer.getInstance().getChapterList();
        int index = chapters.indexOf(getCurrentChapter()) + step;
        if (book != null && index >= 0 && index < chapters.size()) {
            play(book, chapters, index, 0);
        }
    }

    public void stop() {
        if (TingShuPlayer.getInstance().getStatus() == PlayProxy.Status.PLAYING
                || TingShuPlayer.getInstance().getStatus() == PlayProxy.Status.BUFFERING
                || TingShuPlayer.getInstance().getStatus() == PlayProxy.Status.PAUSE) {
            TingShuPlayer.getInstance().stop();
            notifyObservers(ob -> ob.onPlayStop(false));
        }
    }

    /** Stops the book when music or a radio takes over. */
    public void release() {
        stop();
    }

    private interface Event {
        void send(CTPlayControlObserver observer);
    }

    private static void notifyObservers(Event event) {
        TingShuEventCenter.getInstance().notifyObservers(TingShuEvents.OBSERVER_PLAY_CONTROL,
                new EventCenter.ObserverRunner<CTPlayControlObserver>() {
                    @Override
                    public void call() {
                        event.send(ob);
                    }
                });
    }
}
