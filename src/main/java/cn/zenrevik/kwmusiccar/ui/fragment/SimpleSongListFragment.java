package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MusicListAdapter;
import playcontrol.PlayController;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccar.ui.base.BaseKuwoFragment;
import cn.zenrevik.kwmusiccaz.R;

/** A titled page of songs; a tap plays the page's songs from the tapped one. */
public abstract class SimpleSongListFragment extends BaseKuwoFragment {

    protected MusicListAdapter adapter;
    protected final List<Music> songs = new ArrayList<>();

    public SimpleSongListFragment() {
        setTitleLayoutId(R.layout.fragment_title);
        setContentLayoutId(R.layout.layout_content_local);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = view.findViewById(R.id.rv_content);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MusicListAdapter(this);
        adapter.setSelectable(false);
        adapter.setOnItemClickListener((a, position) -> PlayController.getInstance().play(new ArrayList<>(songs), position));
        list.setAdapter(adapter);
        loadSongs();
    }

    /** Loads the songs, then calls {@link #showSongs}. */
    protected abstract void loadSongs();

    protected void showSongs(List<Music> musics) {
        songs.clear();
        if (musics != null) {
            songs.addAll(musics);
        }
        if (adapter != null) {
            adapter.setData(songs);
        }
    }
}
