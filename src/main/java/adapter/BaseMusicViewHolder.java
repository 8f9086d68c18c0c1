package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseListAdapter;
import cn.zenrevik.kwmusiccaz.R;

/** The views of one song row (item_music_list): index, name, artist, tags, favourite and download. */
public class BaseMusicViewHolder extends BaseListAdapter.BaseListViewHolder {
    public final TextView indexText;
    public final TextView nameText;
    public final TextView artistText;
    public final ImageView playingIcon;
    public final ImageView tagView;
    public final ImageView qualityIcon;
    public final View favoriteLayout;
    public final TextView favoriteText;
    public final View downloadLayout;
    public final TextView downloadText;

    public BaseMusicViewHolder(View itemView) {
        super(itemView);
        indexText = itemView.findViewById(R.id.text_index);
        nameText = itemView.findViewById(R.id.text);
        artistText = itemView.findViewById(R.id.text_artist);
        playingIcon = itemView.findViewById(R.id.img_play);
        tagView = itemView.findViewById(R.id.img_quality);
        qualityIcon = itemView.findViewById(R.id.img_hires);
        favoriteLayout = itemView.findViewById(R.id.ll_collect);
        favoriteText = itemView.findViewById(R.id.iv_collect);
        downloadLayout = itemView.findViewById(R.id.ll_download);
        downloadText = itemView.findViewById(R.id.iv_download);
    }
}
