package d9;

import cn.zenrevik.base.bean.quku.SongListInfo;

import java.util.List;

public interface ArtistSongListView extends BaseView {
    void onSuccess(List<SongListInfo> songLists);
}
