package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccaz.R;

/** A song row (item_search_music_result) under the names MusicResultAdapter gives its views. */
public class MusicViewHolder extends ItemClickListener.MusicItemViewHolder {
    public final TextView actionView;
    public final View actionLayout;
    public final TextView favoriteView;
    public final View favoriteLayout;
    public final ImageView qualityView;
    public final View moreView;

    public MusicViewHolder(@NonNull View itemView) {
        super(itemView);
        actionView = downloadView;
        actionLayout = downloadContainer;
        favoriteView = collectView;
        favoriteLayout = collectContainer;
        qualityView = qualityIcon;
        moreView = itemView.findViewById(R.id.iv_more);
    }

    public void updatePlayState(boolean deep, Music music, boolean playing, int position) {
        bind(deep, music, playing, position);
    }
}
