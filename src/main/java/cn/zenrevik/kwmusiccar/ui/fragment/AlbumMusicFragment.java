package cn.zenrevik.kwmusiccar.ui.fragment;

import java.io.Serializable;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import network.ArtistNetwork;
import network.LoadListener;

/** An album's songs; the album comes in the "album" argument. */
public class AlbumMusicFragment extends OnlineSongsFragment {
    @Override
    protected void request(int page, int size, LoadListener<KwList<Music>> listener) {
        Serializable album = getArguments() == null ? null : getArguments().getSerializable("album");
        ArtistNetwork.requestAlbumMusics(album instanceof AlbumInfo ? (AlbumInfo) album : null, page, size, listener);
    }
}
