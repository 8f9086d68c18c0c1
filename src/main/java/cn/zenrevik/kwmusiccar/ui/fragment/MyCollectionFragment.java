package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import playcontrol.PlayController;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.statistics.SourceType;
import h5.FragmentLauncher;
import player.AppPlayer;

/** My favourites (the favourite-songs list); a tap plays the list from that song. */
public class MyCollectionFragment extends BaseKuwoFragment {

    public static void open(SourceType parent) {
        String title = ListType.LIST_MY_FAVORITE.getName();
        FragmentLauncher.launchWithArgs(MyCollectionFragment.class,
                createArguments(title, SourceType.makeSourceTypeWithRoot(parent).appendChild(title)));
    }

    public MyCollectionFragment() {
        setTitleLayoutId(R.layout.fragment_title_noaction);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<Music> musics = AppPlayer.getListManager().getMusics(ListType.LIST_MY_FAVORITE.getId());
        if (musics == null || musics.isEmpty()) {
            TextView empty = new TextView(getContext());
            empty.setText("还没有收藏歌曲");
            getRootLayout().addView(empty);
            return;
        }
        for (int i = 0; i < musics.size(); i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            row.setText(musics.get(i).name);
            row.setOnClickListener(v -> PlayController.getInstance().playList(musics, index));
            getRootLayout().addView(row);
        }
    }
}
