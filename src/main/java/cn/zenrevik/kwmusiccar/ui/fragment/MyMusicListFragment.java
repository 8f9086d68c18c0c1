package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccaz.R;
import player.AppPlayer;

/** The signed-in user's own song lists (the lists that are none of the app's fixed lists), with their song counts. */
public class MyMusicListFragment extends BaseKuwoFragment {

    public MyMusicListFragment() {
        setTitleLayoutId(R.layout.fragment_title_noaction);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int shown = 0;
        for (String name : AppPlayer.getListManager().getListNames()) {
            if (isFixedList(name)) {
                continue;
            }
            List<?> songs = AppPlayer.getListManager().getMusics(name);
            TextView row = new TextView(getContext());
            row.setText(name + " (" + (songs == null ? 0 : songs.size()) + ")");
            getRootLayout().addView(row);
            shown++;
        }
        if (shown == 0) {
            TextView empty = new TextView(getContext());
            empty.setText("还没有自建歌单");
            getRootLayout().addView(empty);
        }
    }

    private static boolean isFixedList(String name) {
        for (ListType type : ListType.values()) {
            if (type.getId().equals(name) && type != ListType.LIST_USER_CREATE) {
                return true;
            }
        }
        return false;
    }
}
