/*
 * Lists Music tracks with an optional loading footer, keeping both in one list where a footer is a
 * Music whose itemType is -1001. getItemViewType maps each entry to -1001 or -1000,
 * onCreateViewHolder turns those into a LoadingItemView holder or a track row, and
 * onBindViewHolder fills track rows with colors, labels, quality badge, playing state, favorite
 * and action button. addLoadingItem and removeLoadingItem only touch the end of the list. Taps on
 * the action button go through confirmDelete, which checks the network and then opens a delete or
 * download dialog depending on isEditMode.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import log.Logger;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.AccessibilityHelper;
import cn.zenrevik.base.util.NetworkUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.view.refresh.LoadingItemView;
import cn.zenrevik.kwmusiccaz.R;
import player.ListManager;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import player.AppPlayer;
import app.localmusic.LocalMusicScanUtils;
import app.localmusic.MusicUtils;
import app.delegate.ThemeManager;
import skin.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class MusicItemAdapter extends ItemClickListener {
    /**
     * Owned by the adapter. setData copies into it, so the footer methods do not change the
     * caller's list.
     */
    private List<Music> items = new ArrayList<Music>();
    /**
     * Read from ResourceManager when the adapter is built and updated by setDarkTheme. Binding
     * reads this field, not the current theme.
     */
    private boolean darkTheme = ResourceManager.getInstance().isDarkTheme();
    /**
     * Switches the action button between delete and download, and starts false.
     */
    private boolean editMode = false;

    public MusicItemAdapter(Fragment fragment) {
        super(fragment);
    }

    /**
     * Keeps at most one footer: if the last entry is already a footer, nothing changes. Example:
     * with 20 tracks the footer goes to index 20, and only that single insertion is announced.
     */
    public void addLoadingItem() {
        if (items.size() > 0) {
            Music music = items.get(items.size() - 1);
            if (music.itemType == -1001) {
                return;
            }
        }
        Music loadingItem = new Music();
        loadingItem.itemType = -1001;
        items.add(loadingItem);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Removes only a footer sitting at the end. An empty list, or a list whose last entry is a
     * track, is left untouched.
     */
    public void removeLoadingItem() {
        if (items.size() == 0) {
            return;
        }
        Music music = items.get(items.size() - 1);
        if (music.itemType != -1001) {
            return;
        }
        int index = items.size() - 1;
        items.remove(index);
        notifyItemRemoved(index);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<Music> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // -1001 marks the loading footer, -1000 a regular music row
    @Override
    public int getItemViewType(int position) {
        // Any itemType other than -1001 is treated as a track row.
        Music music = items.get(position);
        if (music.itemType == -1001) {
            return -1001;
        }
        return -1000;
    }

    @Override
    @NonNull
    public BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == -1001) {
            // A footer gets a MusicItemViewHolder around a LoadingItemView, so footer and track
            // rows share one holder class.
            LoadingItemView loadingItemView = new LoadingItemView(parent.getContext());
            return new MusicItemViewHolder(loadingItemView);
        }

        if (viewType == -1000) {
            // The theme delegate's login helper may supply its own track holder. Only when it
            // returns null is the default search result layout inflated.
            BaseKuwoViewHolder commonViewHolder = ThemeManager.delegate.getLoginHelper().createViewHolder(this, parent, viewType);
            if (commonViewHolder != null) {
                return commonViewHolder;
            }

            View view = LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_search_music_result, parent, false);
            MusicItemViewHolder viewHolder = new MusicItemViewHolder(view);
            return viewHolder;
        }
        // getItemViewType yields only -1001 and -1000, so this return is not reached for this
        // adapter's own view types.
        return null;
    }

    @Override
    public Music getItem(int position) {
        return items.get(position);
    }

    public void setDarkTheme(boolean dark) {
        // Redraws every row so that all colors follow the new value.
        this.darkTheme = dark;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseKuwoViewHolder holder, int position) {
        // The base binding runs before the fragment check, so it still happens when the row
        // content is skipped.
        super.onBindViewHolder(holder, position);
        Fragment fragment = getFragment();
        if (fragment == null) {
            Logger.error("MusicItemAdapter", "onBindViewHolder fragment is null");
            return;
        }

        // Footer rows need no content, and returning here keeps the cast below off footer holders.
        if (getItemViewType(position) == -1001) {
            return;
        }
        MusicItemViewHolder viewHolder = (MusicItemViewHolder)holder;
        Music music = getItem(position);
        // Unavailable tracks get the c4 color on all four texts. Otherwise title and index use c1,
        // and artist and action text use c2. The deep or shallow color set is chosen by darkTheme.
        if (music.isUnavailable()) {
            if (darkTheme) {
                ViewUtils.setTextColors(ResourceManager.getInstance().getColor(R.color.deep_text_c4), viewHolder.titleView, viewHolder.indexView, viewHolder.artistView, viewHolder.downloadView);
            } else {
                ViewUtils.setTextColors(ResourceManager.getInstance().getColor(R.color.shallow_text_c4), viewHolder.titleView, viewHolder.indexView, viewHolder.downloadView, viewHolder.artistView);
            }
        } else {
            if (darkTheme) {
                ViewUtils.setTextColors(ResourceManager.getInstance().getColor(R.color.deep_text_c1), viewHolder.titleView, viewHolder.indexView);
                ViewUtils.setTextColors(ResourceManager.getInstance().getColor(R.color.deep_text_c2), viewHolder.artistView, viewHolder.downloadView);
            } else {
                ViewUtils.setTextColors(ResourceManager.getInstance().getColor(R.color.shallow_text_c1), viewHolder.titleView, viewHolder.indexView);
                ViewUtils.setTextColors(ResourceManager.getInstance().getColor(R.color.shallow_text_c2), viewHolder.downloadView, viewHolder.artistView);
            }
        }
        viewHolder.titleView.setText(music.name);
        AccessibilityHelper.setContentDescription(viewHolder.itemView, music.name);
        AccessibilityHelper.setHeading(viewHolder.titleView, 1);
        AccessibilityHelper.logAccessibility("MusicItemAdapter", music.name);

        viewHolder.artistView.setText(music.artist);
        // The index is shown 1-based: position 4 displays 5, and the same number goes into the
        // spoken index description.
        viewHolder.indexView.setText("" + (position + 1));
        AccessibilityHelper.setContentDescription(viewHolder.indexView, viewHolder.indexView.getContext().getString(R.string.accessibility_index, "" + (position + 1)));

        // The lock shows when any of the three restrictions holds. It is hidden otherwise, so a
        // recycled row drops an earlier lock.
        if (music.isVipOnly() || music.isUnavailable() || music.isPayRequired()) {
            viewHolder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lockIcon.setVisibility(View.GONE);
        }

        // Only one quality badge shows, and the first match in this order wins. For example, a
        // track with audioType 1 that also reports isHires gets the list_vinly_icon badge. With no
        // match, the badge is hidden.
        if (music.audioType == 1) {
            ViewUtils.setVisibility(View.VISIBLE, viewHolder.qualityIcon);
            ViewUtils.setImageResource(R.drawable.list_vinly_icon, viewHolder.qualityIcon);
        } else if (music.audioType == 3) {
            ViewUtils.setVisibility(View.VISIBLE, viewHolder.qualityIcon);
            ViewUtils.setImageResource(R.drawable.list_51_icon, viewHolder.qualityIcon);
        } else if (music.isDb()) {
            ViewUtils.setVisibility(View.VISIBLE, viewHolder.qualityIcon);
            ViewUtils.setImageResource(R.drawable.list_db_icon, viewHolder.qualityIcon);
        } else if (music.isZply()) {
            ViewUtils.setVisibility(View.VISIBLE, viewHolder.qualityIcon);
            ViewUtils.setImageResource(R.drawable.list_zply_icon, viewHolder.qualityIcon);
        } else if (music.isZpga501()) {
            ViewUtils.setVisibility(View.VISIBLE, viewHolder.qualityIcon);
            ViewUtils.setImageResource(R.drawable.list_zpga501_icon, viewHolder.qualityIcon);
        } else if (music.isHires()) {
            ViewUtils.setVisibility(View.VISIBLE, viewHolder.qualityIcon);
            ViewUtils.setImageResource(R.drawable.list_hirs_icon, viewHolder.qualityIcon);
        } else {
            ViewUtils.setVisibility(View.GONE, viewHolder.qualityIcon);
        }

        // The playing flag passed to bind comes from PlayerStateManager at bind time, so a change
        // of the current track shows only after a rebind.
        if (PlayerStateManager.getInstance().isCurrentMusic(music)) {
            markPlaying(viewHolder);
            viewHolder.bind(darkTheme, music, true, position);
        } else {
            viewHolder.bind(darkTheme, music, false, position);
        }

        // Favoriting is offered only for available tracks with a positive id. All other tracks
        // hide the whole favorite area.
        if (music.id > 0 && !music.isUnavailable()) {
            viewHolder.collectContainer.setVisibility(View.VISIBLE);
            // One isFavoriteSilently check decides the label, color and spoken hint together, so
            // the three stay consistent.
            if (MusicUtils.isFavoriteSilently(music)) {
                ViewUtils.setTextColors(ResourceManager.getInstance().getColor(R.color.unfavorite), viewHolder.collectView);
                viewHolder.collectView.setText(fragment.requireContext().getResources().getString(R.string.collected));
                AccessibilityHelper.setContentDescriptionRes(viewHolder.collectView, R.string.cancel_collect);
            } else {
                viewHolder.collectView.setText(fragment.requireContext().getResources().getString(R.string.lyric_like));
                AccessibilityHelper.setContentDescriptionRes(viewHolder.collectView, R.string.mine_collect);
                if (darkTheme) {
                    ViewUtils.setTextColors(ResourceManager.getInstance().getColor(R.color.deep_text_c2), viewHolder.collectView);
                } else {
                    ViewUtils.setTextColors(ResourceManager.getInstance().getColor(R.color.shallow_text_c2), viewHolder.collectView);
                }
            }

            // Built on every bind and capturing this row's music, so a recycled holder does not
            // act on the track it showed before.
            View.OnClickListener collectListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MusicUtils.toggleFavoriteIfAllowed(music, 11);
                }
            };

            // Both the container and the text carry the listener, so a tap on either one toggles
            // the favorite.
            viewHolder.collectContainer.setOnClickListener(collectListener);
            viewHolder.collectView.setOnClickListener(collectListener);
        } else {
            viewHolder.collectContainer.setVisibility(View.GONE);
        }

        // Built on every bind and capturing this row's music, like the favorite listener.
        View.OnClickListener downloadListener = (view) -> {
            confirmDelete(music, view);
        };
        viewHolder.downloadView.setOnClickListener(downloadListener);
        viewHolder.downloadContainer.setOnClickListener(downloadListener);
        // Reset to visible on every bind, because the feature-disabled branch below may have
        // hidden it on a recycled holder.
        viewHolder.downloadContainer.setVisibility(View.VISIBLE);

        // In edit mode the button reads as delete. Otherwise its label reflects the track's
        // download state.
        if (isEditMode()) {
            viewHolder.downloadView.setText(R.string.del);
            AccessibilityHelper.setContentDescriptionRes(viewHolder.downloadView, R.string.accessibility_del);
        } else {
            if (MusicUtils.isFeatureDisabled()) {
                viewHolder.downloadContainer.setVisibility(View.GONE);
            } else {
                // Labels are checked in priority order: already local, then pay required, then not
                // downloadable, then plain download. Example: a local track that is also
                // pay-required shows the success label.
                if (MusicUtils.isLocallyAvailable(music)) {

                    viewHolder.downloadView.setText(R.string.play_download_success);
                } else if (music.isPayRequired()) {
                    viewHolder.downloadView.setText(R.string.play_download_pay);
                } else if (!music.canDownload()) {
                    viewHolder.downloadView.setText(R.string.play_download_vip);
                } else {
                    viewHolder.downloadView.setText(R.string.play_download);
                }
                AccessibilityHelper.setContentDescriptionRes(viewHolder.downloadView, R.string.download);
            }
        }
    }

    private void confirmDelete(Music music, View view) {
        // Without network nothing happens in either mode. In edit mode the user is asked before
        // deleting; otherwise the download quality dialog opens for this track.
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        if (isEditMode()) {
            DialogUtils.showConfirmDialogWithSub(MainActivity.getMainActivity(), null,
                    "是否删除歌曲?", "删除", "取消",
                    (dialog, which) -> {
                        // The dialog is dismissed for any button, and only the positive button
                        // removes the track from the all-local list.
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            LocalMusicScanUtils.getInstance().removeMusic(AppPlayer.getListMgr().getMusicList(ListType.LIST_LOCAL_ALL.getId()), music, ListType.LIST_LOCAL_ALL);
                            // A track with id <= 0 is also removed from "list.temporary".
                            if (music.id <= 0) {
                                AppPlayer.getListMgr().deleteMusic("list.temporary", music);
                            }
                        }
                    });
        } else {
            MusicUtils.showDownloadQualityDialog(MainActivity.getMainActivity(), music);
        }
    }

    public boolean isEditMode() {
        // Read by onBindViewHolder for the button label and by confirmDelete for the action, so
        // both follow the mode at the time they run.
        return editMode;
    }
}
