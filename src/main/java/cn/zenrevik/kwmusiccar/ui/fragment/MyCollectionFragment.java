package cn.zenrevik.kwmusiccar.ui.fragment;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.statistics.SourceType;
import h5.FragmentLauncher;

/** My favourites (the favourite-songs list); a tap plays the list from that song. */
public class MyCollectionFragment extends SavedListFragment {

    public static void open(SourceType parent) {
        String title = ListType.LIST_MY_FAVORITE.getName();
        FragmentLauncher.launchWithArgs(MyCollectionFragment.class,
                createArguments(title, SourceType.makeSourceTypeWithRoot(parent).appendChild(title)));
    }

    public MyCollectionFragment() {
        super(ListType.LIST_MY_FAVORITE, "还没有收藏歌曲");
    }
}
