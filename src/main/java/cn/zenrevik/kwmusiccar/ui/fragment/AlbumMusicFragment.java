package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

import app.localmusic.ArtistClickHelper;
import cn.zenrevik.kwmusiccaz.R;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import network.ArtistNetwork;
import network.LoadListener;

/** An album's songs; the album comes in the "album" argument. */
public class AlbumMusicFragment extends OnlineSongsFragment {
    /** The album's artist button: one artist opens the artist's page, several let the user pick. */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Serializable album = getArguments() == null ? null : getArguments().getSerializable("album");
        Button artist = new Button(view.getContext());
        artist.setId(R.id.text_artist);
        artist.setText(album instanceof AlbumInfo ? ((AlbumInfo) album).getArtist() : null);
        artist.setOnClickListener(v -> new ArtistClickHelper(this).onAlbumClick(album instanceof AlbumInfo ? (AlbumInfo) album : null));
        ((ViewGroup) view.findViewById(R.id.layout_play_header)).addView(artist);
    }

    @Override
    protected void request(int page, int size, LoadListener<KwList<Music>> listener) {
        Serializable album = getArguments() == null ? null : getArguments().getSerializable("album");
        ArtistNetwork.requestAlbumMusics(album instanceof AlbumInfo ? (AlbumInfo) album : null, page, size, listener);
    }
}
