/*
 * Shows a paged grid of artists drawn from the user's local music data. The artists are selected
 * by the list type taken from the arguments. `onCreate` reads the type. `onViewCreated` builds the
 * grid and registers three event listeners, which `onDestroyView` unregisters. Every load goes
 * through `requestArtists`, which asks the presenter for one page. The presenter answers through
 * `onArtistsLoaded` or `onArtistLoadFinished`, and these update the shared list, the page index
 * and the pull-to-refresh state. Tapping an artist opens either that artist's songs or a local
 * song list, depending on the list type.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import b4.EventBusHelper;
import b4.GridLayoutCalculator;
import b4.GridLayoutSpec;
import b4.TabVisibilityListener;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ScreenUtils;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.ListHeaderHelper;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.statistics.SourceType;

import app.adapter.ArtistResultAdapter;

import page.PageHelper;
import page.MusicListPage;
import d9.ArtistResultView;

import recycler.BaseKuwoAdapter;

import presenter.ArtistResultPresenter;

import f8.EventIds;

import navigation.BundleBuilder;
import h5.FragmentLauncher;

import java.util.ArrayList;
import java.util.List;

import m3.EventCenter;
import m3.MessageTypes;
import m3.MusicListListener;

import n3.SimpleMusicListListener;
import n3.LocalMusicObserver;

import o3.MusicListObserver;

import decoration.SpacingDecoration;

import q5.RefreshCallback;

import re.StatsManager;

import app.localmusic.MusicUtils;
import app.localmusic.AutoFitGridHelper;

import app.delegate.ThemeManager;

public class LocalArtistResultFragment extends BaseMvpFragment<ArtistResultView, ArtistResultPresenter> implements ArtistResultView, ListHeaderHelper.ViewStateListener, MusicListPage, TabVisibilityListener {
    /**
     * Created in `initViews`; `applyGridSize` and `showArtists` skip their adapter work while it
     * is still null.
     */
    private ArtistResultAdapter adapter;
    /**
     * Accumulates every page received since the last refresh, and is passed as a whole to the
     * adapter on each update.
     */
    private List<ArtistInfo> artistList = new ArrayList<>();
    private ListHeaderHelper headerHelper;
    private String keyword;
    /**
     * Read from the arguments in `onCreate`; stays -1 when there are none, and then
     * `playlistListener` never reacts.
     */
    private int musicListType = -1;
    /**
     * Zero-based page sent to the presenter; advanced only when a loaded page leaves the list
     * short of the reported total.
     */
    private int pageIndex = 0;
    private int pageSize = 30;
    /**
     * Records whether the pending request was a refresh, so `onArtistsLoaded` knows to clear the
     * list before appending.
     */
    private boolean refreshing;

    private CommonRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommonScrollBar scrollBar;
    /**
     * Any item action on the event bus reloads the artists from the first page.
     */
    private MusicListListener downloadListener = new SimpleMusicListListener() {
        @Override
        public void onItemAction(BaseQukuItem item, boolean remove) {
            LocalArtistResultFragment.this.requestArtists(true);
        }
    };
    private final MusicListObserver playlistListener = new MusicListObserver() {
        // Reacts by list type: 12 only for the list named "download.finish", 16 only for the one
        // list name compared below, 19 only when both change lists are null; other types never
        // reload.
        @Override
        public void onMusicListChanged(String listName, List<Music> addList, List<Music> delList) {
            int i = LocalArtistResultFragment.this.musicListType;
            if (i != 12) {
                if (i != 16) {
                    if (i == 19 && addList == null && delList == null) {
                        LocalArtistResultFragment.this.requestArtists(true);
                        return;
                    }
                    return;
                } else if (listName.equals("我喜欢听")) {
                    LocalArtistResultFragment.this.requestArtists(true);
                    return;
                } else {
                    return;
                }
            }
            if (listName.equals("download.finish")) {
                LocalArtistResultFragment.this.requestArtists(true);
            }
        }
    };
    /**
     * Any local-music change reloads from the first page.
     */
    private final LocalMusicObserver favoriteListener = new LocalMusicObserver() {
        @Override
        public void onLocalChanged() {
            LocalArtistResultFragment.this.requestArtists(true);
        }
    };

    public LocalArtistResultFragment() {
        setLayoutResId(R.layout.local_only_recycleview);
    }

    /**
     * Binds the scroll bar and routes pull-down to a full reload and pull-up to the next page.
     */
    private void setupRefreshLayout() {
        this.refreshLayout.reset();
        this.refreshLayout.bindScrollBar(this.scrollBar);
        this.refreshLayout.setRefreshListener(new RefreshCallback() {
            @Override
            public void onRefresh() {
                LocalArtistResultFragment.this.requestArtists(true);
            }

            @Override
            public void onLoadMore() {
                LocalArtistResultFragment.this.requestArtists(false);
            }
        });
    }

    /**
     * Only the non-tablet count reaches `applyGridSize`, which returns at once on tablets.
     */
    private int getColumnCount(boolean isTablet) {
        return isTablet ? 3 : 4;
    }

    /**
     * Gives covers equal width and height, as measured by the auto-fit helper.
     */
    private void setAdapterSize(Integer coverSize) {
        this.adapter.setCoverSize(coverSize.intValue(), coverSize.intValue());
    }

    /**
     * The adapter must exist before `applyGridSize` runs, or no cover size is set. The layout
     * manager and decoration take their span count from the same `getColumnCount` value.
     */
    private void initViews(View view) {
        this.headerHelper = new ListHeaderHelper(view, this);
        this.headerHelper.showLoading();
        this.refreshLayout = view.findViewById(R.id.refreshLayout);
        this.scrollBar = view.findViewById(R.id.scrollBar);
        this.recyclerView = view.findViewById(R.id.recycle);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                StatsManager.instance.logScroll(2, "ARTIST_LIST", newState);
                if (LocalArtistResultFragment.this.scrollCallback != null) {
                    LocalArtistResultFragment.this.scrollCallback.onScrolled(newState);
                }
            }
        });
        this.adapter = new ArtistResultAdapter(this);
        // Auto-fit mode widens the right padding and lets `AutoFitGridHelper` report the cover
        // size. Otherwise the span count is fixed and the size is computed once here.
        if (ThemeManager.instance.isAutoFit()) {
            int paddingRight = (int) getResources().getDimension(R.dimen.auto_fit_grid_recycler_local_padding_right);
            this.recyclerView.setPadding(this.recyclerView.getPaddingLeft(), this.recyclerView.getPaddingTop(), paddingRight, this.recyclerView.getPaddingBottom());
            new AutoFitGridHelper(this.recyclerView, getResources().getDimensionPixelOffset(R.dimen.auto_fit_grid_recycler_cover_width), (int) getResources().getDimension(R.dimen.auto_fit_grid_recycler_column_space), (int) getResources().getDimension(R.dimen.auto_fit_grid_recycler_row_space), coverSize -> setAdapterSize(coverSize));
        } else {
            boolean isTablet = DeviceUtils.isTablet();
            int spanCount = getColumnCount(isTablet);
            applyGridSize(spanCount, isTablet);
            KwGridLayoutManager layoutManager = new KwGridLayoutManager(getContext(), spanCount, 1, false);
            SpacingDecoration spcItemDecoration = new SpacingDecoration(spanCount, (int) getResources().getDimension(R.dimen.x10), true);
            this.recyclerView.setLayoutManager(layoutManager);
            this.recyclerView.addItemDecoration(spcItemDecoration);
        }
        this.recyclerView.setAdapter(this.adapter);
        bindRecycler(this.recyclerView);
        this.adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int poi) {
                // Only `ArtistInfo` rows navigate; other item types are ignored.
                if (adapter.getItem(poi) instanceof ArtistInfo) {
                    ArtistInfo item = (ArtistInfo) adapter.getItem(poi);
                    String name = SourceType.makeNoEmptyStr(item.getName());
                    Bundle bundle = BaseKuwoFragment.buildArgs(name, SourceType.makeSourceTypeWithRoot(LocalArtistResultFragment.this.getSourceType()).appendChild(name));
                    bundle.putSerializable("artistInfo", item);
                    // Type 16 opens the artist's own song page with the whole `ArtistInfo`. Other
                    // types set `pageTitle` first, then open a local song list keyed by type and
                    // tapped position.
                    if (LocalArtistResultFragment.this.musicListType == 16) {
                        FragmentLauncher.launch(ArtistMusicFragment.class, bundle);
                        return;
                    }
                    LocalArtistResultFragment localArtistResultFragment = LocalArtistResultFragment.this;
                    localArtistResultFragment.pageTitle = SourceType.makeNoEmptyStr(item.getName());
                    FragmentLauncher.launch(LocalMusicListFragment.class, BundleBuilder.builder().withTitle(LocalArtistResultFragment.this.pageTitle).withSource(SourceType.makeSourceTypeWithRoot(LocalArtistResultFragment.this.getSourceType()).appendChild(LocalArtistResultFragment.this.pageTitle)).put("type", LocalArtistResultFragment.this.musicListType).put("pos", poi).put("title", LocalArtistResultFragment.this.pageTitle).put("clearMusicTag", Boolean.TRUE).build());
                }
            }
        });
        setupRefreshLayout();
    }

    /**
     * A refresh resets the page index to 0 before the call; a load-more reuses the index left by
     * the last successful page.
     */
    private void requestArtists(boolean refresh) {
        this.refreshing = refresh;
        if (refresh) {
            this.pageIndex = 0;
        }
        ((ArtistResultPresenter) this.presenter).loadArtists(this.musicListType, this.keyword, this.pageIndex, this.pageSize);
    }

    /**
     * Falls back to the empty header when the list is empty, even if the adapter is still null.
     */
    private void showArtists(List<ArtistInfo> list) {
        ArtistResultAdapter artistResultAdapter = this.adapter;
        if (artistResultAdapter != null) {
            artistResultAdapter.setArtists(list);
        }
        if (list.size() <= 0) {
            this.headerHelper.showEmpty();
        } else {
            this.headerHelper.showContent();
        }
    }

    /**
     * Computes the cover size from the container width, item dimensions and spacing. It uses the
     * recycler width once laid out, or the screen width minus a margin before that.
     */
    private void applyGridSize(final int columnCount, boolean isTablet) {
        int contentWidth;
        final float itemWidth;
        final float itemHeight;
        if (isTablet || this.adapter == null) {
            return;
        }
        // Fall back to the screen width while the list has not been laid out yet
        if (getRecyclerView() == null || getRecyclerView().getWidth() == 0) {
            contentWidth = ScreenUtils.getScreenWidth() - getResources().getDimensionPixelSize(R.dimen.x51);
        } else {
            contentWidth = getRecyclerView().getWidth();
        }
        final int contentWidth2 = contentWidth;
        itemWidth = (float) getResources().getDimensionPixelOffset(R.dimen.search_result_artist_w);
        itemHeight = (float) getResources().getDimensionPixelOffset(R.dimen.search_result_artist_h);
        int[] gridSize = GridLayoutCalculator.calculate(new GridLayoutSpec() {
            @Override
            public int getColumnCount() {
                return columnCount;
            }

            @Override
            public int getItemWidth() {
                return (int) itemWidth;
            }

            @Override
            public int getContainerWidth() {
                return contentWidth2;
            }

            @Override
            public int getSpacing() {
                return LocalArtistResultFragment.this.getResources().getDimensionPixelSize(R.dimen.x24);
            }

            // Returns width over height; for example, 200 by 250 pixels gives 0.8. It falls back
            // to 1.0 when either dimension is zero, so the division never sees a zero height.
            @Override
            public float getAspectRatio() {
                float f = itemHeight;
                if (0.0f == f || 0.0f == itemWidth) {
                    return 1.0f;
                }
                return itemWidth / f;
            }
        });
        // `calculate` returns width at index 0 and height at index 1.
        this.adapter.setCoverSize(gridSize[0], gridSize[1]);
    }

    @Override
    protected void onTabVisible(boolean visible) {
        super.onTabVisible(visible);
        if (headerHelper != null) {
            headerHelper.onThemeChanged();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // The view is attached before the first request so the presenter has a target for its
        // callback.
        super.onInitData(savedInstanceState);
        ((ArtistResultPresenter) this.presenter).attachView(this);
        requestArtists(true);
    }

    @Override
    public void onArtistLoadFinished(int state) {
        if (this.pageIndex == 0) {
            this.refreshLayout.setRefreshing(false);
            if (state == 2) {
                this.headerHelper.showError();
            } else if (state == 3) {
                this.artistList.clear();
                showArtists(this.artistList);
            } else {
                this.headerHelper.showNoNetwork();
            }
        } else {
            this.refreshLayout.setLoadingMore(false);
            showErrorState(state);
        }
    }

    @Override
    public void onEmptyHint() {
    }

    /** A next page did not come: the rows already shown stay, and the user is told why. */
    private void showErrorState(int state) {
        // State 3 is the same value the first-page branch treats as empty, so it raises no toast
        // here.
        if (state != 3) {
            app.localmusic.ToastUtils.show(R.string.network_error);
        }
    }

    @Override
    public void onLoginStateChanged() {
        PageHelper.handleLoginStateChanged(this);
    }

    @Override
    public void onArtistsLoaded(KwList<ArtistInfo> data) {
        this.refreshLayout.setLoadingMore(false);
        this.refreshLayout.setRefreshing(false);
        this.headerHelper.showContent();
        List<ArtistInfo> listData = data.getList();
        if (this.refreshing) {
            this.artistList.clear();
        }
        this.artistList.addAll(listData);
        if (this.artistList.size() == data.getTotal()) {
            this.refreshLayout.setHasMore(false);
        } else {
            this.pageIndex++;
            this.refreshLayout.setHasMore(true);
        }
        showArtists(this.artistList);
    }

    @Override
    public void onRefreshRequested() {
        this.headerHelper.showLoading();
        requestArtists(true);
    }

    @Override
    public String getTabName() {
        return "LocalArtistTab";
    }

    @Nullable
    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Override
    protected ArtistResultPresenter createPresenter() {
        return new ArtistResultPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle b) {
        super.onCreate(b);
        Bundle args = getArguments();
        if (args != null) {
            this.musicListType = args.getInt("key_musiclist_type", -1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CommonRefreshLayout commonRefreshLayout = this.refreshLayout;
        if (commonRefreshLayout != null) {
            commonRefreshLayout.release();
        }
        EventCenter.getInstance().unregister(EventIds.QUKU_ITEM, this.downloadListener);
        EventCenter.getInstance().unregister(MessageTypes.MUSIC_LIST, this.playlistListener);
        EventCenter.getInstance().unregister(EventIds.LOCAL_MUSIC, this.favoriteListener);
        EventBusHelper.unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Type 16 starts a throttled cloud sync before the views are built.
        if (this.musicListType == 16) {
            MusicUtils.syncCloudThrottled();
        }
        initViews(view);
        // Registered after `initViews`, so a reload triggered by an event always finds the adapter
        // and header in place.
        EventCenter.getInstance().register(EventIds.QUKU_ITEM, this.downloadListener);
        EventCenter.getInstance().register(MessageTypes.MUSIC_LIST, this.playlistListener);
        EventCenter.getInstance().register(EventIds.LOCAL_MUSIC, this.favoriteListener);
        EventBusHelper.register(this);
    }
}
