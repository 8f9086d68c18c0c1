/*
 * Lists local music groups, such as disk folders, as a single-column list and opens the chosen
 * one. `loadLocalLists` rebuilds the shown rows from the scanner's path lists each time a list is
 * added, removed or renamed, or an event fires. Events arrive from the music-list channel, which
 * is served by this fragment itself, and from the local-music channel, which is served by
 * `playlistListener`. Both are registered in `onViewCreated` and unregistered in `onDestroyView`.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.IntParser;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.ListHeaderHelper;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.statistics.SourceType;

import app.adapter.LocalPathAdapter;

import page.PageHelper;
import page.MusicListPage;

import recycler.BaseKuwoAdapter;

import f8.EventIds;

import java.util.ArrayList;
import java.util.List;

import m3.MessageTypes;
import m3.EventCenter;

import n3.LocalDataListener;
import n3.LocalMusicObserver;

import decoration.SpacingDecoration;

import app.localmusic.LocalMusicScanUtils;

import h5.FragmentLauncher;
import navigation.BundleBuilder;

import skin.ResourceManager;

public class LocalFragment extends LazyLoadFragment implements LocalDataListener, ListHeaderHelper.ViewStateListener, MusicListPage {
    private LocalPathAdapter adapter = null;
    private RecyclerView recyclerView;
    private ListHeaderHelper statusView;

    /**
     * Keeps only lists whose name passes `IntParser.isValidName`, then shows the empty header when
     * none remain. It needs `adapter` and `statusView`, which `onViewCreated` creates before its
     * first call.
     */
    private void loadLocalLists() {
        List<MusicList> showList = new ArrayList<>();
        for (MusicList list : LocalMusicScanUtils.getInstance().getPathLists()) {
            if (IntParser.isValidName(list.getName())) {
                showList.add(list);
            }
        }
        this.adapter.setLists(showList);
        if (showList.size() <= 0) {
            this.statusView.showEmpty();
        } else {
            this.statusView.showContent();
        }
    }

    public LocalFragment() {
        setLayoutResId(R.layout.layout_content_local);
    }

    @Override
    public void onResumeHint() {
    }

    @Override
    protected void onTabVisible(boolean visible) {
        super.onTabVisible(visible);
        if (statusView != null) {
            statusView.onThemeChanged();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNameChanged(String name) {
        loadLocalLists();
    }

    @Override
    public void onMusicListChanged(String name, List<Music> add, List<Music> del) {
        if (add == null && del == null) {
            loadLocalLists();
        }
    }

    @Override
    public void onDataRefresh() {
        super.onDataRefresh();
        loadLocalLists();
    }

    @Override
    public void onLoginStateChanged() {
        PageHelper.handleLoginStateChanged(this);
    }

    @Override
    public void onListRenamed(String oldName, String newName) {
        loadLocalLists();
    }

    @Override
    public void onListStateChanged() {
    }

    @Override
    public void onListAdded(String name) {
        loadLocalLists();
    }

    @Override
    public void onRefreshRequested() {
        this.statusView.showLoading();
        loadLocalLists();
    }

    @Override
    public void onListRemoved(String name) {
        loadLocalLists();
    }

    @Override
    public String getTabName() {
        return "LocalSRCTab";
    }

    @Override
    public void onStateReset() {
    }

    /**
     * Unregisters the same two listeners registered in `onViewCreated`.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventCenter.getInstance().unregister(MessageTypes.MUSIC_LIST, this);
        EventCenter.getInstance().unregister(EventIds.LOCAL_MUSIC, this.playlistListener);
    }

    private final LocalMusicObserver playlistListener = new LocalMusicObserver() {
        @Override
        public void onLocalChanged() {
            loadLocalLists();
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventCenter.getInstance().register(MessageTypes.MUSIC_LIST, this);
        EventCenter.getInstance().register(EventIds.LOCAL_MUSIC, this.playlistListener);
        this.recyclerView = view.findViewById(R.id.rv_content);
        this.statusView = new ListHeaderHelper(view, this);
        // One span, so each music group takes a full row.
        KwGridLayoutManager layoutManager = new KwGridLayoutManager(getContext(), 1, 1, false);
        this.recyclerView.setLayoutManager(layoutManager);
        bindRecycler(this.recyclerView);
        this.adapter = new LocalPathAdapter(getContext());
        SpacingDecoration spcItemDecoration = new SpacingDecoration(1, (int) getResources().getDimension(R.dimen.x1));
        this.recyclerView.addItemDecoration(spcItemDecoration);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (LocalFragment.this.scrollCallback != null) {
                    LocalFragment.this.scrollCallback.onScrolled(newState);
                }
            }
        });
        loadLocalLists();
        this.adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int poi) {
                if (adapter instanceof LocalPathAdapter) {
                    // `showName` supplies both the page title and the source path segment for
                    // either destination.
                    MusicList localPathList = (MusicList) ((LocalPathAdapter) adapter).getItem(poi);
                    LocalFragment localFragment = LocalFragment.this;
                    localFragment.pageTitle = SourceType.makeNoEmptyStr(localPathList.getShowName());
                    SourceType bakType = SourceType.makeSourceTypeWithRoot(LocalFragment.this.getSourceType()).appendChild(LocalFragment.this.pageTitle);
                    // Disk folders other than the default local music list open as a path listing
                    if (localPathList.getListType() != ListType.LIST_LOCAL_DISK || localPathList.getShowName().equals("本地音乐")) {
                        // `pos` is the group's index in `getGroupLists()`, not the tapped row. It
                        // is -1 if the group is not in that list.
                        FragmentLauncher.launch(LocalMusicListFragment.class, BundleBuilder.builder().withTitle(LocalFragment.this.pageTitle).withSource(bakType).put("type", 18).put("pos", LocalMusicScanUtils.getInstance().getGroupLists().indexOf(localPathList)).put("title", LocalFragment.this.pageTitle).put("clearMusicTag", Boolean.TRUE).build());
                        return;
                    }
                    // Other disk folders pass their file path, so the folder contents are listed
                    // from disk.
                    FragmentLauncher.launch(PathListFragment.class, BundleBuilder.builder().withTitle(LocalFragment.this.pageTitle).withSource(bakType).put("type", 18).put("title", LocalFragment.this.pageTitle).put("path", localPathList.getPath()).build());
                }
            }
        });
        // Applies the current theme once at creation, reusing the tab-visibility hook that
        // refreshes the header and rows.
        onTabVisible(ResourceManager.getInstance().isThemeEnabled());
    }
}
