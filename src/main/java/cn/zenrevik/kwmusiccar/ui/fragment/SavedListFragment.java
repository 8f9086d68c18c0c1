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
import player.AppPlayer;

/** The songs of one of the user's saved lists, a row each; a tap plays the list from that song. */
abstract class SavedListFragment extends BaseKuwoFragment {
    private final ListType listType;
    private final String emptyText;

    SavedListFragment(ListType listType, String emptyText) {
        this.listType = listType;
        this.emptyText = emptyText;
        setTitleLayoutId(R.layout.fragment_title_noaction);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<Music> musics = AppPlayer.getListManager().getMusics(listType.getId());
        if (musics == null || musics.isEmpty()) {
            TextView empty = new TextView(getContext());
            empty.setText(emptyText);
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
