package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A song list shown as a tab: the list page of {@link LocalMusicListFragment} without its title
 * bar (the tab row above names it). The tab's "key_musiclist_type" argument picks the list.
 */
public class MusicListFragment extends LocalMusicListFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && !args.containsKey("type")) {
            args.putInt("type", args.getInt("key_musiclist_type", 0));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (hasTitleBar() && getRootLayout() != null && getRootLayout().getChildCount() > 1) {
            getRootLayout().getChildAt(0).setVisibility(View.GONE);
        }
    }
}
