package cn.zenrevik.kwmusiccar.ui.fragment;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.Music;
import recycler.BaseKuwoAdapter;

import java.util.ArrayList;
import java.util.List;

/** Song rows of a billboard or a song list: "name - artist"; a tap reports the row. */
class SongRowsAdapter extends BaseKuwoAdapter {
    final List<Music> songs = new ArrayList<>();

    void add(List<Music> more) {
        int from = songs.size();
        songs.addAll(more);
        notifyItemRangeInserted(from, more.size());
    }

    @Override
    public Music getItem(int position) {
        return songs.get(position);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @NonNull
    @Override
    public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(16, 16, 16, 16);
        return new BaseKuwoViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Music song = songs.get(position);
        ((TextView) holder.itemView).setText(song.name + " - " + song.artist);
    }
}
