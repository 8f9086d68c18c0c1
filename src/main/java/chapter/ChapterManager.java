package chapter;

import java.util.List;

import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import player.TingShuPlayer;

/**
 * The chapters of the audiobook now loaded in the {@link TingShuPlayer}.
 */
public class ChapterManager {

    private static final ChapterManager INSTANCE = new ChapterManager();

    private ChapterManager() {
    }

    public static ChapterManager getInstance() {
        return INSTANCE;
    }

    public ChapterBean getCurrentChapter() {
        return TingShuPlayer.getInstance().getCurrentChapter();
    }

    /** The chapter list, or null while no book is loaded. */
    public List<ChapterBean> getChapterList() {
        List<ChapterBean> chapters = TingShuPlayer.getInstance().getChapterList();
        return TingShuPlayer.getInstance().getCurrentBook() == null ? null : chapters;
    }

    public PlayProxy.Status getStatus() {
        return TingShuPlayer.getInstance().getStatus();
    }
}
