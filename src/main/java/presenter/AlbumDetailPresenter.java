package presenter;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.statistics.SourceType;
import contract.AlbumDetailView;
import model.JsonResult;
import network.ArtistNetwork;
import request.PageRequest;

/** Loads an album's songs page by page (from 0). */
public class AlbumDetailPresenter extends BasePresenter<AlbumDetailView> {
    private PageRequest request;

    /**
     * The first page with no songs is the empty state; a later empty page is delivered as a page,
     * which tells the view paging has ended.
     */
    public void loadAlbumMusic(AlbumInfo album, int page, int size) {
        if (request != null) {
            request.cancel();
        }
        request = ArtistNetwork.requestAlbumMusics(album, page, size, result -> {
            AlbumDetailView view = getView();
            if (view == null) {
                return;
            }
            KwList<Music> musics = result.getData();
            if (!result.isSuccess()) {
                view.onStateChanged(result.getCode());
            } else if (musics == null || (page == 0 && musics.size() == 0)) {
                view.onStateChanged(JsonResult.ERROR_EMPTY);
            } else {
                view.onLoadSuccess(musics);
            }
        });
    }

    /** Marks the song as listed from this source, so its plays are told with the source's path. */
    public void addMusic(Music music, SourceType sourceType) {
        music.psrc = sourceType.generatePath();
    }

    @Override
    public void detachView() {
        super.detachView();
        if (request != null) {
            request.cancel();
        }
    }
}
