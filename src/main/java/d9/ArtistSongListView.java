package d9;

import java.util.List;

import cn.zenrevik.base.bean.quku.SongListInfo;
import presenter.BasePresenter;

/** The song lists of an artist; loading and errors (3: none) come through LoadStateView. */
public interface ArtistSongListView extends BasePresenter.LoadStateView {
    void onSuccess(List<SongListInfo> songLists);
}
