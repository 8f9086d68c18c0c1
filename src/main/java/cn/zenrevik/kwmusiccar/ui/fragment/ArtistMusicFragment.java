package cn.zenrevik.kwmusiccar.ui.fragment;

import java.io.Serializable;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import network.ArtistNetwork;
import network.LoadListener;

/** An artist's songs; the artist comes in the "artistInfo" argument. */
public class ArtistMusicFragment extends OnlineSongsFragment {
    @Override
    protected void request(int page, int size, LoadListener<KwList<Music>> listener) {
        Serializable artist = getArguments() == null ? null : getArguments().getSerializable("artistInfo");
        ArtistNetwork.requestArtistMusics(artist instanceof ArtistInfo ? (ArtistInfo) artist : null, null, page, size, listener);
    }
}
