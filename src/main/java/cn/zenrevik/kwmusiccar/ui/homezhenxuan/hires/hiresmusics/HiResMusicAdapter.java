/*
 * Binds songs to list rows that show an index, name, artist, quality and tag icons, a playing
 * indicator, a favorite button and a download button. The host page supplies songs through
 * setMusicList and the theme through setDarkMode, and both cause a full rebind. Each bind reads
 * the current player, favorite and download state from shared singletons, so the host refreshes
 * the rows by notifying the adapter. Download clicks go to the registered ItemClickListener, while
 * favorite clicks toggle the favorite directly.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresmusics;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.AccessibilityHelper;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.service.PlayProxy;

import adapter.BaseMusicAdapter;
import adapter.BaseMusicViewHolder;
import app.delegate.ThemeManager;
import app.localmusic.MusicUtils;

import recycler.BaseKuwoAdapter;

import player.AppPlayer;

import skin.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class HiResMusicAdapter extends BaseMusicAdapter {
    /**
     * Receives the song of a clicked download button. It may stay null, in which case those clicks
     * do nothing.
     */
    private ItemClickListener clickListener;
    /**
     * The adapter's own list, filled by copying in setMusicList. Rows index into it, so
     * getItem(position) and getItemCount stay consistent with each other.
     */
    private List<Music> musicList = new ArrayList<>();

    /**
     * When true, every row's download button reads as delete instead of showing its download
     * status.
     */
    private boolean downloadMode = false;
    private static final String TAG = "a";

    /**
     * Chooses between the deep and shallow color sets on every bind. It is changed only through
     * setDarkMode, which also rebinds the rows.
     */
    private boolean darkMode;

    private boolean isDarkTheme() {
        return darkMode;
    }

    public HiResMusicAdapter(Fragment fragment) {
        super(fragment);
    }

    /**
     * Adds the divider below the row to the base holder's views. The divider is hidden on the last
     * row.
     */
    public static class MusicViewHolder extends BaseMusicViewHolder {
        private View divider;

        public MusicViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.diver);
        }

        /**
         * Switches the row between showing its number and showing the playing icon. While playing,
         * the icon animates only if the player is PLAYING or BUFFERING. In any other player state,
         * such as paused, the icon shows the static frame.
         */
        public void updatePlayState(BaseMusicAdapter adapter, boolean darkMode, Music item, boolean isPlaying, int position) {
            if (isPlaying) {
                indexText.setVisibility(View.GONE);
                playingIcon.setVisibility(View.VISIBLE);
                PlayProxy.Status status = AppPlayer.getInstance().getStatus();
                if (status == PlayProxy.Status.PLAYING ||
                        status == PlayProxy.Status.BUFFERING) {
                    playingIcon.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.anim_page_playing));
                    // The cast requires anim_page_playing to resolve to an animation drawable.
                    // Turning off one-shot makes it loop for as long as the song plays.
                    AnimationDrawable drawable = (AnimationDrawable) playingIcon.getDrawable();
                    drawable.setOneShot(false);
                    drawable.start();
                } else {
                    playingIcon.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.gif_00000));
                }
            } else {
                indexText.setVisibility(View.VISIBLE);
                playingIcon.setVisibility(View.GONE);
                // Resetting to the static frame means a recycled row that had been playing no
                // longer shows the animation.
                playingIcon.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.gif_00000));
                itemView.setBackground(null);
            }
        }
    }

    /**
     * Clears the adapter's list and then copies in the given songs, so the caller's list can
     * change afterwards without affecting the rows. An empty list leaves zero rows.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setMusicList(List<Music> musicList) {
        this.musicList.clear();
        this.musicList.addAll(musicList);
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    @Override
    public Music getItem(int position) {
        return musicList.get(position);
    }


    @Override
    public void onBindViewHolder(@NonNull BaseKuwoAdapter.BaseKuwoViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final MusicViewHolder viewHolder = (MusicViewHolder) holder;
        final Music music = getItem(position);

        // Unavailable songs gray out all four texts with the c4 color. Available songs use the
        // stronger color for name and index and the c2 color for artist and download.
        if (music.isUnavailable()) {
            if (isDarkTheme()) {
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text_c4), viewHolder.nameText, viewHolder.indexText, viewHolder.artistText, viewHolder.downloadText);
            } else {
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text_c4), viewHolder.nameText, viewHolder.indexText, viewHolder.downloadText, viewHolder.artistText);
            }
        } else {
            if (isDarkTheme()) {
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text_c1), viewHolder.nameText, viewHolder.indexText);
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text_c2), viewHolder.artistText, viewHolder.downloadText);
            } else {
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text), viewHolder.nameText, viewHolder.indexText);
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text_c2), viewHolder.downloadText, viewHolder.artistText);
            }
        }

        viewHolder.nameText.setText(music.name);
        AccessibilityHelper.setDescription(viewHolder.itemView, music.name);
        AccessibilityHelper.makeFocusable(viewHolder.nameText);
        AccessibilityHelper.logContent(TAG, music.name);
        viewHolder.artistText.setText(" - " + music.artist);
        // Positions start at 0, so the first row shows "1".
        viewHolder.indexText.setText((position + 1)+ "");
        AccessibilityHelper.setDescription(viewHolder.indexText, viewHolder.indexText.getContext().getString(R.string.accessibility_index, (position + 1) + ""));

        // The tag icon appears only for songs that are online, available and not pay-required.
        if (music.isLocal() || music.isUnavailable() || music.isPayRequired()) {
            viewHolder.tagView.setVisibility(View.GONE);
        } else {
            viewHolder.tagView.setVisibility(View.VISIBLE);
        }

        viewHolder.qualityIcon.setVisibility(music.isHiRes() ? View.VISIBLE : View.GONE);

        // The playing indicator follows the global player state, not the row's position. The
        // player listener in the fragment rebinds every row so the indicator follows the current
        // song.
        if (PlayerStateManager.getInstance().isNowPlayingMusic(music)) {
            viewHolder.updatePlayState(this, darkMode, music, true, position);
        } else {
            viewHolder.updatePlayState(this, darkMode, music, false, position);
        }

        // 收藏
        if (music.rid > 0L && !music.isUnavailable()) {
            viewHolder.favoriteLayout.setVisibility(View.VISIBLE);
            // A song that is already a favorite shows the collected label, with a cancel-collect
            // description. Any other song shows the like label in the theme's c2 color.
            if (MusicUtils.isFavoriteSilently(music)) {
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.unfavorite), viewHolder.favoriteText);
                viewHolder.favoriteText.setText(fragment.requireContext().getResources().getString(R.string.collected));
                AccessibilityHelper.setDescriptionRes(viewHolder.favoriteText, R.string.cancel_collect);

            }else {
                viewHolder.favoriteText.setText(fragment.requireContext().getResources().getString(R.string.lyric_like));
                AccessibilityHelper.setDescriptionRes(viewHolder.favoriteText, R.string.mine_collect);
                if (isDarkTheme()) {
                    ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text_c2), viewHolder.favoriteText);
                } else {
                    ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text_c2), viewHolder.favoriteText);
                }
            }
            // The text and its surrounding layout share one listener, so a tap anywhere on the
            // button toggles once.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MusicUtils.toggleFavoriteIfAllowed(music, 11);
                }
            };

            viewHolder.favoriteText.setOnClickListener(listener);
            viewHolder.favoriteLayout.setOnClickListener(listener);
        } else {
            viewHolder.favoriteLayout.setVisibility(View.GONE);
        }

        // 下载
        View.OnClickListener downloadListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(music);
                }
            }
        };

        viewHolder.downloadText.setOnClickListener(downloadListener);
        viewHolder.downloadLayout.setOnClickListener(downloadListener);
        viewHolder.downloadLayout.setVisibility(View.VISIBLE);
        AccessibilityHelper.setDescriptionRes(viewHolder.downloadText, R.string.download);
        // Label priority when not in download mode: the feature switch hides the button entirely;
        // otherwise the label is downloaded if the song is local, else pay if it needs payment,
        // else VIP if it cannot be downloaded free, else plain download.
        if (isDownloadMode()) {
            viewHolder.downloadText.setText(R.string.del);
        } else {
            if (MusicUtils.isFeatureDisabled()) {
                viewHolder.downloadLayout.setVisibility(View.GONE);
            } else {
                if (MusicUtils.isLocallyAvailable(music)) {
                    viewHolder.downloadText.setText(R.string.play_download_success);
                } else if (music.isPayRequired()) {
                    viewHolder.downloadText.setText(R.string.play_download_pay);
                } else if (!music.canDownloadFree()) {
                    viewHolder.downloadText.setText(R.string.play_download_vip);
                } else {
                    viewHolder.downloadText.setText(R.string.play_download);
                }
            }
        }
        // Hides the divider after the last row. With 5 songs, position 4 has no divider and
        // positions 0 to 3 get a themed 10% alpha line.
        if (position == getItemCount() - 1) {
            ViewUtils.setVisibility(View.GONE, viewHolder.divider);
        } else {
            ViewUtils.setVisibility(View.VISIBLE, viewHolder.divider);
            ViewUtils.setBackgroundRes(isDarkTheme() ? R.color.kw_common_cl_white_alpha_10 : R.color.kw_common_cl_black_alpha_10, viewHolder.divider);
        }
    }

    public boolean isDownloadMode() {
        return downloadMode;
    }

    /**
     * Stores the theme flag and rebinds every row, because colors are picked only during bind.
     */
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;

        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onItemClick(Music music);
    }


    /**
     * The theme delegate gets the first chance to create the holder, and the item_music_list
     * layout is inflated only when the delegate returns null. onBindViewHolder casts every holder
     * to MusicViewHolder, so a holder from the delegate has to be one as well.
     */
    @Override
    @NonNull
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseKuwoAdapter.BaseKuwoViewHolder holder = ThemeManager.instance.getAdapterDelegate().createViewHolder(
                this, parent, viewType);
        if (holder != null) {
            return holder;
        }
        return new MusicViewHolder(LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_music_list, parent, false));
    }
}
