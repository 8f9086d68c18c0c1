/*
 * Loads the songs of a HiRes zone for the page through two network steps. loadZoneByCode fetches
 * the zone list and finds the zone with the requested code. loadZone then gathers that zone's
 * module ids, asks for their songs and appends each successful result to musicList before calling
 * view.onSuccess. An empty result or an unmatched code reports ERROR_EMPTY, and a nonzero server
 * code is converted with toErrorType. Callbacks that arrive after the view is detached are
 * dropped.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresmusics;

import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.statistics.SourceType;

import presenter.BasePresenter;

import network.ArtistNetwork;
import network.ModuleNetwork;

import request.PageRequest;

import java.util.ArrayList;
import java.util.List;

import model.JsonResult;

import app.localmusic.MusicUtils;

class HiResMusicPresenter extends BasePresenter<HiResMusicView> {
    /**
     * Holds each zone-list request that has been started.
     */
    private final List<PageRequest> requestList = new ArrayList<>();
    /**
     * The live list that the fragment reads directly for display and playback. Only loadZone
     * clears it.
     */
    private final List<Music> musicList = new ArrayList<>();
    private SourceType sourceType;

    /**
     * SUCCESS appends instead of replacing, so songs accumulate until the next loadZone clears the
     * list. An empty batch reports ERROR_EMPTY and adds nothing. States other than LOADING and
     * SUCCESS go to notifyRequestState.
     */
    private void onModuleResult(QukuRequestState state, String message, List<Music> data) {
        HiResMusicView view = getView();
        if (view == null) {
            return;
        }
        switch (state) {
            case LOADING:
                super.showLoading();
                break;
            case SUCCESS:
                if (data.size() == 0) {
                    notifyError(ERROR_EMPTY);
                    return;
                }

                // Stamps the page's SourceType on the songs before they join the list, so anything
                // played from it carries this page as its source.
                addToPlayQueue(data);

                this.musicList.addAll(data);

                view.onSuccess();
                break;
            default:
                notifyRequestState(state);
                break;
        }
    }

    private void onZoneResult(String zoneCode, JsonResult res) {
        HiResMusicView view = getView();
        if (view == null) {
            return;
        }
        int errCode = res.getCode();
        if (errCode == 0) {
            List<HiResZone> data = (List<HiResZone>) res.getData();
            if (data.size() == 0) {
                notifyError(ERROR_EMPTY);
                return;
            }

            // The first zone whose code equals zoneCode wins. If the codes are "3" and "15" and
            // zoneCode is "15", the second zone is loaded.
            for (HiResZone zone : data) {
                if (zone.getCode().equals(zoneCode)) {
                    loadZone(zone);
                    return;
                }
            }

            notifyError(ERROR_EMPTY);
        } else {
            int errorType = BasePresenter.toErrorType(errCode);
            notifyError(errorType);
        }
    }

    private void requestModules(List<Long> mids) {
        ModuleNetwork.requestModuleMusics(mids, this::onModuleResult);
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    protected void addToPlayQueue(List<Music> list) {
        MusicUtils.setSourceTypeForMusics(list, getSourceType(), true);
    }

    public List<Music> getMusicList() {
        return musicList;
    }

    /**
     * Clears the previous songs before the request, so an old zone's songs never mix with the new
     * one. A zone with no modules sends an empty id list.
     */
    public void loadZone(HiResZone hiResZone) {
        super.showLoading();
        this.musicList.clear();
        List<Long> mids = new ArrayList<>();
        for (HiResZone.HiResModule module : hiResZone.getModules()) {
            mids.add(module.getId());
        }
        requestModules(mids);
    }

    /**
     * Requires an attached view, otherwise nothing is requested. Loading shows immediately, and
     * the zone list answer continues in onZoneResult.
     */
    public void loadZoneByCode(String zoneCode) {
        HiResMusicView view = getView();
        if (view == null) {
            return;
        }
        view.showLoading();

        PageRequest request = ArtistNetwork.requestHiResZones((res) -> {
            onZoneResult(zoneCode , res);
        });
        requestList.add(request);
    }

    @Override
    public void detachView() {
        super.detachView();
    }
}
