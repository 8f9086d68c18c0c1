package d3;

import java.util.List;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.changtingkit.service.PlayDelegate;

/**
 * Chapters of a book waiting for the charge check (cn.zenrevik.base.util.ChargeUtil), which
 * answers through one of the callbacks.
 */
public abstract class ChapterPlayTask {
    public final BookBean book;
    public final List<ChapterBean> chapters;
    private boolean autoPlay;

    public ChapterPlayTask(BookBean book, List<ChapterBean> chapters) {
        this.book = book;
        this.chapters = chapters;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /** The chapters to start at once (auto play). */
    public abstract void onChaptersPrepared(List<ChapterBean> chapterBeans);

    /** None of the chapters may be played without paying. */
    public abstract void onChargeRequired();

    public abstract void onPlayError(PlayDelegate.ErrorCode errorCode);

    /** The chapters that may be played. */
    public abstract void onChargeSuccess(List<ChapterBean> chapterBeans);
}
