package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.statistics.SourceType;
import h5.FragmentLauncher;
import navigation.BundleBuilder;

/**
 * My favourites (the favourite-songs list); a tap plays the list from that song. The row above
 * the songs opens the favourite song lists.
 */
public class MyCollectionFragment extends SavedListFragment {
    private static final String SONG_LISTS = "收藏的歌单";

    public static void open(SourceType parent) {
        String title = ListType.LIST_MY_FAVORITE.getName();
        FragmentLauncher.launchWithArgs(MyCollectionFragment.class,
                createArguments(title, SourceType.makeSourceTypeWithRoot(parent).appendChild(title)));
    }

    public MyCollectionFragment() {
        super(ListType.LIST_MY_FAVORITE, "还没有收藏歌曲");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView songLists = new TextView(getContext());
        songLists.setText(SONG_LISTS);
        songLists.setOnClickListener(v -> FragmentLauncher.open(CategorySongListFragment.class, BundleBuilder.create()
                .put(CategorySongListFragment.KEY_SOURCE, 16).setTitle(SONG_LISTS).build()));
        getRootLayout().addView(songLists, 1);
    }
}
