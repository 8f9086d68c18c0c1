package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccaz.R;
import base.BaseListAdapter;
import skin.ResourceManager;

/**
 * Base of the song-row adapters: a {@link BaseListAdapter} bound to the page showing it; a tap on a
 * row reaches the item click listener, and the row of the playing song shows the playing mark.
 */
public abstract class ItemClickListener extends BaseListAdapter {

    public ItemClickListener(Fragment fragment) {
        super(fragment);
    }

    /** Colours the playing row's title with the highlight colour. */
    protected void markPlaying(MusicItemViewHolder holder) {
        holder.titleView.setTextColor(ResourceManager.getInstance().getColor(R.color.search_key));
    }

    /** The views of a song row (item_search_music_result). */
    public static class MusicItemViewHolder extends BaseListViewHolder {
        public final TextView titleView;
        public final TextView indexView;
        public final TextView artistView;
        public final TextView downloadView;
        public final TextView collectView;
        public final View collectContainer;
        public final View downloadContainer;
        public final ImageView lockIcon;
        public final ImageView qualityIcon;
        public final ImageView playingIcon;

        public MusicItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.text);
            indexView = itemView.findViewById(R.id.text_index);
            artistView = itemView.findViewById(R.id.text_artist);
            downloadView = itemView.findViewById(R.id.iv_download);
            collectView = itemView.findViewById(R.id.iv_collect);
            collectContainer = itemView.findViewById(R.id.ll_collect);
            downloadContainer = itemView.findViewById(R.id.ll_download);
            lockIcon = itemView.findViewById(R.id.img_vip);
            qualityIcon = itemView.findViewById(R.id.img_quality);
            playingIcon = itemView.findViewById(R.id.img_play);
        }

        /** The playing row shows the playing mark instead of its number. */
        public void bind(boolean dark, Music music, boolean playing, int position) {
            if (playingIcon != null) {
                playingIcon.setVisibility(playing ? View.VISIBLE : View.GONE);
            }
            if (indexView != null) {
                indexView.setVisibility(playing ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }
}
