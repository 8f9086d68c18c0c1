/*
 * Shows song search results, with an optional loading row at the end while more results are
 * fetched. Songs and that footer share one list of Music objects, told apart by the type field.
 * addLoadingItem and removeLoadingItem keep at most one footer at the tail, getItemViewType maps
 * the footer to -1001 and songs to -1000, and onCreateViewHolder builds a LoadingItemView or a
 * song row to match. Each song row is bound from its Music together with the MusicListPreferences
 * and the deep-theme flag set from outside. These decide the colours, the quality badge, the
 * favourite button and the download or delete action, whose taps lead to dialogs that may remove
 * the song from the player's lists.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.delegate.ThemeManager;
import app.localmusic.LocalMusicScanUtils;
import app.localmusic.MusicUtils;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.AccessibilityHelper;
import cn.zenrevik.base.util.DebouncedClickListener;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.bean.MusicListPreferences;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.view.refresh.LoadingItemView;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import log.Logger;
import recycler.BaseKuwoAdapter;
import player.AppPlayer;
import skin.ResourceManager;

public class MusicResultAdapter extends ItemClickListener {
    private static final String TAG = "f";
    /**
     * Owned by the adapter: setMusics copies into this list, the footer methods edit it in place,
     * and getMusics returns it live.
     */
    private List<Music> musics = new ArrayList<>();
    /**
     * Must be set with setPreferences before any song row is bound, because bind reads it directly
     * for pay mode, favourites, delete and download.
     */
    private MusicListPreferences preferences;
    /**
     * Set by setDeepTheme. It chooses between the deep_ and shallow_ colour resources throughout
     * bind and is also passed to the footer and to updatePlayState.
     */
    private boolean deepTheme;

    public MusicResultAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onBindViewHolder(BaseKuwoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MusicViewHolder viewHolder = (MusicViewHolder) holder;
        // The loading footer only needs its theme refreshed; it has no song fields to fill.
        if (getItemViewType(position) == -1001) {
            if (viewHolder.itemView instanceof LoadingItemView) {
                LoadingItemView itemView = (LoadingItemView) viewHolder.itemView;
                itemView.updateTheme(deepTheme);
            }
            return;
        }
        Music music = getItem(position);
        if (music == null) return;

        // Disabled songs grey out all four text views with the c4 colour. Enabled songs use c1 for
        // the title and index, and c2 for the artist and action.
        if (music.isDisabled()) {
            if (deepTheme) {
                ViewUtils.setTextColor(
                        ResourceManager.getInstance().getColor(R.color.deep_text_c4),
                        viewHolder.titleView, viewHolder.indexView, viewHolder.artistView, viewHolder.actionView);
            } else {
                ViewUtils.setTextColor(
                        ResourceManager.getInstance().getColor(R.color.shallow_text_c4),
                        viewHolder.titleView, viewHolder.indexView, viewHolder.actionView, viewHolder.artistView);
            }
        } else {
            if (deepTheme) {
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text_c1),
                        viewHolder.titleView, viewHolder.indexView);
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text_c2),
                        viewHolder.artistView, viewHolder.actionView);
            } else {
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text_c1),
                        viewHolder.titleView, viewHolder.indexView);
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text_c2),
                        viewHolder.actionView, viewHolder.artistView);
            }

        }

        viewHolder.titleView.setText(music.name);
        AccessibilityHelper.setContentDescription(viewHolder.itemView, music.name);
        AccessibilityHelper.setupTextView(viewHolder.titleView);
        AccessibilityHelper.logText(TAG, music.name);
        viewHolder.artistView.setText(music.artist);
        // The index is one-based: position 0 shows 1, and the same number goes into the
        // accessibility label.
        viewHolder.indexView.setText("" + (position + 1));
        AccessibilityHelper.setContentDescription(viewHolder.indexView,
                viewHolder.indexView.getContext().getString(R.string.accessibility_index, "" + (position + 1)));
        // Outside pay mode, the more button is hidden for songs that are unavailable, disabled or
        // paid. In pay mode it is always shown.
        if (!preferences.isPayMode()
                && (music.isUnavailable() || music.isDisabled() || music.isPay())) {
            viewHolder.moreView.setVisibility(View.GONE);
        } else {
            viewHolder.moreView.setVisibility(View.VISIBLE);
        }

        // 添加黑胶仓标识
        if (music.wareType == 1) { //黑胶标识
            // The badge checks run in order and the first match wins, so a wareType 1 song that is
            // also Dolby shows only the vinyl icon. wareType 3 shows list_51_icon, and a song
            // matching no check has its badge hidden.
            ViewUtils.setVisibility(View.VISIBLE, viewHolder.qualityView);
            ViewUtils.setImageResource(R.drawable.list_vinly_icon, viewHolder.qualityView);
        } else if (music.wareType == 3) {
            ViewUtils.setVisibility(View.VISIBLE, viewHolder.qualityView);
            ViewUtils.setImageResource(R.drawable.list_51_icon, viewHolder.qualityView);
        } else if (music.isDolby()) {
            viewHolder.qualityView.setVisibility(View.VISIBLE);
            ViewUtils.setImageResource(R.drawable.list_db_icon, viewHolder.qualityView);
        } else if (music.isZply()) {
            viewHolder.qualityView.setVisibility(View.VISIBLE);
            ViewUtils.setImageResource(R.drawable.list_zply_icon, viewHolder.qualityView);
        } else if (music.isZpga501()) {
            viewHolder.qualityView.setVisibility(View.VISIBLE);
            ViewUtils.setImageResource(R.drawable.list_zpga501_icon, viewHolder.qualityView);
        } else if (music.isHiRes()) {
            viewHolder.qualityView.setVisibility(View.VISIBLE);
            ViewUtils.setImageResource(R.drawable.list_hirs_icon, viewHolder.qualityView);
        } else {
            viewHolder.qualityView.setVisibility(View.GONE);
        }

        // The currently playing song goes through markPlaying before its play state is drawn.
        // Every row passes its theme, song, playing flag and position to updatePlayState.
        if (PlayerStateManager.getInstance().isCurrentMusic(music)) {
            markPlaying(viewHolder);
            viewHolder.updatePlayState(deepTheme, music, true, position);
        } else {
            viewHolder.updatePlayState(deepTheme, music, false, position);
        }
        // The favourite area appears only when the preferences enable it and
        // MusicUtils.canFavorite accepts the song.
        if (preferences.isFavoriteEnabled()
                && MusicUtils.canFavorite(music)) {
            viewHolder.favoriteLayout.setVisibility(View.VISIBLE);
            // A favourited song shows the collected text in the unfavorite colour and announces
            // cancel-collect. Other songs show the like text in the theme's c2 colour and announce
            // collect.
            if (MusicUtils.isFavoriteSilently(music)) {
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.unfavorite), viewHolder.favoriteView);
                viewHolder.favoriteView.setText(fragment.getContext().getResources().getString(R.string.collected));
                AccessibilityHelper.setContentDescriptionRes(viewHolder.favoriteView, R.string.cancel_collect);
            } else {
                viewHolder.favoriteView.setText(fragment.getContext().getResources().getString(R.string.lyric_like));
                AccessibilityHelper.setContentDescriptionRes(viewHolder.favoriteView, R.string.mine_collect);
                if (deepTheme) {
                    ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text_c2), viewHolder.favoriteView);
                } else {
                    ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text_c2), viewHolder.favoriteView);
                }
            }
            // One listener is shared by the layout and its text, so a tap on either toggles the
            // same song.
            View.OnClickListener favoriteListener = v -> {
                MusicUtils.toggleFavoriteIfAllowed(music, 11);
            };
            viewHolder.favoriteLayout.setOnClickListener(favoriteListener);
            viewHolder.favoriteView.setOnClickListener(favoriteListener);
        } else {
            viewHolder.favoriteLayout.setVisibility(View.GONE);
        }

        // The action slot appears in delete mode or when download is enabled. Delete mode takes
        // priority, so download labels are only considered when not deleting.
        if (preferences.isDeleteMode()
                || preferences.isDownloadEnabled()
        ) {
            viewHolder.actionLayout.setVisibility(View.VISIBLE);
            if (preferences.isDeleteMode()) {
                viewHolder.actionView.setText(R.string.del);
                AccessibilityHelper.setContentDescriptionRes(viewHolder.actionView, R.string.accessibility_del);
            } else if (MusicUtils.isDownloadAllowed(music)
                    && preferences.isDownloadEnabled()) {
                // Download label priority: already available locally, then a paid song or pay
                // mode, then a non-free song, and otherwise the plain download label.
                if (MusicUtils.isLocallyAvailable(music)) {
                    viewHolder.actionView.setText(R.string.play_download_success);
                } else if (music.isPay() || preferences.isPayMode()) {
                    viewHolder.actionView.setText(R.string.play_download_pay);
                } else if (!music.isFree()) {
                    viewHolder.actionView.setText(R.string.play_download_vip);
                } else {
                    viewHolder.actionView.setText(R.string.play_download);
                }
                AccessibilityHelper.setContentDescriptionRes(viewHolder.actionView, R.string.download);
            } else {
                // When neither delete nor download applies, the slot is hidden and bind ends here,
                // so no click listeners are attached to it.
                viewHolder.actionLayout.setVisibility(View.GONE);
                return;
            }
            // Taps on the action text go to onDownloadClick and taps elsewhere on its layout go to
            // onActionClick. Both are debounced by DEFAULT_INTERVAL_MS and capture this row's
            // Music.
            DebouncedClickListener downloadListener = new DebouncedClickListener(DebouncedClickListener.DEFAULT_INTERVAL_MS, view -> onDownloadClick(music, view));
            DebouncedClickListener actionListener = new DebouncedClickListener(DebouncedClickListener.DEFAULT_INTERVAL_MS, view -> onActionClick(music, view));
            viewHolder.actionView.setOnClickListener(downloadListener);
            viewHolder.actionLayout.setOnClickListener(actionListener);
        } else {
            viewHolder.actionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return musics.size();
    }

    /**
     * Any type other than -1001 maps to -1000, the song row type built by onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        // -1001 marks the loading footer item
        return musics.get(position).type == -1001 ? -1001 : -1000;
    }

    /**
     * Outside delete mode, or when no main activity exists, a tap opens the download quality
     * dialog, or only logs a warning if the activity is missing. In delete mode a confirm dialog
     * asks before removing the song. Returns Unit so it can serve as the lambda body that
     * DebouncedClickListener takes.
     */
    private Unit onDownloadClick(Music music, View view) {
        MainActivity activity = MainActivity.getMainActivity();
        if (!preferences.isDeleteMode()
                || activity == null) {
            if (activity != null) {
                MusicUtils.showDownloadQualityDialog(activity, music);
            } else {
                Logger.warn(TAG, "downloadMusic skipped: activity is null");
            }
        } else {
            DialogUtils.showConfirmDialogWithSub(activity, null,
                    "是否删除歌曲?", "删除", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is dismissed for any button. Deletion happens only on the
                            // positive button.
                            dialog.dismiss();
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                AppPlayer.getListMgr().deleteMusic(ListType.LIST_LOCAL_ALL.getListName(), music);
                                // A song whose id is zero or less is also removed from the
                                // temporary list, in addition to the local-all list.
                                if (music.id <= 0) {
                                    AppPlayer.getListMgr().deleteMusic("list.temporary", music);
                                }
                            }
                        }
                    });
        }
        return Unit.INSTANCE;
    }
    /**
     * Handles taps on the action layout through the same branches as onDownloadClick: the quality
     * dialog outside delete mode, the delete confirmation in it.
     */
    private Unit onActionClick(Music music, View view) {
        MainActivity activity = MainActivity.getMainActivity();
        if (!preferences.isDeleteMode()
                || activity == null) {
            if (activity != null) {
                MusicUtils.showDownloadQualityDialog(activity, music);
            } else {
                Logger.warn(TAG, "downloadMusic skipped: activity is null");
            }
        } else {
            DialogUtils.showConfirmDialogWithSub(activity, null,
                    "是否删除歌曲?", "删除", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                AppPlayer.getListMgr().deleteMusic(ListType.LIST_LOCAL_ALL.getListName(), music);
                                if (music.id <= 0) {
                                    AppPlayer.getListMgr().deleteMusic("list.temporary", music);
                                }
                            }
                        }
                    });
        }
        return Unit.INSTANCE;
    }

    /**
     * Appends a footer Music with type -1001 unless the last item already is one, so repeated
     * calls leave a single footer. Only the new row is notified, so the rows above are not
     * rebound.
     */
    public void addLoadingItem() {
        if (musics.size() > 0 && musics.get(musics.size() - 1).type == -1001) {
            return;
        }
        Music music = new Music();
        music.type = -1001;
        musics.add(music);
        notifyItemInserted(musics.size() - 1);
    }

    public List<Music> getMusics() {
        return musics;
    }

    @Override
    public Music getItem(int position) {
        return musics.get(position);
    }

    /**
     * On load-more, scrolls to the first fully visible row before the full refresh so the list
     * keeps its place. Otherwise it only refreshes.
     */
    public void refreshKeepPosition(RecyclerView rvHotMusic, boolean loadMore) {
        if (loadMore) {
            if (rvHotMusic != null && rvHotMusic.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvHotMusic.getLayoutManager();
                int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                layoutManager.scrollToPosition(first);
            }
        }
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseKuwoAdapter.BaseKuwoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Footer rows are built in code. -1000 rows come from the login helper when it returns a
        // holder, otherwise from the inflated result layout. Any other type returns null.
        if (viewType == -1001) {
            LoadingItemView itemView = new LoadingItemView(parent.getContext());
            return new MusicViewHolder(itemView);
        } else if (viewType == -1000) {
            BaseKuwoViewHolder baseKuwoViewHolder = ThemeManager.delegate.getLoginHelper().createViewHolder(this, parent, viewType);
            if (baseKuwoViewHolder != null) {
                return baseKuwoViewHolder;
            }
            View itemView = LayoutInflater.from(fragment.getContext())
                    .inflate(
                            R.layout.item_search_music_result,
                            parent, false
                    );
            return new MusicViewHolder(itemView);
        }
        return null;
    }

    /**
     * Undoes addLoadingItem and notifies only the removed tail row. An empty list returns early.
     */
    public void removeLoadingItem() {
        if (musics.size() == 0) {
            return;
        }
        // 最后一个不是loading就不移除
        if (musics.get(musics.size() - 1).type != -1001) {
            return;
        }
        int position = musics.size() - 1;
        musics.remove(position);
        notifyItemRemoved(position);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setMusics(List<Music> musics) {
        this.musics.clear();
        this.musics.addAll(musics);
        this.notifyDataSetChanged();
    }

    /**
     * Neither this setter nor setDeepTheme triggers a refresh, so rows already on screen show the
     * new value only after they are rebound.
     */
    public void setPreferences(MusicListPreferences preferences) {
        this.preferences = preferences;
    }

    public void setDeepTheme(boolean deepTheme) {
        this.deepTheme = deepTheme;
    }
}
