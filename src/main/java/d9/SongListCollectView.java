package d9;

import cn.zenrevik.base.bean.quku.SongListInfo;

import r.CollectStatus;

public interface SongListCollectView extends BaseView {
    void onToggleCollect(boolean collected);

    void onCollectStatus(boolean collected);

    void onStatusLoaded(CollectStatus status);

    void onSongListDetail(SongListInfo songList);
}
