package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseListAdapter;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccaz.R;

/** The views of one song row: index, name, artist, quality tag, favourite and download buttons. */
public class SongViewHolder extends BaseListAdapter.BaseListViewHolder {
    public final TextView indexView;
    public final TextView musicNameView;
    public final TextView singerNameView;
    public final ImageView musicTag;
    public final ImageView playingView;
    public final View barView;
    public final View like_btn;
    public final TextView favouriteBtn;
    public final View download_btn;
    public final TextView downloadBtn;

    public SongViewHolder(View itemView) {
        super(itemView);
        indexView = itemView.findViewById(R.id.text_index);
        musicNameView = itemView.findViewById(R.id.text);
        singerNameView = itemView.findViewById(R.id.text_artist);
        musicTag = itemView.findViewById(R.id.img_quality);
        playingView = itemView.findViewById(R.id.img_play);
        barView = itemView.findViewById(R.id.iv_mv);
        like_btn = itemView.findViewById(R.id.ll_collect);
        favouriteBtn = itemView.findViewById(R.id.iv_collect);
        download_btn = itemView.findViewById(R.id.ll_download);
        downloadBtn = itemView.findViewById(R.id.iv_download);
    }

    /** Marks the row of the song now playing: its playing icon replaces the index. */
    public void bind(boolean isDeep, Music music, boolean showCurrPlay, int position) {
        itemView.setSelected(showCurrPlay);
        if (playingView != null) {
            playingView.setVisibility(showCurrPlay ? View.VISIBLE : View.GONE);
        }
        indexView.setVisibility(showCurrPlay ? View.INVISIBLE : View.VISIBLE);
    }
}
