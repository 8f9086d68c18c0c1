package cn.zenrevik.kwmusiccar.ui.fragment;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.statistics.SourceType;
import h5.FragmentLauncher;

/** Recently played songs (the recent-plays list); a tap plays the list from that song. */
public class RecentListFragment extends SavedListFragment {

    public static void open() {
        String title = ListType.LIST_RECENTLY_PLAY.getName();
        FragmentLauncher.launchWithArgs(RecentListFragment.class,
                createArguments(title, SourceType.makeSourceTypeWithRoot(null).appendChild(title)));
    }

    public RecentListFragment() {
        super(ListType.LIST_RECENTLY_PLAY, "暂无最近播放");
    }
}
