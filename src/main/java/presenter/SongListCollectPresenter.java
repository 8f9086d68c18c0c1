/*
 * Handles a song list's collect state: toggling the collection, loading the current status, and
 * fetching the list's details. The toggle and status requests are each stored so onDestroy can
 * cancel them, but the detail request is not stored. Each callback does nothing when the view is
 * gone. The status and detail callbacks also ignore a null response or null data.
 */
package presenter;

import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.open.base.CollectStatusType;

import d9.SongListCollectView;

import network.ArtistNetwork;
import network.LoadListener;

import request.PageRequest;

import model.JsonResult;

import r.CollectStatus;

public class SongListCollectPresenter extends BasePresenter<SongListCollectView> {
    private PageRequest statusRequest;
    private PageRequest collectRequest;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (statusRequest != null) {
            statusRequest.cancel();
        }
        if (collectRequest != null) {
            collectRequest.cancel();
        }
    }

    public void toggleCollect(SongListInfo songList, final int action) {

        // The numeric id is turned into a string for the collect request.
        String id = songList.getId() + "";
        collectRequest = ArtistNetwork.requestCollect(id, action, new LoadListener<Boolean>() {
            @Override
            public void onLoaded(JsonResult<Boolean> response) {
                if (getView() != null) {
                    // action chooses the view method: 1 reports through onToggleCollect, and any
                    // other value through onCollectStatus. In both cases a null response, null
                    // data or false gives false, and only true data gives true. Example: action 0
                    // with data true calls onCollectStatus(true).
                    if (action == 1) {
                        if (response == null || response.getData() == null || !response.getData().booleanValue()) {
                            getView().onToggleCollect(false);
                        } else {
                            getView().onToggleCollect(true);
                        }
                    } else {
                        if (response == null || response.getData() == null || !response.getData().booleanValue()) {
                            getView().onCollectStatus(false);
                        } else {
                            getView().onCollectStatus(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * A failed or empty answer produces no view call, so the view keeps whatever it already shows.
     */
    public void loadCollectStatus(SongListInfo songListInfo) {
        statusRequest = ArtistNetwork.requestCollectStatus(CollectStatusType.SongList, songListInfo.getId(), new LoadListener<CollectStatus>() {
            @Override
            public void onLoaded(JsonResult<CollectStatus> response) {
                if (getView() != null && response != null && response.getData() != null) {
                    getView().onStatusLoaded(response.getData());
                }
            }
        });
    }

    public void loadSongListDetail(SongListInfo songListInfo) {
        // The detail request is not stored, so onDestroy cannot cancel it.
        ArtistNetwork.requestSongListDetail(songListInfo.getId(), new LoadListener<SongListInfo>() {
            @Override
            public void onLoaded(JsonResult<SongListInfo> response) {
                if (getView() != null && response != null && response.getData() != null) {
                    getView().onSongListDetail(response.getData());
                }
            }
        });
    }
}
