/*
 * Loads one page of an artist's song lists and routes the result to the view. loadSongLists shows
 * loading, starts the request and keeps it so onDestroy can cancel it. On success it unwraps the
 * KwList into its inner list, and handleSongLists decides between showing it and the empty state.
 * Failures go through toErrorType.
 */
package presenter;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.SongListInfo;

import d9.ArtistSongListView;

import network.ArtistNetwork;
import network.LoadListener;

import request.PageRequest;

import java.util.List;

import model.JsonResult;

public class ArtistSongListPresenter extends BasePresenter<ArtistSongListView> {
    private PageRequest request;

    private void handleSongLists(List<SongListInfo> songLists) {
        // A null list and a list of zero items both become ERROR_EMPTY, so a page past the end
        // shows as empty rather than as a success.
        if (songLists == null || songLists.size() == 0) {
            notifyError(ERROR_EMPTY);
        } else {
            showSongLists(songLists);
        }
    }

    protected void showSongLists(List<SongListInfo> albumList) {
        if (getView() != null) {
            getView().onSuccess(albumList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }

    public void loadSongLists(long artistId, int page, int size) {
        super.showLoading();

        request = ArtistNetwork.requestArtistSongLists(artistId, page, size, new LoadListener<KwList<SongListInfo>>() {
            @Override
            public void onLoaded(JsonResult<KwList<SongListInfo>> response) {
                if (response.isSuccess()) {
                    // getData() can be null even on success, so it is checked before getList() is
                    // read; a null here falls into the empty state.
                    handleSongLists(response.getData() == null ? null : response.getData().getList());
                } else {
                    notifyError(toErrorType(response.getErrorCode()));
                }
            }
        });
    }

}
