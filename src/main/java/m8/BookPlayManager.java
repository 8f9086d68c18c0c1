package m8;

import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import player.TingShuPlayer;

/**
 * The audiobook now playing, as the main screen's failure handlers read it.
 */
public class BookPlayManager {

    private static final BookPlayManager INSTANCE = new BookPlayManager();

    private BookPlayManager() {
    }

    public static BookPlayManager getInstance() {
        return INSTANCE;
    }

    public BookBean getCurrentBook() {
        return TingShuPlayer.getInstance().getCurrentBook();
    }

    public ChapterBean getCurrentChapter() {
        return TingShuPlayer.getInstance().getCurrentChapter();
    }
}
