package d9;

import java.util.List;

import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.online.ChapterListInfo;

/** The chapter list of a book: a page of chapters, then the chapters the charge check lets play. */
public interface ChapterListView extends BaseView {
    void onChapterInfoLoaded(ChapterListInfo info);

    void onChaptersReady(ChapterListInfo info, List<ChapterBean> chapterBeans);
}
