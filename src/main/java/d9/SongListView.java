package d9;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.SongListInfo;

public interface SongListView extends BaseView {
    void onSuccess(KwList<SongListInfo> songLists);
}
