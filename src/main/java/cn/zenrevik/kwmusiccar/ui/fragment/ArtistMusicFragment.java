package cn.zenrevik.kwmusiccar.ui.fragment;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import network.ArtistNetwork;

/** The songs of the singer in the "artistInfo" argument, from the catalogue. */
public class ArtistMusicFragment extends SimpleSongListFragment {

    @Override
    protected void loadSongs() {
        Object info = getArguments() == null ? null : getArguments().getSerializable("artistInfo");
        if (!(info instanceof ArtistInfo)) {
            return;
        }
        ArtistNetwork.requestArtistMusics((ArtistInfo) info, null, 0, 100, result -> {
            KwList<Music> page = result != null && result.isSuccess() ? result.getData() : null;
            if (page != null && isAdded()) {
                showSongs(page.getList());
            }
        });
    }
}
