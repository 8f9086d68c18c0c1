package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.adapter.AlbumAdapter;
import app.adapter.AlbumAdapter2;
import playcontrol.PlayController;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.pagination.playlist.Pagination;
import cn.zenrevik.open.base.SortArtistAlbumType;
import app.playlist.pagination.PlaylistPaginationHelper;
import d9.ArtistSongListView;
import h5.FragmentLauncher;
import navigation.BundleBuilder;
import network.ArtistNetwork;
import network.LoadListener;
import presenter.ArtistSongListPresenter;

/**
 * An artist's page ("artistInfo" argument): the artist's song lists, albums (with play and buy)
 * and album covers above the songs. A song list, album or cover opens its page; an album's play
 * button plays it.
 */
public class ArtistMusicFragment extends OnlineSongsFragment implements ArtistSongListView {
    private final ArtistSongListPresenter songListPresenter = new ArtistSongListPresenter();
    private final List<SongListInfo> songLists = new ArrayList<>();
    private RecyclerView songListRow;
    private AlbumAdapter2 albums;
    private RecyclerView albumRow;
    private AlbumAdapter albumCovers;
    private RecyclerView albumCoverRow;

    private ArtistInfo artist() {
        Serializable artist = getArguments() == null ? null : getArguments().getSerializable("artistInfo");
        return artist instanceof ArtistInfo ? (ArtistInfo) artist : null;
    }

    @Override
    protected void request(int page, int size, LoadListener<KwList<Music>> listener) {
        ArtistNetwork.requestArtistMusics(artist(), SortArtistAlbumType.Hot, page, size, listener);
    }

    @Override
    protected Pagination pagination(int page, int size) {
        return PlaylistPaginationHelper.INSTANCE.createArtistPagination(artist(), page, size);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout header = new LinearLayout(view.getContext());
        header.setOrientation(LinearLayout.VERTICAL);
        songListRow = row(header);
        songListRow.setAdapter(new SongListRowAdapter());
        albumRow = row(header);
        albums = new AlbumAdapter2(this);
        albums.setOnItemClickListener((a, position) -> FragmentLauncher.open(AlbumMusicDetailFragment.class,
                BundleBuilder.create().put("album", albums.getItem(position)).build()));
        albums.setListener((adapter, v, position) -> playAlbum(adapter.getItem(position), position));
        albumRow.setAdapter(albums);
        albumCoverRow = row(header);
        albumCovers = new AlbumAdapter(this);
        albumCovers.setOnItemClickListener((a, position) -> FragmentLauncher.open(AlbumMusicDetailFragment.class,
                BundleBuilder.create().put("album", albumCovers.getItem(position)).build()));
        albumCoverRow.setAdapter(albumCovers);
        getRootLayout().addView(header, 0);
        ArtistInfo artist = artist();
        if (artist != null) {
            songListPresenter.attachView(this);
            songListPresenter.loadSongLists(artist.getId(), 0, 12);
            ArtistNetwork.requestArtistAlbums(artist.getId(), 0, 12, result -> {
                if (getView() != null && result.isSuccess() && result.getData() != null) {
                    albums.setData(result.getData().getList());
                    albumRow.setVisibility(albums.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                    albumCovers.setAlbums(new ArrayList<>(result.getData().getList()), false);
                    albumCoverRow.setVisibility(albumCovers.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    private static RecyclerView row(LinearLayout header) {
        RecyclerView row = new RecyclerView(header.getContext());
        row.setLayoutManager(new LinearLayoutManager(header.getContext(), RecyclerView.HORIZONTAL, false));
        row.setVisibility(View.GONE);
        header.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void playAlbum(AlbumInfo album, int position) {
        albums.setPlayingPosition(position);
        ArtistNetwork.requestAlbumMusics(album, 0, PAGE_SIZE, result -> {
            if (result.isSuccess() && result.getData() != null) {
                PlayController.getInstance().replaceAndPlayFromTouch(result.getData().getList(), 0,
                        PlaylistPaginationHelper.INSTANCE.createAlbumPagination(album, 1, PAGE_SIZE));
            }
        });
    }

    @Override
    public void onSuccess(List<SongListInfo> lists) {
        songLists.clear();
        songLists.addAll(lists);
        songListRow.getAdapter().notifyDataSetChanged();
        songListRow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoading() {
        songListRow.setVisibility(View.GONE);
    }

    /** No song lists (3) or a failed load: the row stays hidden. */
    @Override
    public void onLoadError(int code) {
        songListRow.setVisibility(View.GONE);
    }

    public AlbumAdapter2 getAlbumAdapter() {
        return albums;
    }

    public List<SongListInfo> getSongLists() {
        return songLists;
    }

    @Override
    public void onDestroyView() {
        songListPresenter.onDestroy();
        super.onDestroyView();
    }

    private final class SongListRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_direct, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SongListInfo info = songLists.get(position);
            ((TextView) holder.itemView.findViewById(R.id.text_name)).setText(info.getName());
            holder.itemView.setOnClickListener(v -> FragmentLauncher.open(SongListDetailFragment.class,
                    BundleBuilder.create().put("songlist", info).build()));
        }

        @Override
        public int getItemCount() {
            return songLists.size();
        }
    }
}
