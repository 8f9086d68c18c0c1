/*
 * Shows one book's chapters in a paged list with pull-to-refresh and load-more, either as the
 * online catalogue or as the downloaded chapters, chosen by the isDownload argument, and starts
 * playback through PlayController. The presenter is asked for one page at a time. Each page that
 * arrives goes through onChapterListLoaded, which appends it to chapterBeans, copies saved
 * progress from the history manager onto matching chapters and sets the play button label to play
 * all or a resume label. Player and download observers registered in onViewCreated call
 * refreshChapterList with null, so only progress and the label are recomputed, and a chapter
 * switch pulls in the next page. The adapter shows chapterBeans, and every play request is given
 * that same list, while pendingChapter and firstLoadDownloadTasks carry a resume position across
 * page loads.
 */
package cn.zenrevik.tingshu.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import log.Logger;

import cn.zenrevik.base.util.ActivityUtil;
import cn.zenrevik.base.util.NetworkUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.bean.RecentBean;
import cn.zenrevik.bean.online.BookChargeInfo;
import cn.zenrevik.bean.online.ChapterListInfo;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import cn.zenrevik.changtingkit.mgr.download.DownloadState;
import cn.zenrevik.changtingkit.service.PlayDelegate;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.ListHeaderHelper;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;

import d9.ChapterListView;
import contract.MusicListPage;
import contract.PageHelper;

import presenter.ChapterListPresenter;

import h5.FragmentLauncher;

import java.util.ArrayList;
import java.util.List;

import changting.ChangTingPlayer;

import decoration.SpacingDecoration;

import playcontrol.PlayController;
import app.localmusic.ToastUtils;

import network.ErrorInfo;
import network.HttpRequester;
import network.ResponseCallback;

import b3.BookChargeRequest;
import recycler.BaseKuwoAdapter;
import messaging.DownloadEvents;
import messaging.DownloadManager;
import j2.DownloadStateObserver;
import chapters.ChapterListAdapter;
import tingshuplay.CTPlayControlObserver;
import refresh.RefreshListener;
import modules.LocalDataManager;
import skin.ResourceManager;
import u2.DownloadTask;

/**
 * Acts as the presenter's view, as the retry target of the list header state helper and as a
 * MusicListPage, whose playFrom starts playback at a list position.
 */
public class ChapterListFragment extends BaseMvpFragment<ChapterListView, ChapterListPresenter> implements ChapterListView, ListHeaderHelper.ViewStateListener, MusicListPage {

    private RecyclerView recyclerView;
    private ChapterListAdapter adapter;
    private ListHeaderHelper stateView;
    private BookBean bookBean;
    private BookChargeInfo bookChargeInfo;
    /**
     * Holds every loaded page in request order. It is cleared only when a refresh starts, and the
     * adapter is handed this same list object.
     */
    private List<ChapterBean> chapterBeans = new ArrayList<>();
    /**
     * The info from the most recent page. Its total sets the page limit in loadChapters and
     * whether load-more stays enabled. It is null until the first page arrives.
     */
    private ChapterListInfo chapterListInfo = null;
    /**
     * Zero-based index of the last requested page. It is incremented before a load-more request
     * and stepped back if that request fails.
     */
    private int page = 0;
    private int pageSize = 30;
    private boolean isDownload = false;
    private LinearLayout playLayout;
    private CommonRefreshLayout refreshLayout;
    private TextView playStateText;
    ChapterBean lastChapter = null;//最近切换到的播放章节
    ChapterBean pendingChapter = null;//继续播放章节
    /**
     * A list position that is played once the loaded list is longer than it. It is then reset to
     * -1.
     */
    private int pendingIndex = -1;
    /**
     * A value of -1 means there is no resume position. It is set by row clicks, by saved progress
     * or by the player's current chapter, and it is cleared when playback starts in download mode.
     */
    private int firstLoadDownloadTasks = -1;//本地下载的第一个章节，播放全部的时候播放
    //继续播放第一次获取章节的时候提示继续播放
    private boolean first = true;
    private CommonScrollBar scrollBar;
    //是否是自动播放
    private boolean autoPlay;

    public ChapterListFragment() {
        // The layout must be set here, before the base fragment inflates its view.
        setLayoutResId(R.layout.fragment_search_music_result);
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // The view is attached before the first request. chapterListInfo is still null at this
        // point, so the page-count check below is skipped and page 0 is always requested.
        presenter.attachView(this);
        loadChapters(true);
    }

