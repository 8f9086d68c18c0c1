/*
 * Loads one page of song lists from one of two sources chosen by a numeric source code, then shows
 * the lists or a typed error. Source 16 reads song-list favorites through the quku network and
 * flattens its sections into one list. Source -1 requests lists by source_id through the artist
 * network and keeps that request for cancellation. Any other source fails at once with
 * ERROR_OTHER. Both data paths end in handleSongLists.
 */
package presenter;

import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.open.FavoriteType;

import d9.SongListView;

import player.AppPlayer;

import network.ArtistNetwork;
import network.LoadListener;
import f9.QukuNetwork;

import request.PageRequest;

import java.util.ArrayList;
import java.util.List;

import model.JsonResult;
import p.QukuResult;

public class SongListPresenter extends BasePresenter<SongListView> {
    private PageRequest request;

    private void handleSongLists(KwList<SongListInfo> musicList) {
        // A null list or a list of zero items gives ERROR_EMPTY.
        if (musicList == null || musicList.size() == 0) {
            notifyError(ERROR_EMPTY);
        } else {
            showSongLists(musicList);
        }
    }

    private void showSongLists(KwList<SongListInfo> songList) {
        if (getView() != null) {
            getView().onSuccess(songList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }

    public void loadSongLists(int source, String source_id, int page, int size) {
        // showLoading runs first for every source, including the unknown-source case that fails
        // immediately.
        super.showLoading();
        switch (source) {
            case 16:
                // This request is not stored, so onDestroy cannot cancel it.
                AppPlayer.getQukuNetwork().getFavorites(FavoriteType.SongList, page, size, new QukuNetwork.QukuListener() {

                    @Override
                    public void onResult(QukuRequestState state, String msg, QukuResult data) {
                        if (state == QukuRequestState.SUCCESS && data != null) {
                            KwList musicList = new KwList();
                            List<BaseOnlineSection> sections = data.getSections();
                            List<SongListInfo> temp = new ArrayList<>();
                            int total = 0;
                            // Only items that are SongListInfo are kept; any other item type in a
                            // section is dropped.
                            for (BaseOnlineSection section : sections) {
                                StringBuffer sb = new StringBuffer();
                                String name = section.getName();
                                if (TextUtils.isEmpty(name)) {
                                    sb.append(section.getDefaultName());
                                } else {
                                    sb.append(name);
                                }
                                List<SongListInfo> songList = new ArrayList<>();
                                for (BaseQukuItem item : section.getItems()) {
                                    if (item instanceof SongListInfo) {
                                        songList.add((SongListInfo) item);
                                    }
                                }
                                // total adds each section's getCount(), not the number of items
                                // kept, so it can differ from the list size. Example: sections
                                // counting 5 and 3 that hold 4 and 2 song lists give a total of 8
                                // with 6 entries.
                                total += section.getCount();
                                temp.addAll(songList);

                            }

                            musicList.setTotal(total);
                            musicList.setList(temp);
                            handleSongLists(musicList);
                        } else {
                            // String.valueOf lets a null msg be logged as the text null.
                            Log.e("艾迦号", String.valueOf(msg));
                            // A SUCCESS state with null data also reaches this switch and takes
                            // the default branch. NET_UNAVAILABLE maps to ERROR_NETWORK. Otherwise
                            // an exact match on one message string gives ERROR_NOT_LOGGED_IN, and
                            // anything else gives ERROR_OTHER.
                            switch (state) {
                                case NET_UNAVAILABLE:
                                    SongListPresenter.this.notifyError(ERROR_NETWORK);
                                    break;
                                default:
                                    if ("未登录".equals(msg)) {
                                        SongListPresenter.this.notifyError(ERROR_NOT_LOGGED_IN);
                                    } else {
                                        SongListPresenter.this.notifyError(ERROR_OTHER);
                                    }
                                    break;
                            }
                        }
                    }
                });
                break;
            case -1:
                request = ArtistNetwork.requestSongLists(source_id, page, size,
                        new LoadListener<KwList<SongListInfo>>() {
                            @Override
                            public void onLoaded(JsonResult<KwList<SongListInfo>> response) {
                                // The success data goes through handleSongLists, so null or empty
                                // data becomes ERROR_EMPTY.
                                if (response.isSuccess()) {
                                    KwList<SongListInfo> musicList = response.getData();
                                    handleSongLists(musicList);
                                } else {
                                    SongListPresenter.this.notifyError(toErrorType(response.getErrorCode()));
                                }
                            }
                        });
                break;
            default:
                notifyError(ERROR_OTHER);
                break;
        }
    }

}
