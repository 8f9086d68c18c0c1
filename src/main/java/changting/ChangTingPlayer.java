package changting;

import java.util.Collections;
import java.util.List;

import app.localmusic.PlaybackController;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.base.util.ChargeUtil;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import cn.zenrevik.changtingkit.service.PlayDelegate;
import d3.ChapterPlayTask;
import i2.ListenerRegistry;
import i2.ObserverIds;
import k2.PlayControlObserver;
import db.ChapterDao;
import cn.zenrevik.mod.limitfreeplay.LimitFreeInfo;
import m3.EventCenter;
import m3.MessageTypes;
import n3.LimitFreeListener;
import player.TingShuPlayer;
import tingshu.TingShuEventCenter;
import tingshu.TingShuEvents;
import tingshuplay.CTPlayControlObserver;
import z7.LimitFreeManager;

/**
 * The audiobook part of the player, over {@link TingShuPlayer}: plays a book from a chapter,
 * pauses and resumes it (the music pauses first), tells the audiobook observers
 * (TingShuEvents.OBSERVER_PLAY_CONTROL), and keeps the book's chapters and the playing chapter in
 * the local chapter store. The audio's real start and its failures also go to the play-failed
 * observers (MainActivity). A charged chapter the user may not play (ChargeUtil) neither starts
 * nor resumes: it is made current but stopped, and the failure goes to the play-failed observers
 * (MainActivity asks for VIP or a purchase). One that a limited-free campaign covers
 * (LimitFreeManager) plays while the campaign has free plays: each new play takes one, and a
 * resume continues the chapter the campaign let play; once they are used up the chapter is
 * refused and the campaign's use-up is sent (MessageTypes.LIMIT_FREE, MainActivity's prompt).
 * At a chapter's end the observers hear onPlayStop(true) and the next chapter plays from its
 * start; after the last one the book stays stopped.
 */
public final class ChangTingPlayer {

    private static final ChangTingPlayer INSTANCE = new ChangTingPlayer();

    /** The chapter a limited-free campaign let play last, 0 when none. */
    private long freeRid;

    private ChangTingPlayer() {
        TingShuPlayer.getInstance().setListener(new TingShuPlayer.Listener() {
            @Override
            public void onRealPlay() {
                notifyObservers(CTPlayControlObserver::onRealPlay);
                ListenerRegistry.getInstance().notifyObservers(ObserverIds.PLAY_FAILED, new EventCenter.Callback<PlayControlObserver>() {
                    @Override
                    public void call() {
                        ob.onRealPlay();
                    }
                });
            }

            @Override
            public void onPlayFailed(PlayDelegate.ErrorCode code) {
                notifyObservers(ob -> ob.onPlayFailed(code, 0, 0));
                playFailed(code);
            }

            @Override
            public void onPlayEnd() {
                notifyObservers(ob -> ob.onPlayStop(true));
                next();
            }
        });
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

    public void play(BookBean book, List<ChapterBean> chapterList, int index, int progress) {
        checkCharge(book, chapterList.get(index), true, () -> start(book, chapterList, index, progress),
                () -> TingShuPlayer.getInstance().select(book, chapterList, index, progress));
    }

    /**
     * The chapter passes the charge check first: one the user may play (or a limited-free one
     * while it may, see above; newPlay for a new play, not a resume) runs play; a charged one the
     * user may not is made current (refused), stopped, and told to the play-failed observers, or
     * for a limited-free one, told as its campaign's use-up.
     */
    private void checkCharge(BookBean book, ChapterBean chapter, boolean newPlay, Runnable play, Runnable refused) {
        ChargeUtil.checkCharge(new ChapterPlayTask(book, Collections.singletonList(chapter)) {
            @Override
            public void onChaptersPrepared(List<ChapterBean> chapterBeans) {
            }

            @Override
            public void onChargeRequired() {
                LimitFreeInfo campaign = LimitFreeManager.findFor(chapter.mRid);
                if (campaign != null && (newPlay ? LimitFreeManager.usePlay(campaign) : chapter.mRid == freeRid)) {
                    freeRid = chapter.mRid;
                    play.run();
                    return;
                }
                freeRid = 0;
                refused.run();
                TingShuPlayer.getInstance().stop();
                if (campaign == null) {
                    onPlayError(PlayDelegate.ErrorCode.UNKNOWN);
                    return;
                }
                EventCenter.getInstance().notifyObservers(MessageTypes.LIMIT_FREE, new EventCenter.ObserverRunner<LimitFreeListener>() {
                    @Override
                    public void call() {
                        ob.onLimitFreeUseUp(campaign.getReason());
                    }
                });
            }

            @Override
            public void onPlayError(PlayDelegate.ErrorCode errorCode) {
                playFailed(errorCode);
            }

            @Override
            public void onChargeSuccess(List<ChapterBean> chapterBeans) {
                play.run();
            }
        }, false);
    }

    private static void playFailed(PlayDelegate.ErrorCode errorCode) {
        ListenerRegistry.getInstance().notifyObservers(ObserverIds.PLAY_FAILED, new EventCenter.Callback<PlayControlObserver>() {
            @Override
            public void call() {
                ob.onPlayFailedV2(errorCode, false, 0, 0);
                ob.onPlayFailed(errorCode, 0, 0);
            }
        });
    }

    private void start(BookBean book, List<ChapterBean> chapters, int index, int progress) {
        notifyObservers(ob -> ob.onPreStart(true));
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
        if (TingShuPlayer.getInstance().getStatus() != PlayProxy.Status.PLAYING && getCurrentChapter() != null) {
            checkCharge(getCurrentBook(), getCurrentChapter(), false, () -> {
                PlaybackController.INSTANCE.pausePlayback(4);
                if (TingShuPlayer.getInstance().resume()) {
                    notifyObservers(CTPlayControlObserver::onContinue);
                    notifyObservers(CTPlayControlObserver::onResumed);
                }
            }, () -> { });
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