    private void loadChapters(boolean isRefresh) {
        // A refresh restarts from page 0 and drops the accumulated chapters. A load-more moves on
        // to the next page index.
        if (isRefresh) {
            page = 0;
            chapterBeans.clear();
        } else {
            page++;
        }
        if (chapterListInfo != null) {
            // Example: total 95 with pageSize 30 gives ceil(3.17) = 4 pages, indices 0 to 3. A
            // load-more that reaches page 4 stops here. A known total of 0 gives 0 pages, so even
            // a refresh returns without a request.
            int pageCount = (int) Math.ceil((float) chapterListInfo.getTotal() / pageSize);
            if (page >= pageCount) {
                // Both indicators are closed because this method is reached from either a
                // pull-to-refresh or a load-more.
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                return;
            }
        }
        presenter.loadChapters(bookBean, page, pageSize, isDownload);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onViewCreated, so a destroyed view no longer receives
        // player state changes.
        PlayerStateManager.getInstance().removePlayerStateChangeListener(playerStateListener);
    }

    private void initViews(View root) {
        playStateText = root.findViewById(R.id.text_play_state);
        stateView = new ListHeaderHelper(root, this);
        stateView.showLoading();
        playLayout = root.findViewById(R.id.ll_play);
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button plays from the saved download position in download mode. Online,
                // it goes through the resume logic in playAll.
                if (isDownload) {
                    playAllDownload();
                } else {
                    playAll();
                }
            }
        });
        refreshLayout = root.findViewById(R.id.refreshLayout);
        scrollBar = root.findViewById(R.id.scrollBar);
        recyclerView = root.findViewById(R.id.recycle_view);
        // A one-column grid, so the list behaves as a vertical list. The spacing decoration adds a
        // dimension-based gap between rows.
        KwGridLayoutManager gridLayoutManager = new KwGridLayoutManager(getContext(), 1, KwGridLayoutManager.VERTICAL, false);
        SpacingDecoration decoration = new SpacingDecoration(1, (int) getResources().getDimension(R.dimen.x1));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(decoration);
        adapter = new ChapterListAdapter(this);
        // The adapter is told the mode before it is attached to the RecyclerView.
        adapter.setDownloadMode(isDownload);
        bindRecycler(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                // A direct row click cancels any resume still waiting for a page load, and resets
                // the label to play all.
                pendingChapter = null;
                playStateText.setText(R.string.play_all_text);
                if (isDownload) {
                    // In download mode the clicked position becomes the resume position used by
                    // playAllDownload and by the label logic.
                    firstLoadDownloadTasks = position;
                }
                // A chapter that is within 1000 of its scaled duration restarts at 0. Otherwise it
                // resumes at its stored progress. Example: mDuration 300 gives a threshold of
                // 299000, so mProgress 299500 restarts and mProgress 120000 resumes at 120000.
                if (chapterBeans.get(position).mProgress >= (chapterBeans.get(position).mDuration * 1000) - 1000) {
                    PlayController.getInstance().playBookWithAd(bookBean, chapterBeans, position, 0, isDownload);
                } else {
                    PlayController.getInstance().playBookWithAd(bookBean, chapterBeans, position, chapterBeans.get(position).mProgress, isDownload);
                }

            }
        });
        adapter.setOnDownloadClickListener(new ChapterListAdapter.OnDownloadClickListener() {
            @Override
            public void onDownloadClick(int index) {
                // Downloads need a network. Without one, a toast is shown and nothing is queued.
                if (NetworkUtil.isAvailable()) {
                    ChapterBean bean = adapter.getItem(index);
                    // The task is looked up by mRid. No task adds a new one, a Failed task is
                    // retried, and any other state is reported to the user as already downloaded.
                    DownloadTask task = LocalDataManager.getDownloadManager().findTask(bean.mRid);
                    if (task == null) {
                        prepareDownload(bookBean, bean);
                        LocalDataManager.getDownloadManager().addTask(bookBean, bean, true);
                    } else if (task.status == DownloadState.Failed) {
                        LocalDataManager.getDownloadManager().retryTask(task, true, bookBean, bean);
                    } else {
                        ToastUtils.show("该章节已经下载");
                    }
                } else {
                    ToastUtils.show(getString(R.string.network_error));
                }
            }
        });
        adapter.setOnDeleteClickListener(new ChapterListAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int index) {
                ChapterBean bean = adapter.getItem(index);
                // Only a finished download can be deleted. After a successful delete the list is
                // reloaded from page 0, so the removed chapter drops out of the download view.
                DownloadTask task = LocalDataManager.getDownloadManager().findDownloadedTask(bean.mRid);
                if (task != null && LocalDataManager.getDownloadManager().deleteTask(task)) {
                    ToastUtils.show("已删除");
                    loadChapters(true);
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
        initRefreshLayout();

        ((ImageView) root.findViewById(R.id.img_play_all)).setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.playall));
        // Applies the current deep or shallow theme at once, so the label colour is right before
        // any theme change arrives.
        ChapterListFragment.this.applyTheme(ResourceManager.getInstance().isDeepMode());

    }

    private void initRefreshLayout() {
        refreshLayout.initLayout();
        // The custom scroll bar is hidden for this list. Paging is driven only by the refresh
        // layout's callbacks.
        scrollBar.setVisibility(View.GONE);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the next page and pull-to-refresh restarts from page 0. Both
                // go through the page-limit check in loadChapters.
                loadChapters(false);
            }

            @Override
            public void onRefresh() {
                loadChapters(true);
            }
        });
    }

    @Override
    protected void applyTheme(boolean isDeep) {
        super.applyTheme(isDeep);
        if (isDeep) {
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text), playStateText);
        } else {
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text), playStateText);
        }
        // adapter is null until initViews creates it, so this guard covers theme calls made before
        // that.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadError(int code) {
        // A failure on the first page replaces the list with a state view. Codes 2 and 3 select
        // the network-error and empty views, and any other code selects the generic error view.
        if (page == 0) {
            refreshLayout.finishRefresh(false);
            if (code == 2) {
                stateView.showNetError();
            } else if (code == 3) {
                stateView.showEmpty();
            } else {
                stateView.showError();
            }
        } else {
            // Undoes the increment from loadChapters, so the next load-more asks for the same page
            // again. Example: a failed request for page 2 leaves page at 1, and the retry asks for
            // 2.
            page--;
            refreshLayout.finishLoadMore(false);
            ToastUtils.show("网络异常");
        }
    }

    @Override
    public void onPageShown() {
        PageHelper.handlePageShown(this);
    }

    @Override
    public void onRetry() {
        //再次获取数据
        if (!isDownload) {
            stateView.showLoading();
            loadChapters(true);
        }
    }

    public void onErrorAction() {
    }

    @Override
    protected ChapterListPresenter createPresenter() {
        return new ChapterListPresenter();
    }

    @Override
    public void onChaptersReady(ChapterListInfo info, List<ChapterBean> chapterBeans) {

        // The page is merged first, so autoPlay finds the chapters at position 0.
        onChapterListLoaded(info, chapterBeans);
        if (autoPlay) {
            // The flag is cleared before playing, so later pages and refreshes never start
            // playback again.
            autoPlay = false;
            autoPlay();
        }
    }

    @Override
    public void onChapterInfoLoaded(ChapterListInfo info) {
        if (isDownload) {
            // Download mode shows the chapters carried in the info itself. Online, the info goes
            // to the presenter's charge-aware play path instead.
            onChapterListLoaded(info, info.getChapterBeans());
        } else {
            presenter.playWithCharge(bookBean, info);
        }
    }

    /**
     * Redraws rows when the player state or content type changes, so the playing indicator follows
     * the player. It is registered in onViewCreated.
     */
    private final PlayerStateManager.PlayerStateChangeListener playerStateListener = new PlayerStateManager.PlayerStateChangeListener() {

        @Override
        public void onSeek(int status) {
        }

        @Override
        public void onCoverChanged() {
        }

        @Override
        public void onStateChanged(PlayerState state) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onContentTypeChanged() {
            if (adapter == null) {
                return;
            }
            // The adapter is given the fragment's visibility along with the RecyclerView when
            // updating the playing row.
            adapter.updatePlayingState(recyclerView, isVisible());
        }

    };

    /**
     * Play-control events recompute progress and the label by calling refreshChapterList with
     * null, which appends nothing, and then update the playing row. These callbacks use adapter
     * without a null check, so they rely on initViews having run before onViewCreated registers
     * them.
     */
    private final CTPlayControlObserver downloadStateListener = new CTPlayControlObserver() {
        @Override
        public void onResumed() {
            super.onResumed();
            refreshChapterList(null, false);
            adapter.updatePlayingState(recyclerView, isVisible());
        }

        @Override
        public void onPaused() {
            super.onPaused();
            refreshChapterList(null, false);
            adapter.updatePlayingState(recyclerView, isVisible());
        }

        @Override
        public void onPlayFailed(PlayDelegate.ErrorCode now, long error, long input) {

            adapter.updatePlayingState(recyclerView, isVisible());
        }

        @Override
        public void onPlayStarted(boolean isDownload) {
            super.onPlayStarted(isDownload);
            // The qualified name reads the fragment's mode, not the callback parameter of the same
            // name. Starting playback in download mode clears the stored resume position.
            if (ChapterListFragment.this.isDownload) {
                firstLoadDownloadTasks = -1;
            }
            refreshChapterList(null, false);
            adapter.updatePlayingState(recyclerView, isVisible());
        }

        @Override
        public void onStopped() {
            super.onStopped();
            // After a stop, the last switched-to chapter takes its progress from the saved history
            // before the rows are updated.
            applyLastPlayedProgress();
            adapter.updatePlayingState(recyclerView, isVisible());
        }

        @Override
        public void onChapterSwitched() {
            super.onChapterSwitched();
            // A null current chapter keeps the previous lastChapter, so the last known chapter
            // survives gaps in the player state.
            ChapterBean lastBean = LocalDataManager.getPlayControl().getCurrentChapter();
            if (lastBean != null) {
                lastChapter = lastBean;
            }
            refreshChapterList(null, false);
            // Keeps the list ahead of playback. Example: total 95 with 60 loaded requests the next
            // page on each switch until all 95 are present.
            if (chapterListInfo != null && chapterListInfo.getTotal() > chapterBeans.size()) {
                loadChapters(false);
            }
            adapter.updatePlayingState(recyclerView, isVisible());
        }
    };

    /**
     * Merges newChapters into chapterBeans through the mode-specific progress method, which also
     * sets the label. A null argument only recomputes progress and the label. reset is true only
     * from onChapterListLoaded, where the adapter is given the field list after the merge.
     */
    private void refreshChapterList(List<ChapterBean> chapterBeans, boolean reset) {
        if (isDownload) {
            applyDownloadProgress(chapterBeans);
        } else {
            applyPlayProgress(chapterBeans);
        }
        if (adapter != null) {
            adapter.refresh();

            if (reset) {
                adapter.setData(ChapterListFragment.this.chapterBeans);
            }
        }
    }

    private void onChapterListLoaded(ChapterListInfo info, List<ChapterBean> chapterBeans) {
        if (adapter == null) {
            return;
        }
        // Only a successful page reaches here, so the content view replaces any loading or error
        // state and both indicators are closed.
        stateView.showContent();
        refreshLayout.finishRefresh(true);
        refreshLayout.finishLoadMore(true);
        // The check runs before the merge, so it adds the incoming count to what is already
        // loaded. Example: total 95, 60 loaded and 30 incoming makes 90, so load-more stays on.
        // With 90 loaded and 5 incoming the sum is 95, so it is switched off.
        if (info.getTotal() > this.chapterBeans.size() + chapterBeans.size()) {
            refreshLayout.setLoadMoreEnabled(true);
        } else {
            refreshLayout.finishRefresh(false);
            refreshLayout.setLoadMoreEnabled(false);
        }
        // Stored before the merge, so the progress methods and later page checks see the newest
        // total.
        this.chapterListInfo = info;

        refreshChapterList(chapterBeans, true);

        // A resume requested from playAll is matched by mIndex against the merged list. While no
        // usable match exists, further pages are requested.
        if (pendingChapter != null && this.chapterBeans.size() > 0) {
            int index = -1;
            for (int i = 0; i < this.chapterBeans.size(); i++) {
                if (this.chapterBeans.get(i).mIndex == pendingChapter.mIndex) {
                    index = i;
                    break;
                }
            }
            if (index > 0) {
                PlayController.getInstance().playBookWithAd(bookBean, this.chapterBeans, index, pendingChapter.mProgress, isDownload);
                pendingChapter = null;
            } else {
                loadChapters(false);
            }
        }
        if (pendingIndex > 0 && this.chapterBeans.size() > pendingIndex) {
            PlayController.getInstance().playBookWithAd(bookBean, this.chapterBeans, pendingIndex, 0, isDownload);
            pendingIndex = -1;
        }
        // An empty result, for example a download list with nothing downloaded, shows the empty
        // state instead of a blank list.
        if (this.chapterBeans.isEmpty()) {
            stateView.showEmpty();
        }
    }

    // 在线列表：合并新章节，同步播放进度和播放按钮文案
    private void applyPlayProgress(List<ChapterBean> newChapters) {
        // The book id and saved chapters come from the incoming page's first chapter, or from the
        // loaded list when called with null. If both are empty, the id stays -1 and the saved list
        // stays null.
        long mBookId = -1L;
        List<ChapterBean> chapterBeansLoc = null;
        List<RecentBean> lastRecentBean = null;
        if (newChapters != null && newChapters.size() > 0) {
            mBookId = newChapters.get(0).mBookId;
            chapterBeansLoc = LocalDataManager.getHistoryManager().getSavedChapters(newChapters.get(0));
        } else {
            if (chapterBeans != null && chapterBeans.size() > 0) {
                mBookId = chapterBeans.get(0).mBookId;
                chapterBeansLoc = LocalDataManager.getHistoryManager().getSavedChapters(chapterBeans.get(0));
            }
        }

        lastRecentBean = LocalDataManager.getHistoryManager().getRecentList(mBookId);
        if (chapterBeansLoc != null && chapterBeansLoc.size() > 0) {
            // The saved record at position 0 is the resume candidate. If the player is playing or
            // buffering this same book, the label is play all. Otherwise the first pass shows the
            // resume label whatever the state, and later passes show it only while paused.
            PlayProxy.Status status = LocalDataManager.getPlayControl().getStatus();
            if ((status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING)
                    && chapterBeansLoc.get(0).mBookId == ChangTingPlayer.getInstance().getCurrentChapter().mBookId) {
                playStateText.setText(R.string.play_all_text);
            } else {
                Logger.log("ChapterListFragment", "继续播放 isFirstEnter:" + first + ",state:" + status);
                if (first) {
                    playStateText.setText("继续播放：" + chapterBeansLoc.get(0).mName);
                } else {
                    if (status == PlayProxy.Status.PAUSE) {
                        playStateText.setText("继续播放：" + chapterBeansLoc.get(0).mName);
                    } else {
                        playStateText.setText(R.string.play_all_text);
                    }
                }
                first = false;
            }
        } else if (lastRecentBean != null && lastRecentBean.size() > 0) {
            PlayProxy.Status status = LocalDataManager.getPlayControl().getStatus();
            if ((status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING)
                    && lastRecentBean.get(0).bookId == ChangTingPlayer.getInstance().getCurrentChapter().mBookId) {
                playStateText.setText(R.string.play_all_text);
            } else {
                playStateText.setText("继续播放：" + lastRecentBean.get(0).chapterName);
            }
        }
        if (newChapters != null) {
            // Appended after the label is chosen, so the label depends on the history records
            // rather than on the list contents.
            chapterBeans.addAll(newChapters);
        }
        // Every saved record is checked against every loaded chapter by mRid, and a match copies
        // its progress. Example: 3 saved records against 90 loaded chapters make 270 comparisons.
        if (chapterBeansLoc != null && chapterBeansLoc.size() != 0) {
            for (int k = 0; k < chapterBeansLoc.size(); k++) {
                for (int i = 0; i < chapterBeans.size(); i++) {
                    ChapterBean chapterBean = chapterBeans.get(i);
                    if (chapterBean.mRid == chapterBeansLoc.get(k).mRid) {
                        chapterBean.mProgress = chapterBeansLoc.get(k).mProgress;
                        chapterBeans.set(i, chapterBean);
                    }
                }
            }
        } else {
            // Without saved chapters, only the head of the recent list can supply progress,
            // matched by chapterId against mRid.
            if (lastRecentBean != null && lastRecentBean.size() > 0) {
                for (int i = 0; i < chapterBeans.size(); i++) {
                    ChapterBean chapterBean = chapterBeans.get(i);
                    if (chapterBean.mRid == lastRecentBean.get(0).chapterId) {
                        chapterBean.mProgress = lastRecentBean.get(0).progress;
                        chapterBeans.set(i, chapterBean);
                    }
                }
            }

        }


    }

    /**
     * The download counterpart of applyPlayProgress. It merges progress the same way but also
     * keeps firstLoadDownloadTasks as the resume position, and it sets the label from that
     * position.
     */
    private void applyDownloadProgress(List<ChapterBean> newChapters) {
        long mBookId = -1L;
        List<ChapterBean> chapterBeansLoc = null;
        List<RecentBean> lastRecentBean = null;

        if (newChapters != null && newChapters.size() > 0) {
            mBookId = newChapters.get(0).mBookId;
            chapterBeansLoc = LocalDataManager.getHistoryManager().getSavedChapters(newChapters.get(0));
        } else {
            if (chapterBeans != null && chapterBeans.size() > 0) {
                mBookId = chapterBeans.get(0).mBookId;
                chapterBeansLoc = LocalDataManager.getHistoryManager().getSavedChapters(chapterBeans.get(0));
            }
        }

        lastRecentBean = LocalDataManager.getHistoryManager().getRecentList(mBookId);

        if (newChapters != null) {
            chapterBeans.addAll(newChapters);
        }

        if (chapterBeansLoc != null && !chapterBeansLoc.isEmpty()) {
            for (int k = 0; k < chapterBeansLoc.size(); k++) {
                for (int i = 0; i < chapterBeans.size(); i++) {
                    ChapterBean chapterBean = chapterBeans.get(i);
                    if (chapterBean.mRid == chapterBeansLoc.get(k).mRid) {
                        // The first loaded position that matches a saved record becomes the resume
                        // position, and only while none is set. Records are scanned in saved-list
                        // order, so the earliest saved record with a loaded match wins.
                        if (-1 == firstLoadDownloadTasks) {
                            firstLoadDownloadTasks = i;
                        }
                        chapterBean.mProgress = chapterBeansLoc.get(k).mProgress;
                        chapterBeans.set(i, chapterBean);
                    }
                }
            }
        }

        // A null argument means a player event. The resume position then moves to wherever the
        // player's current chapter sits in the list, if it is there.
        if (newChapters == null) {
            ChapterBean curChapter = ChangTingPlayer.getInstance().getCurrentChapter();
            if (curChapter != null && chapterBeans.size() > 0) {
                for (int i = 0; i < chapterBeans.size(); i++) {
                    if (chapterBeans.get(i).mRid == curChapter.mRid) {
                        firstLoadDownloadTasks = i;
                        break;
                    }
                }
                PlayProxy.Status status = LocalDataManager.getPlayControl().getStatus();
                if ((status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING)) {
                    playStateText.setText(R.string.play_all_text);
                } else {
                    // The position is bounds-checked before it is read for the label. An
                    // out-of-range value is only logged.
                    if (firstLoadDownloadTasks >= 0 && firstLoadDownloadTasks < chapterBeans.size()) {
                        playStateText.setText("继续播放：" + chapterBeans.get(firstLoadDownloadTasks).mName);
                    } else {
                        Logger.i("ChapterListFragment", "updateChapterBeansProgressDownload downloadPlayIndex:" + firstLoadDownloadTasks);
                    }

                }
            }
        }
        // Without saved chapters, progress falls back to the head of the recent list, as in the
        // online path.
        if (chapterBeansLoc == null || chapterBeansLoc.size() == 0) {
            if (lastRecentBean != null && lastRecentBean.size() > 0) {
                for (int i = 0; i < chapterBeans.size(); i++) {
                    ChapterBean chapterBean = chapterBeans.get(i);
                    if (chapterBean.mRid == lastRecentBean.get(0).chapterId) {
                        chapterBean.mProgress = lastRecentBean.get(0).progress;
                        chapterBeans.set(i, chapterBean);
                    }
                }
            }
        }
        // This final block decides the label on every path, so it replaces any label set above.
        // Play all is shown when no valid position exists or when the player is playing that same
        // chapter by mIndex.
        if (firstLoadDownloadTasks >= 0) {
            if (chapterBeans == null || chapterBeans.isEmpty() || firstLoadDownloadTasks >= chapterBeans.size()) {
                playStateText.setText(R.string.play_all_text);
                return;
            }
            PlayProxy.Status status = LocalDataManager.getPlayControl().getStatus();
            if ((status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING)
                    && chapterBeans.get(firstLoadDownloadTasks).mIndex == ChangTingPlayer.getInstance().getCurrentChapter().mIndex) {
                playStateText.setText(R.string.play_all_text);
            } else {
                playStateText.setText("继续播放：" + chapterBeans.get(firstLoadDownloadTasks).mName);
            }

        } else {
            playStateText.setText(R.string.play_all_text);
        }
    }

    // 从本地记录同步最近播放章节的进度
    private void applyLastPlayedProgress() {
        // Nothing is done until a chapter switch has set lastChapter and at least one chapter is
        // loaded.
        if (lastChapter == null) {
            return;
        }
        if (chapterBeans == null || chapterBeans.size() <= 0) {
            return;
        }
        long mBookId = chapterBeans.get(0).mBookId;
        List<ChapterBean> chapterBeansLocal = LocalDataManager.getHistoryManager().getSavedChapters(chapterBeans.get(0));
        // Saved chapters take priority. The first record whose mRid matches supplies the progress.
        // Only when there are none is the head of the recent list used.
        if (null != chapterBeansLocal && chapterBeansLocal.size() != 0) {
            for (int i = 0; i < chapterBeansLocal.size(); i++) {
                if (lastChapter.mRid == chapterBeansLocal.get(i).mRid) {
                    lastChapter.mProgress = chapterBeansLocal.get(i).mProgress;
                    return;
                }
            }
        } else {
            List<RecentBean> lastRecentBean = LocalDataManager.getHistoryManager().getRecentList(mBookId);
            if (lastRecentBean != null && lastRecentBean.size() > 0) {
                if (lastChapter.mRid == lastRecentBean.get(0).chapterId) {
                    lastChapter.mProgress = lastRecentBean.get(0).progress;
                }
            }
        }


    }

    private void autoPlay() {
        // Automatic play always starts at list position 0 with no offset. If no book or no
        // chapters are present, the failure is only logged.
        if (null != bookBean && null != chapterBeans && !chapterBeans.isEmpty()) {
            PlayController.getInstance().playBookWithAd(bookBean, chapterBeans, 0, 0, isDownload);
        } else {
            Logger.log("ChapterListFragment", "autoPlay failed, bookBean:" + bookBean + " chapterBeans:" + chapterBeans);
        }
    }

    /**
     * Online play-all tries to resume. If this book is already playing or buffering, it restarts
     * at position 0. If this book is the current one but idle, it resumes the first saved record.
     * For another book it resumes from saved chapters, then from the recent list, then from
     * position 0.
     */
    private void playAll() {

        ChapterBean curChapter = ChangTingPlayer.getInstance().getCurrentChapter();
        if (curChapter != null && chapterBeans.size() > 0) {
            PlayProxy.Status status = LocalDataManager.getPlayControl().getStatus();

            if (((status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING)
                    && chapterBeans.get(0).mBookId == curChapter.mBookId)) {
                PlayController.getInstance().playBookWithAd(bookBean, chapterBeans, 0, 0, isDownload);
                pendingChapter = null;
            } else if (chapterBeans.get(0).mBookId == curChapter.mBookId) {
                List<ChapterBean> chapterBeansLocal = LocalDataManager.getHistoryManager().getSavedChapters(chapterBeans.get(0));
                if (chapterBeansLocal != null && chapterBeansLocal.size() > 0) {
                    int CurentPlayIndex = -1;
                    for (int i = 0; i < chapterBeans.size(); i++) {
                        if (chapterBeans.get(i).mIndex == chapterBeansLocal.get(0).mIndex) {
                            CurentPlayIndex = i;
                            break;
                        }
                    }
                    // If the saved chapter's mIndex is beyond the last loaded chapter, the next
                    // page is requested and the chapter is parked in pendingChapter.
                    // onChapterListLoaded then plays it once it is loaded.
                    if (chapterBeans.get(chapterBeans.size() - 1).mIndex < chapterBeansLocal.get(0).mIndex) {
                        loadChapters(false);
                        pendingChapter = chapterBeansLocal.get(0);
                    } else if (CurentPlayIndex >= 0) {
                        PlayController.getInstance().playBookWithAd(bookBean, chapterBeans, CurentPlayIndex, chapterBeansLocal.get(0).mProgress, isDownload);
                        pendingChapter = null;
                    } else {
                        PlayController.getInstance().playBookWithAd(bookBean, chapterBeans, 0, 0, isDownload);
                        pendingChapter = null;
                    }

                }
            } else if (chapterBeans.get(0).mBookId != curChapter.mBookId) {
                List<ChapterBean> chapterBeansLocal = LocalDataManager.getHistoryManager().getSavedChapters(chapterBeans.get(0));
                if (chapterBeansLocal != null && chapterBeansLocal.size() > 0) {
                    int pageIndex = chapterBeans.size();
                    // pageIndex here is the loaded count, so this reads the last loaded chapter.
                    // Example: loaded mIndex values end at 30 and the saved mIndex is 45, so
                    // another page is requested before resuming.
                    if (chapterBeans.get(pageIndex - 1).mIndex < chapterBeansLocal.get(0).mIndex) {
                        loadChapters(false);
                        pendingChapter = chapterBeansLocal.get(0);
                    } else {
                        // When the saved mIndex falls inside the loaded range but matches no
                        // chapter, the loop ends without starting playback.
                        for (int i = 0; i < chapterBeans.size(); i++) {
                            if (chapterBeans.get(i).mIndex == chapterBeansLocal.get(0).mIndex) {
                                PlayController.getInstance().playBookWithAd(bookBean, chapterBeans, i, chapterBeansLocal.get(0).mProgress, isDownload);
                                pendingChapter = null;
                                break;
                            }
                        }
                    }
                } else {
                    //从最近播放中获取首播下表
                    List<RecentBean> lastRecentBean = LocalDataManager.getHistoryManager().getRecentList(chapterBeans.get(0).mBookId);
                    if (lastRecentBean != null && !lastRecentBean.isEmpty()) {
                        RecentBean recBean = lastRecentBean.get(0);
                        if (recBean != null) {
                            // recBean.index is used directly as a list position. When it reaches
                            // the loaded count, another page is requested. This branch only
                            // updates an existing pendingChapter and never creates one.
                            if (chapterBeans.size() <= recBean.index) {
                                loadChapters(false);
                                if (null != pendingChapter) {
                                    pendingChapter.mIndex = recBean.index;
                                    pendingChapter.mProgress = recBean.progress;
                                }
                            } else {
                                PlayController.getInstance().playBookWithAd(bookBean, chapterBeans, recBean.index, recBean.progress, isDownload);
                                pendingChapter = null;
                            }
                        }
                    } else {
                        //没有最近播放数据播放
                        PlayController.getInstance().playBookWithAd(bookBean, chapterBeans, 0, 0, isDownload);
                    }
                }
            }
        } else if (curChapter == null) {
            // With no current chapter in the player, play-all simply starts at position 0 whenever
            // chapters are loaded.
            if (chapterBeans != null && chapterBeans.size() > 0) {
                PlayController.getInstance().playBookWithAd(bookBean, chapterBeans, 0, 0, isDownload);
                pendingChapter = null;
            }
        }

    }

    /**
     * Reacts to download events. Status changes and chapter updates redraw the rows, and the other
     * callbacks are ignored.
     */
    DownloadStateObserver downloadObserver = new DownloadStateObserver() {
        @Override
        public void onTaskStatusChanged(DownloadTask task) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onChapterUpdated(ChapterBean chapterBean, int code, String msg) {
            Logger.i("kuwolog", "IChangTingDownloadObserver_SingleAddResult:" + code + "msg:" + msg);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // The charge prompt appears only while TingShuAlbumDetailFragment is on top, and only
            // for a chapter whose mPayType is 0 and whose result code is -5, -6 or -7.
            if (FragmentLauncher.isTop(TingShuAlbumDetailFragment.class)) {
                if (chapterBean.mPayType == 0 && (code == -5
                        || code == -6
                        || code == -7)) {
                    BookChargeRequest bookChargeRequest = new BookChargeRequest();
                    bookChargeRequest.setBookId(chapterBean.mBookId);
                    // The callback's parameter is the BookChargeInfo for the book, despite its
                    // name. isVIP chooses between the VIP dialog and a purchase-needed toast, and
                    // a null result shows nothing.
                    HttpRequester.request(bookChargeRequest, new ResponseCallback<BookChargeInfo>() {
                        @Override
                        public void onResult(ErrorInfo errorInfo, BookChargeInfo
                                chapterBean) {
                            if (chapterBean != null) {
                                if (chapterBean.isVIP) {
                                    ActivityUtil.showVipDialog(MainActivity.getMainActivity(), false);
                                } else {
                                    ToastUtils.show(getResources().getString(R.string.tips_need_buy_book));
                                }
                            }
                        }
                    });
                }

            }
        }

        @Override
        public void onTaskListChanged(List<DownloadTask> list) {

        }

        @Override
        public void onTaskFinished(DownloadTask task) {

        }

        @Override
        public void onTaskAdded(DownloadTask task) {

        }

    };

    // 添加下载任务前的处理，当前无操作
    private void prepareDownload(final BookBean book, final ChapterBean bean) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Both download-manager observers are detached in onDestroy, while the player state
        // listener is removed in onDestroyView.
        DownloadManager.getInstance().attach(DownloadEvents.PLAY_CONTROL, downloadStateListener);
        DownloadManager.getInstance().attach(DownloadEvents.DOWNLOAD, downloadObserver);
        PlayerStateManager.getInstance().addPlayerStateChangeListener(playerStateListener);
    }

    @Override
    public void playFrom(int position) {
        // Out-of-range positions, or a missing book or list, are ignored silently rather than
        // passed to the player.
        if (null != bookBean && chapterBeans != null && position >= 0 && chapterBeans.size() > position) {
            PlayController.getInstance().playBookWithAd(bookBean, chapterBeans, position, 0, isDownload);
        }
    }

    /**
     * Download play-all resumes at the stored position. A missing or out-of-range position resets
     * it to 0 and plays from the start.
     */
    private void playAllDownload() {
        if (chapterBeans == null || chapterBeans.isEmpty()) {
            return;
        }
        int curIndex = firstLoadDownloadTasks;
        if (curIndex < 0 || curIndex >= chapterBeans.size()) {
            firstLoadDownloadTasks = 0;
            PlayController.getInstance().playBookWithAd(bookBean, chapterBeans, 0, 0, isDownload);

        } else {
            ChapterBean downloadchapterBean = chapterBeans.get(curIndex);
            ChapterBean chapterBean = ChangTingPlayer.getInstance().getCurrentChapter();

            if (chapterBean != null && chapterBeans.size() > 0) {
                Logger.log("ChapterListFragment", "onclickPlayAllDownload " + chapterBean + "playIndex:" + curIndex);

                PlayProxy.Status status = LocalDataManager.getPlayControl().getStatus();

                // If the player is already playing the stored chapter, matched by mIndex, play
                // restarts at position 0 and the stored position is reset. Otherwise the stored
                // chapter resumes at its progress.
                if ((status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING)) {
                    if (downloadchapterBean.mIndex == chapterBean.mIndex) {
                        firstLoadDownloadTasks = 0;
                        PlayController.getInstance().playBookWithAd(bookBean, chapterBeans, 0, 0, isDownload);
                    } else {
                        PlayController.getInstance().playBookWithAd(bookBean, chapterBeans, curIndex, downloadchapterBean.mProgress, isDownload);
                    }
                } else {
                    PlayController.getInstance().playBookWithAd(bookBean, chapterBeans, curIndex, downloadchapterBean.mProgress, isDownload);
                }
            } else if (chapterBean == null && chapterBeans.size() > 0) {
                PlayController.getInstance().playBookWithAd(bookBean, chapterBeans, curIndex, downloadchapterBean.mProgress, isDownload);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Observers are detached only here, so they keep receiving events between onDestroyView
        // and onDestroy.
        DownloadManager.getInstance().detach(DownloadEvents.PLAY_CONTROL, downloadStateListener);
        DownloadManager.getInstance().detach(DownloadEvents.DOWNLOAD, downloadObserver);
        if (refreshLayout != null) {
            // The refresh layout is released only if initViews created it.
            refreshLayout.release();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All arguments are optional. A bookBean or bookChargeInfo of the wrong type is ignored,
        // and isDownload defaults to false.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("bookBean") && bundle.getParcelable("bookBean") instanceof BookBean) {
                bookBean = (BookBean) bundle.getParcelable("bookBean");
            }
            if (bundle.containsKey("bookChargeInfo") && bundle.getSerializable("bookChargeInfo") instanceof BookChargeInfo) {
                bookChargeInfo = (BookChargeInfo) bundle.getSerializable("bookChargeInfo");
            }
            if (bundle.containsKey("isDownload")) {
                isDownload = bundle.getBoolean("isDownload");
            }
            // autoPlay is honoured only on a fresh creation, so recreating the fragment from saved
            // state does not start playback again.
            if (savedInstanceState == null && bundle.containsKey("autoPlay")) {
                autoPlay = bundle.getBoolean("autoPlay");
            } else {
                autoPlay = false;
            }
        }
    }
}
