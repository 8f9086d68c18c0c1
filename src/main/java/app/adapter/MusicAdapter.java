/*
 * Binds a list of songs into rows that show an index, title, artist, badges and a download label,
 * and marks the song that is now playing. Each bind reads the theme, the player state and the
 * song's flags, so a refresh is enough to follow theme or playback changes. onCreateViewHolder
 * picks the row layout from the screen orientation. Download taps only go to the listener set
 * through setDownloadListener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.localmusic.MusicUtils;
import recycler.BaseKuwoAdapter;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.uilib.IconFontTextView;
import cn.zenrevik.base.util.AccessibilityHelper;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.service.PlayProxy;
import player.AppPlayer;
import skin.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends BaseKuwoAdapter {
    private List<Music> items = new ArrayList<>();
    private OnDownloadListener downloadListener;

    public MusicAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MusicViewHolder viewHolder = (MusicViewHolder) holder;
        final Music music = getItem(position);
        // A null entry hides its row and skips the rest of the binding. Because holders are
        // reused, the next non-null bind makes the row visible again.
        if (music == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        ViewUtils.setVisibility(View.VISIBLE, viewHolder.downloadView);
        if (ResourceManager.getInstance().isDeepMode()) {
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text_c1), viewHolder.titleView, viewHolder.indexView);
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text_c2), viewHolder.artistView, viewHolder.downloadView);
        } else {
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text), viewHolder.titleView, viewHolder.indexView);
            ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text_c2), viewHolder.downloadView, viewHolder.artistView);
        }
        viewHolder.titleView.setText(music.name);
        AccessibilityHelper.setContentDescription(viewHolder.itemView, music.name);
        AccessibilityHelper.markAsTitle(viewHolder.titleView);
        // The vertical layout shows the artist without the leading " - " separator used in the
        // horizontal one.
        viewHolder.artistView.setText((DeviceUtils.isVerticalScreen() ? "" : " - ") + music.artist);
        // The index is one-based: position 0 shows "1".
        viewHolder.indexView.setText((position + 1) + "");
        AccessibilityHelper.setContentDescription(viewHolder.indexView, viewHolder.indexView.getContext().getString(R.string.accessibility_index, (position + 1) + ""));
        // The VIP badge is hidden for free, local or already-paid songs and shown for all others.
        if (music.isFree() || music.isLocal() || music.isPaid()) {
            viewHolder.vipView.setVisibility(View.GONE);
        } else {
            viewHolder.vipView.setVisibility(View.VISIBLE);
        }

        if (music.isHiRes()) {
            viewHolder.hiresView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hiresView.setVisibility(View.GONE);
        }
        // For the song now playing, the playing indicator takes the place of the index number.
        if (PlayerStateManager.getInstance().isNowPlayingMusic(music)) {
            viewHolder.indexView.setVisibility(View.GONE);
            viewHolder.playView.setVisibility(View.VISIBLE);
            PlayProxy.Status status = AppPlayer.getInstance().getStatus();
            // Buffering counts as playing, so the animation runs in both states; any other state
            // shows the static frame.
            if (status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING) {
                viewHolder.playView.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.anim_page_playing));
                // The cast relies on anim_page_playing being an animation drawable;
                // setOneShot(false) makes it loop.
                AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.playView.getDrawable();
                animationDrawable.setOneShot(false);
                animationDrawable.start();
            } else {
                viewHolder.playView.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.gif_00000));
            }
        } else {
            viewHolder.indexView.setVisibility(View.VISIBLE);
            viewHolder.playView.setVisibility(View.GONE);
            // Rows that are not playing also reset the image to the static frame, so a recycled
            // row does not keep an animation.
            viewHolder.playView.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.gif_00000));
        }
        viewHolder.buttonLayout.setVisibility(View.VISIBLE);
        viewHolder.collectView.setVisibility(View.GONE);
        viewHolder.downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it may be set or replaced after rows are
                // bound; with no listener set, the tap does nothing.
                if (downloadListener != null) {
                    downloadListener.onDownload(music);
                }
            }
        });
        AccessibilityHelper.setContentDescriptionRes(viewHolder.downloadView, R.string.download);
        // The checks run in order and the first match wins. A locally available song shows the
        // downloaded label even if it is paid. Next, paid songs get the pay label and songs that
        // are not free to download get the VIP label. All other songs get the plain download
        // label.
        if (MusicUtils.isLocallyAvailable(music)) {
            viewHolder.downloadView.setText(R.string.play_download_success);
        } else if (music.isPaid()) {
            viewHolder.downloadView.setText(R.string.play_download_pay);
        } else if (!music.isFreeDownload()) {
            viewHolder.downloadView.setText(R.string.play_download_vip);
        } else {
            viewHolder.downloadView.setText(R.string.play_download);
        }

        // The last row has no divider; every other row gets a divider tinted for the current
        // theme.
        if (position == getItemCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.divider.setBackgroundResource(ResourceManager.getInstance().isDeepMode() ? R.color.kw_common_cl_white_alpha_10 :
                    R.color.kw_common_cl_black_alpha_10);
        }
    }

    @Override
    public Music getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The vertical layout is returned as it is, while the horizontal layout has its background
        // removed.
        if (DeviceUtils.isVerticalScreen()) {
            View v = LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_music_list_vertical, parent, false);
            return new MusicViewHolder(v);
        } else {
            View v = LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_music_list, parent, false);
            MusicViewHolder holder = new MusicViewHolder(v);
            holder.itemView.setBackground(null);
            return holder;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<Music> musics) {
        // Copies into the owned list; musics must not be null, since ArrayList.addAll throws on
        // null.
        items.clear();
        items.addAll(musics);
        notifyDataSetChanged();
    }

    public void setDownloadListener(OnDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Called with the song of the row whose download label was tapped.
     */
    public interface OnDownloadListener {
        void onDownload(Music music);
    }

    public static class MusicViewHolder extends BaseKuwoViewHolder {
        private TextView titleView;
        private TextView indexView;
        private TextView artistView;
        private IconFontTextView collectView;
        private ImageView vipView;
        private ImageView hiresView;
        private ImageView playView;
        private View divider;
        private View buttonLayout;
        private IconFontTextView downloadView;
        private IconFontTextView mvView;

        public MusicViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(androidx.media.R.id.text);
            indexView = itemView.findViewById(R.id.text_index);
            artistView = itemView.findViewById(R.id.text_artist);
            collectView = itemView.findViewById(R.id.iv_collect);
            divider = itemView.findViewById(R.id.diver);
            buttonLayout = itemView.findViewById(R.id.btn_linear);
            downloadView = itemView.findViewById(R.id.iv_download);
            mvView = itemView.findViewById(R.id.iv_mv);
            vipView = itemView.findViewById(R.id.img_vip);
            hiresView = itemView.findViewById(R.id.img_hires);
            playView = itemView.findViewById(R.id.img_play);
        }
    }
}
