package cn.zenrevik.kwmusiccar.ui.fragment;

import cn.zenrevik.base.bean.Music;

import java.util.List;

/** Song rows of a billboard or a song list: "name - artist"; a tap reports the row. */
class SongRowsAdapter extends TextRowsAdapter<Music> {
    final List<Music> songs = items;

    void add(List<Music> more) {
        int from = songs.size();
        songs.addAll(more);
        notifyItemRangeInserted(from, more.size());
    }

    @Override
    String label(Music song) {
        return song.name + " - " + song.artist;
    }
}
