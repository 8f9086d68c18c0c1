package cn.zenrevik.kwmusiccar.ui.fragment;

import java.io.Serializable;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.SongListInfo;
import network.ArtistNetwork;
import network.LoadListener;

/** A song list's songs; the list comes in the "songlist" argument. */
public class SongListDetailFragment extends OnlineSongsFragment {
    @Override
    protected void request(int page, int size, LoadListener<KwList<Music>> listener) {
        Serializable info = getArguments() == null ? null : getArguments().getSerializable("songlist");
        long id = info instanceof SongListInfo ? ((SongListInfo) info).getId() : 0;
        ArtistNetwork.requestSongListMusics(id, page, size, null, listener);
    }
}
