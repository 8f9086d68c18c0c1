/*
 * Loads the home sections and a book's chapter pages, keeping a RequestState per section. Each
 * state starts as NONE, becomes LOADING when a request is sent, then becomes SUCCESS or a state
 * derived from the response code. Results reach the fragment through HomeRadioView, and every view
 * call checks getView() for null because answers arrive by callback. retryFailedRequests reloads
 * only the sections whose state is CONNECT_FAILED.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio;

import request.ChapterListRequest;

import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.online.ChapterListInfo;
import cn.zenrevik.mvp.presenter.RequestState;

import presenter.BasePresenter;

import java.util.List;

import z2.BookApi;
import bookapi.BookCallback;
import bookapi.BookError;

import network.ArtistNetwork;
import network.LoadListener;

import model.JsonResult;

class HomeRadioPresenter extends BasePresenter<HomeRadioView> {
    private RequestState audioRadioState, musicRadioState, albumState;

    HomeRadioPresenter() {
        this.audioRadioState = this.musicRadioState = this.albumState = RequestState.NONE;
    }

    private void handleMusicRadiosResponse(JsonResult<List<RadioInfo>> response) {
        // Code 0 marks success and hands on the list; any other code becomes the section state and
        // reaches the view as an error type from toErrorType.
        int bizCode = response.getCode();
        if (bizCode == 0) {
            musicRadioState = RequestState.SUCCESS;
            handleMusicRadioList(response);
        } else {
            musicRadioState = RequestState.Companion.fromCode(bizCode);
            if (getView() != null) {
                getView().refreshMusicRadioItem(BasePresenter.toErrorType(bizCode));
            }
        }
    }

    private void handleAudioRadioList(JsonResult<List<RadioInfo>> result) {
        List<RadioInfo> data = result.getData();
        // A null or empty list shows the empty state while the section state stays SUCCESS, so a
        // reconnect will not retry it.
        if (data == null || data.size() == 0) {
            showState(ERROR_EMPTY);
        } else if (getView() != null) {
            getView().showAudioRadios(data);
        }
    }


    private void handleMusicRadioList(JsonResult<List<RadioInfo>> result) {
        List<RadioInfo> data = result.getData();
        if (data == null || data.size() == 0) {
            showState(ERROR_EMPTY);
        } else if (getView() != null) {
            getView().showMusicRadios(data);
        }
    }

    private void handleAudioRadiosResponse(JsonResult<List<RadioInfo>> response) {
        int bizCode = response.getCode();
        if (bizCode == 0) {
            audioRadioState = RequestState.SUCCESS;
            handleAudioRadioList(response);
        } else {
            audioRadioState = RequestState.Companion.fromCode(bizCode);
            if (getView() != null) {
                getView().refreshAudioRadioItem(BasePresenter.toErrorType(bizCode));
            }
        }
    }

    public void loadAudioRadios() {
        audioRadioState = RequestState.LOADING;
        if (getView() != null) {
            getView().showAudioRadioLoading();
        }


        // Requests page 0 with 10 items, the same paging used for music radios.
        ArtistNetwork.requestAudioRadios(0, 10, this::handleAudioRadiosResponse);
    }

    public void loadChapters(BookBean bookBean, int pageIndex, int pagesize) {
        ChapterListRequest req = new ChapterListRequest();
        req.setPage(pageIndex);
        req.setPageSize(pagesize);
        req.setBookId(bookBean.mBookId);

        // Success means a non-null listInfo; otherwise errInfo.code is forwarded. No RequestState
        // is kept for chapters, so retryFailedRequests does not repeat this request.
        BookApi.requestChapterList(req, new BookCallback<ChapterListInfo>() {

            @Override
            public void onResult(BookError errInfo, ChapterListInfo listInfo) {
                if (listInfo != null) {
                    if (getView() != null) {
                        getView().showChapterList(bookBean, listInfo);
                    }
                } else {
                    if (getView() != null) {
                        getView().showChapterListError(errInfo.code);
                    }
                }
            }
        });
    }

    public void loadMusicRadios() {
        musicRadioState = RequestState.LOADING;
        if (getView() != null) {
            getView().showMusicRadioLoading();
        }

        ArtistNetwork.requestMusicRadios(0, 10, response -> handleMusicRadiosResponse(response));
    }

    public void loadAlbums() {
        albumState = RequestState.LOADING;
        if (getView() != null) {
            getView().showAlbumsLoading();
        }

        ArtistNetwork.requestAlbums(new LoadListener<List<AlbumInfo>>() {
            @Override
            public void onLoaded(JsonResult<List<AlbumInfo>> response) {
                // Albums succeed on non-null data rather than code 0, so an empty list still
                // counts as success and is shown.
                if (response.getData() != null) {
                    albumState = RequestState.SUCCESS;
                    if (getView() != null) {
                        getView().showAlbums(response.getData());
                    }
                } else {
                    int bizCode = response.getCode();
                    albumState = RequestState.Companion.fromCode(bizCode);
                    if (getView() != null) {
                        getView().refreshAlbumItem(BasePresenter.toErrorType(bizCode));
                    }
                }

            }
        });
    }

    public void retryFailedRequests() {
        // Returns without an attached view. The three checks are independent, so one reconnect can
        // reload several sections.
        if (getView() == null) {
            return;
        }

        if (musicRadioState == RequestState.CONNECT_FAILED) {
            loadMusicRadios();
        }

        if (audioRadioState == RequestState.CONNECT_FAILED) {
            loadAudioRadios();
        }

        if (albumState == RequestState.CONNECT_FAILED) {
            loadAlbums();
        }
    }

}
