package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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

/** Recently played songs (the recent-plays list); a tap plays the list from that song. */
public class RecentListFragment extends BaseKuwoFragment {

    public static void open() {
        String title = ListType.LIST_RECENTLY_PLAY.getName();
        FragmentLauncher.launchWithArgs(RecentListFragment.class,
                createArguments(title, SourceType.makeSourceTypeWithRoot(null).appendChild(title)));
    }

    public RecentListFragment() {
        setTitleLayoutId(R.layout.fragment_title_noaction);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<Music> musics = AppPlayer.getListManager().getMusics(ListType.LIST_RECENTLY_PLAY.getId());
        LinearLayout root = getRootLayout();
        if (musics == null || musics.isEmpty()) {
            TextView empty = new TextView(getContext());
            empty.setText("暂无最近播放");
            root.addView(empty);
            return;
        }
        for (int i = 0; i < musics.size(); i++) {
            final int index = i;
            TextView row = new TextView(getContext());
            row.setText(musics.get(i).name);
            row.setOnClickListener(v -> PlayController.getInstance().playList(musics, index));
            root.addView(row);
        }
    }
}
