/*
 * Shows a paged grid of artists for an id and index string taken from the arguments, and opens an
 * artist's song page on tap. The refresh layout drives loading: pull-to-refresh calls
 * loadData(true), which clears the accumulated list, and load-more calls loadData(false), with the
 * page index supplied by the base class. Replies come back through onLoadSuccess, which appends
 * the page and stops paging once the list size equals the reported total, or through
 * onStateChanged on failure. onViewCreated builds the grid, adapter and state header, and
 * onDestroyView drops the header and list view. The artist list itself is kept, so a recreated
 * view shows it again. Column changes are observed from onViewCreated until onDestroyView.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import grid.ColumnChangeListener;
import grid.ColumnObserver;
import grid.GridLayoutCalculator;
import grid.GridParams;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.util.AccessibilityHelper;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ScreenUtils;
import cn.zenrevik.kwmusiccar.ui.ListHeaderHelper;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseOnlineListFragment;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.statistics.SourceType;

import adapter.ArtistAdapter;
import app.delegate.AppDelegate;
import app.delegate.ThemeManager;
import helper.AutoFitGridHelper;
import app.localmusic.ToastUtils;

import stats.MusicLogger;

import contract.ArtistChildView;

import recycler.BaseKuwoAdapter;

import h5.FragmentLauncher;

import log.Logger;

import decoration.SpacingDecoration;

import presenter.ArtistChildPresenter;

import refresh.RefreshListener;

import re.StatsManager;

import java.util.ArrayList;
import java.util.List;

public class ArtistChildDetailFragment extends BaseOnlineListFragment<ArtistChildView, ArtistChildPresenter, ArtistInfo> implements ArtistChildView, ListHeaderHelper.ViewStateListener, ColumnChangeListener {
    private RecyclerView recyclerView;
    private ArtistAdapter adapter;
    private ListHeaderHelper headerHelper;
    private CommonScrollBar scrollBar;
    private CommonRefreshLayout refreshLayout;
    /**
     * Read in onCreate from the "id" argument, or -1 if the arguments have no such key.
     */
    private int artistId;
    /**
     * Read in onCreate from the "mIndex" argument, or an empty string if absent; it is sent to the
     * presenter unchanged.
     */
    private String index;
    /**
     * Artists from every page loaded so far. It outlives the view and is cleared only by a
     * refresh.
     */
    private List<ArtistInfo> artists = new ArrayList<>();
    private int pageSize = 24;
    private String logTag = "ArtistChildDetailFragment";

    public ArtistChildDetailFragment() {
        setLayoutResId(R.layout.only_recycleview);
    }

    /**
     * Wires pull-to-refresh and load-more to loadData. It runs at the end of onViewCreated, after
     * refreshLayout and scrollBar have been found.
     */
    private void initRefresh() {
        refreshLayout.setup();
        refreshLayout.setScrollBar(scrollBar);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }

            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

    }

    private ArtistAdapter getAdapter() {
        return adapter;
    }

    /**
     * Large screens get 3 columns and other screens 4.
     */
    private int getSpanCount(boolean isLargeScreen) {
        return isLargeScreen ? 3 : 4;
    }

    /**
     * Called by AutoFitGridHelper in the night-mode layout. The reported value is passed as both
     * item width and height.
     */
    private void onColumnsChanged(Integer newValue) {
        adapter.setItemSize(newValue, newValue);
    }

    /**
     * Sizes items for the fixed-column grid on screens that are not large. It takes the container
     * width, subtracts the list padding, and lets GridLayoutCalculator fit square covers into
     * spanCount columns. The result holds the width at index 0 and the height at index 1.
     */
    private void updateItemViewSize(int spanCount, boolean isLargeScreen) {
        if (isLargeScreen) {
            return;
        }
        if (adapter == null) {
            return;
        }
        int parentSize = 0;
        ViewGroup parent = getContainer();
        // Before layout the container has no width yet, so the screen width minus the player panel
        // and a margin is used instead.
        if (parent == null || parent.getWidth() == 0) {
            parentSize = ScreenUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.big_player_width) - getResources().getDimensionPixelSize(R.dimen.x51);
            Logger.debug(logTag, "updateItemViewSize-[no parent width]-parentSize:" + parentSize);
        } else {
            parentSize = parent.getWidth();
            Logger.debug(logTag, "updateItemViewSize-parentSize:" + parentSize);
        }
        int availableWidth = parentSize - getResources().getDimensionPixelSize(R.dimen.only_recycleview_h_padding);
        float itemSize = getResources().getDimensionPixelOffset(R.dimen.book_classic_item_cover_size);
        int[] wh = GridLayoutCalculator.calculate(new GridParams() {
            @Override
            public int getSpacing() {
                return getResources().getDimensionPixelSize(GridLayoutCalculator.SPACING_RES);
            }

            @Override
            public int getCoverSize() {
                return (int) itemSize;
            }

            @Override
            public int getAvailableWidth() {
                return availableWidth;
            }

            @Override
            public int getColumnCount() {
                return spanCount;
            }

            @Override
            public float getAspectRatio() {
                // An aspect ratio of 1 asks the calculator for square items.
                return 1f;
            }
        });
        Logger.debug(logTag, "updateItemViewSize-w:" + wh[0] + " h:" + wh[1]);
        adapter.setItemSize(wh[0], wh[1]);
    }

    @Override
    public void applyTheme(boolean dark) {
        super.applyTheme(dark);
        if (headerHelper != null) {
            headerHelper.refreshTheme();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        presenter.attachView(this);

    }


    @Override
    public void onStateChanged(int state) {
        // On the first page pull-to-refresh is turned off and the header shows the state: 2 is
        // no network, 3 is empty, anything else is an error. On later pages any state stops the
        // refresh indicator and shows a toast.
        if (getPageIndex() == 0) {
            // A first-page failure turns pull-to-refresh off; a later successful load turns it
            // back on.
            refreshLayout.setRefreshEnabled(false);
            if (state == 2) {
                headerHelper.showNetError();
            } else if (state == 3) {
                headerHelper.showEmpty();
            } else {
                headerHelper.showError();
            }
        } else {
            refreshLayout.setRefreshing(false);
            ToastUtils.show("网络异常");
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        Logger.info("kuwolog", this.getClass().getSimpleName() + "@"
                + getFragmentId() + " onFragmentPause");
        if (getView() != null) {
            getView().requestFocus();
        }
        // Pause and resume are forwarded to the adapter only if the view has already created it.
        ArtistAdapter artistAdapter = getAdapter();
        if (artistAdapter != null) {
            artistAdapter.onPause();
        }

    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        Logger.info("kuwolog", this.getClass().getSimpleName() + "@"
                + getFragmentId() + " onFragmentResume"+artistId+"--"+index);
        ArtistAdapter artistAdapter = getAdapter();
        if (artistAdapter != null) {
            artistAdapter.onResume();
        }
    }

    @Override
    protected void loadData(boolean refresh) {
        super.loadData(refresh);
        // The page index is read after the base class has handled the request.
        int page = getPageIndex();
        if (refresh) {
            // Clearing on refresh makes the next reply replace the list instead of adding to it.
            this.artists.clear();
        }
        presenter.loadArtists(artistId, index, page, pageSize);
    }

    @Override
    public void onLoadSuccess(KwList<ArtistInfo> artistInfoKwList) {
        super.onLoadSuccess(artistInfoKwList);
        headerHelper.hideLoading();
        refreshLayout.setRefreshing(false);
        // Re-enables pull-to-refresh after a first-page failure had turned it off.
        refreshLayout.setRefreshEnabled(true);
        List<ArtistInfo> artists = artistInfoKwList.getList();
        this.artists.addAll(artists);
        // Example: with a reported total of 50 and pages of 24, the sizes go 24, 48 and then 50,
        // so only the third reply turns load-more off.
        if (this.artists.size() == artistInfoKwList.getTotal()) {
            refreshLayout.setHasMore(false);
        } else {
            refreshLayout.setHasMore(true);
        }
        // The adapter always receives the whole accumulated list.
        adapter.setData(this.artists);
    }

    @Override
    public void onRefresh() {
        headerHelper.init();
        loadData(true);
    }

    @Override
    protected ArtistChildPresenter createPresenter() {
        return new ArtistChildPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before the view exists, so the first loadData already has the
        // id and index.
        if (getArguments() != null) {
            artistId = getArguments().getInt("id", -1);
            index = getArguments().getString("mIndex", "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshLayout != null) {
            refreshLayout.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call at the end of onViewCreated.
        ColumnObserver.unregister(this);
        // the next view (back from the back stack) builds its own grid and state views
        headerHelper = null;
        recyclerView = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skips setup if it has already run since the last onDestroyView.
        if (headerHelper != null) return;
        headerHelper = new ListHeaderHelper(view, this);
        headerHelper.init();

        if (recyclerView == null) {
            recyclerView = view.findViewById(R.id.recycle);
            AccessibilityHelper.setup(recyclerView, 2);
            AppDelegate appDelegate = ThemeManager.appDelegate;
            appDelegate.getCarModeController().attachTo(recyclerView);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            scrollBar = view.findViewById(R.id.scrollBar);
            adapter = new ArtistAdapter(this);
            // Night mode uses an auto-fit grid whose column count follows the cover width and
            // spacing, with the right padding set equal to the left. Other modes use a fixed
            // column count with sizes from updateItemViewSize.
            if (appDelegate.isNightModeEnabled()) {
                recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                        recyclerView.getPaddingLeft(),recyclerView.getPaddingBottom());
                int width = getResources().getDimensionPixelOffset(R.dimen.auto_fit_grid_recycler_cover_width);
                int columnSpace = (int) getResources().getDimension(R.dimen.auto_fit_grid_recycler_column_space);
                int rowSpace = (int) getResources().getDimension(R.dimen.auto_fit_grid_recycler_row_space);
                new AutoFitGridHelper(recyclerView, width,
                        columnSpace, rowSpace, this::onColumnsChanged);
            } else {
                boolean isLargeScreen = DeviceUtils.isLargeScreen();
                int spanCount = getSpanCount(isLargeScreen);
                updateItemViewSize(spanCount, isLargeScreen);
                KwGridLayoutManager gridLayoutManager = new KwGridLayoutManager(getContext(), spanCount, 1, false);
                // The car-mode controller may supply its own decoration; if it returns null, plain
                // spacing is used.
                RecyclerView.ItemDecoration itemDecoration = appDelegate.getCarModeController().getItemDecoration(5, DeviceUtils.isLargeScreen());
                if (itemDecoration == null) {
                    itemDecoration = new SpacingDecoration(4,
                            (int) getResources().getDimension(R.dimen.x29), true);
                }
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.addItemDecoration(itemDecoration);
            }
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Every scroll state change is reported under the ARTIST_LIST name.
                    StatsManager.instance.reportScroll(2, "ARTIST_LIST", newState);
                }
            });
        }
        // The adapter is given the kept list, so a recreated view shows the artists already
        // loaded.
        recyclerView.setAdapter(adapter);
        adapter.setData(this.artists);
        adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                // Only ArtistInfo items open a page; any other item type is ignored.
                if (adapter.getItem(position) instanceof ArtistInfo) {
                    BaseQukuItem artistInfo = (ArtistInfo) adapter.getItem(position);
                    String name = SourceType.makeNoEmptyStr(artistInfo.getName());
                    SourceType sourceType = SourceType.makeSourceTypeWithRoot(
                            getSourceRoot()).appendChild(name);
                    // The child page gets the artist's name as title, a source path extended with
                    // that name, and the artist itself. The same path is logged as an OPEN_PAGE
                    // event.
                    Bundle bundle = BaseKuwoFragment.createArguments(name, sourceType);
                    bundle.putSerializable("artistInfo", artistInfo);
                    FragmentLauncher.launch(ArtistMusicFragment.class, bundle);
                    MusicLogger.logEvent(sourceType.generatePath(), "OPEN_PAGE");
                }
            }
        });
        initRefresh();
        // Column changes are delivered only while the view exists; onDestroyView unregisters.
        ColumnObserver.register(this);
    }

}
