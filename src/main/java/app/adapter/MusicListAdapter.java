/*
 * Binds songs to rows that show an index, name, artist, a quality badge, a favourite button and a
 * download or delete button. onBindViewHolder builds each row from the song's own flags plus
 * adapter flags (selectable, showMore, showAll, deleteMode, downloadEnabled, highlightVip). A
 * favourite click toggles the song through MusicUtils and redraws the whole list. Download-button
 * clicks are debounced and passed to the SongActionListener. onCreateViewHolder first lets
 * ThemeManager supply a holder. Of the setters shown, only setMusics refreshes the list; after the
 * others the caller must trigger a redraw.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.delegate.ThemeManager;
import app.localmusic.MusicUtils;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.AccessibilityHelper;
import cn.zenrevik.base.util.DebouncedClickListener;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import skin.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class MusicListAdapter extends ItemClickListener {

    /**
     * Receives the song whose download, delete or more button was tapped.
     */
    public interface SongActionListener {
        void onSongAction(Music music);
    }
    /**
     * Owned list; setMusics copies into it instead of keeping the caller's reference.
     */
    private List<Music> musics = new ArrayList<>();
    /**
     * -1 by default; the value 1 makes every favourite button show the collected state, whether or
     * not the song is a favourite.
     */
    private int selectedIndex = -1;

    /**
     * Takes precedence over every download label; changing it does not refresh the list.
     */
    private boolean deleteMode = false;  //是否是删除模式

    /**
     * Affects disabled songs only: false draws their download button in the c2 colour, true in the
     * dimmer c4 colour.
     */
    private boolean highlightVip = true;
    /**
     * False hides the whole button bar, so no favourite or download button is bound.
     */
    private boolean selectable = true;

    private SongActionListener actionListener;
    /**
     * Used only for songs MusicUtils does not allow to download: when true, disabled songs of that
     * kind still get a download button.
     */
    private boolean downloadEnabled = false;
    /**
     * When true, disabled songs can show the favourite button too.
     */
    private boolean showAll = false;
    /**
     * False hides the index column after each row is bound.
     */
    private boolean showIndex = true;
    private boolean showMore = true;

    public MusicListAdapter(Fragment listBindActivity) {
        super(listBindActivity);
    }

    /**
     * Binding runs in order: visibility, theme colours, texts, play-state bind, index, button bar,
     * then the divider.
     */
    @Override
    public void onBindViewHolder(BaseListViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        MusicViewHolder musicItemHolder = (MusicViewHolder) viewHolder;

        Music music = getItem(position);
        // A null entry in the list hides its row instead of failing; the next line makes recycled
        // rows visible again.
        if (music == null){
            musicItemHolder.itemView.setVisibility(View.GONE);
            return;
        }
        musicItemHolder.itemView.setVisibility(View.VISIBLE);
        // A disabled song dims its name, index and artist to the c4 colour; an enabled song uses
        // c1 (deep) or the plain shallow text colour.
        if (music.isDisabled()){
            if(ResourceManager.getInstance().isDeep()) {
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(
                        R.color.deep_text_c4), musicItemHolder.musicNameView, musicItemHolder.indexView,
                        musicItemHolder.singerNameView);
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(
                        !highlightVip ? R.color.deep_text_c2 : R.color.deep_text_c4), musicItemHolder.downloadBtn);
            }else {
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(
                        R.color.shallow_text_c4), musicItemHolder.musicNameView, musicItemHolder.indexView,
                        musicItemHolder.singerNameView);
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(
                        !highlightVip ? R.color.shallow_text_c2 : R.color.shallow_text_c4), musicItemHolder.downloadBtn);
            }
        } else {
            if(ResourceManager.getInstance().isDeep()) {
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(
                        R.color.deep_text_c1), musicItemHolder.musicNameView, musicItemHolder.indexView);
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(
                        R.color.deep_text_c2), musicItemHolder.singerNameView, musicItemHolder.downloadBtn,
                        musicItemHolder.favouriteBtn);
            }else {
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(
                        R.color.shallow_text), musicItemHolder.musicNameView, musicItemHolder.indexView);
                ViewUtils.setTextColor(ResourceManager.getInstance().getColor(
                        R.color.shallow_text_c2), musicItemHolder.downloadBtn, musicItemHolder.singerNameView,
                        musicItemHolder.favouriteBtn);
            }
        }
        musicItemHolder.musicNameView.setText(music.name);
        AccessibilityHelper.setContentDescription(musicItemHolder.itemView, music.name);
        AccessibilityHelper.makeFocusable(musicItemHolder.musicNameView);
        AccessibilityHelper.logText("LocalMusicItemAdapter", music.name);
        // In landscape the artist follows the name on one line, so " - " separates them; in
        // portrait no separator is added.
        musicItemHolder.singerNameView.setText((DeviceUtils.isVerticalScreen() ? "" : " - ") + music.artist);
        // The index is 1-based: position 0 shows "1".
        musicItemHolder.indexView.setText(position + 1+"");
        AccessibilityHelper.setContentDescription(musicItemHolder.indexView,
                musicItemHolder.indexView.getContext().getString(R.string.accessibility_index, (position + 1) + "" ));

        // The bar view is hidden for songs that are restricted, disabled or paid.
        if (music.isRestricted() || music.isDisabled() || music.isPaid()) {
            musicItemHolder.barView.setVisibility(View.GONE);
        } else {
            musicItemHolder.barView.setVisibility(View.VISIBLE);
        }
        // Only one badge shows: the first quality that matches, in the order tested here, wins,
        // and with none the badge is removed.
        if (music.hasDbQuality()){
            ViewUtils.setVisibility(View.VISIBLE,musicItemHolder.musicTag);
            ViewUtils.setImageResource(R.drawable.list_db_icon,musicItemHolder.musicTag);
        } else if (music.hasZplyQuality()){
            ViewUtils.setVisibility(View.VISIBLE,musicItemHolder.musicTag);
            ViewUtils.setImageResource(R.drawable.list_zply_icon,musicItemHolder.musicTag);
        } else if (music.hasZpga501Quality()){
            ViewUtils.setVisibility(View.VISIBLE,musicItemHolder.musicTag);
            ViewUtils.setImageResource(R.drawable.list_zpga501_icon,musicItemHolder.musicTag);
        }else if (music.hasHiResQuality()){
            ViewUtils.setVisibility(View.VISIBLE,musicItemHolder.musicTag);
            ViewUtils.setImageResource(R.drawable.list_hirs_icon,musicItemHolder.musicTag);
        } else  {
            ViewUtils.setVisibility(View.GONE,musicItemHolder.musicTag);
        }
        // Tells the holder whether this song is the current one in the player, so the holder can
        // mark it.
        boolean currPlayer = PlayerStateManager.getInstance().isCurrentMusic(music);
        musicItemHolder.bindMusic(this, ResourceManager.getInstance().isDeep(), music,currPlayer,position);
        if (!showIndex) {
            musicItemHolder.indexView.setVisibility(View.GONE);
        }
        if (isSelectable()) {
            ViewUtils.setVisibility(View.VISIBLE, musicItemHolder.buttonBar);
            // Example: a disabled song with id 42 and showAll false gets no favourite button; with
            // showAll true it gets one, as long as showMore is on.
            if (showMore && music.id > 0L && (showAll || !music.isDisabled())) {
                musicItemHolder.like_btn.setVisibility(View.VISIBLE);
                if (this.selectedIndex == 1 || MusicUtils.isFavoriteSilently(music)) {
                    ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.unfavorite), musicItemHolder.favouriteBtn);
                    musicItemHolder.favouriteBtn.setText(fragment.getResources().getString(R.string.collected));
                    AccessibilityHelper.setContentDescriptionRes(musicItemHolder.favouriteBtn, R.string.cancel_collect);
                } else {
                    musicItemHolder.favouriteBtn.setText(fragment.getResources().getString(R.string.lyric_like));
                    AccessibilityHelper.setContentDescriptionRes(musicItemHolder.favouriteBtn, R.string.mine_collect);
                    if (ResourceManager.getInstance().isDeep()) {
                        ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.deep_text_c2), musicItemHolder.favouriteBtn);
                    } else {
                        ViewUtils.setTextColor(ResourceManager.getInstance().getColor(R.color.shallow_text_c2), musicItemHolder.favouriteBtn);
                    }
                }

                // The listener captures this row's song. Disabled songs are toggled directly,
                // others through toggleFavoriteIfAllowed, and then the whole list is refreshed to
                // redraw every favourite state.
                View.OnClickListener favListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (music != null && music.isDisabled()) {
                            MusicUtils.toggleFavorite(music, 11);
                        } else {
                            MusicUtils.toggleFavoriteIfAllowed(music, 11);
                        }
                        notifyDataSetChanged();
                    }
                };
                musicItemHolder.like_btn.setOnClickListener(favListener);
                musicItemHolder.favouriteBtn.setOnClickListener(favListener);
            } else {
                musicItemHolder.like_btn.setVisibility(View.GONE);
            }
            // One debounced listener is shared by both download views, so repeated taps within
            // DEFAULT_INTERVAL_MS reach onSongClick once.
            DebouncedClickListener clickListener = new DebouncedClickListener(DebouncedClickListener.DEFAULT_INTERVAL_MS, (v)->{return onSongClick(music, v);});
            musicItemHolder.downloadBtn.setOnClickListener(clickListener);
            musicItemHolder.download_btn.setOnClickListener(clickListener);

            musicItemHolder.download_btn.setVisibility(View.VISIBLE);
            if (isDeleteMode()) {
                musicItemHolder.downloadBtn.setText(R.string.del);
                AccessibilityHelper.setContentDescriptionRes(musicItemHolder.downloadBtn, R.string.accessibility_del);
            } else {
                // When download is not allowed, the button stays only if downloadEnabled is on and
                // the song is disabled; otherwise it is hidden.
                if (!MusicUtils.isDownloadAllowed(music)) {
                    if (downloadEnabled && music.isDisabled()) {
                        musicItemHolder.download_btn.setVisibility(View.VISIBLE);
                        musicItemHolder.downloadBtn.setText(R.string.play_download);
                        AccessibilityHelper.setContentDescriptionRes(musicItemHolder.downloadBtn, R.string.download);
                    } else {
                        musicItemHolder.download_btn.setVisibility(View.GONE);
                    }
                } else {
                    ViewUtils.setVisibility(View.VISIBLE, musicItemHolder.download_btn);
                    // Label precedence: already local, then paid, then not free, then a plain
                    // download label.
                    if (MusicUtils.isLocallyAvailable(music)){
                        musicItemHolder.downloadBtn.setText(R.string.play_download_success);
                    } else {
                        if (music.isPaid()) {
                            musicItemHolder.downloadBtn.setText(R.string.play_download_pay);
                        } else if (!music.isFree()){
                            musicItemHolder.downloadBtn.setText(R.string.play_download_vip);
                        } else {
                            musicItemHolder.downloadBtn.setText(R.string.play_download);
                        }
                    }
                    AccessibilityHelper.setContentDescriptionRes(musicItemHolder.downloadBtn, R.string.download);
                }
            }

        } else {
            ViewUtils.setVisibility(View.GONE, musicItemHolder.buttonBar);
        }

        // Layouts without a diver view return null here; otherwise the last row hides its divider,
        // as in LocalPathAdapter.
        if (musicItemHolder.divider != null){
            if (position == getItemCount() - 1){
                musicItemHolder.divider.setVisibility(View.GONE);
            } else {
                musicItemHolder.divider.setVisibility(View.VISIBLE);
                musicItemHolder.divider.setBackgroundResource(ResourceManager.getInstance().isDeep()?R.color.kw_common_cl_white_alpha_10:R.color.kw_common_cl_black_alpha_10);
            }
        }
    }

    /**
     * The lambda passed to DebouncedClickListener must return Unit; this method always returns
     * Unit.INSTANCE.
     */
    private Unit onSongClick(Music music, View v) {
        if (actionListener != null) {
            actionListener.onSongAction(music);
        }
        return Unit.INSTANCE;
    }

    @Override
    public int getItemCount() {
        int count = musics.size();
        return count;
    }

    @Override
    public Music getItem(int position) {
        return musics.get(position);
    }


    @NonNull
    @Override
    public BaseListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A holder from ThemeManager, when there is one, replaces both built-in layouts.
        BaseListViewHolder contentViewHolder = ThemeManager.Companion.getInstance().createViewHolder(this, parent, viewType);
        if (contentViewHolder != null) {
            return contentViewHolder;
        }

        MusicViewHolder musicItemHolder;
        if (DeviceUtils.isVerticalScreen()){
            musicItemHolder = new MusicViewHolder(LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_music_list_vertical, parent, false));
        }else {
            musicItemHolder = new MusicViewHolder(LayoutInflater.from(KwApp.getInstance()).inflate(R.layout.item_music_list, parent, false));
            // Only landscape rows lose their layout background.
            musicItemHolder.itemView.setBackground(null);
        }
        return musicItemHolder;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setMusics(List<Music> musics) {
        this.musics.clear();
        this.musics.addAll(musics);
        notifyDataSetChanged();
    }

    /**
     * Does not refresh; rows change on the next bind.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }


    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setHighlightVip(boolean highlightVip) {
        this.highlightVip = highlightVip;
    }

    /**
     * Adds the divider and button-bar views on top of SongViewHolder.
     */
    public static class MusicViewHolder extends SongViewHolder {
        private View divider;
        private View buttonBar;
        public MusicViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.diver);
            buttonBar = itemView.findViewById(R.id.btn_linear);
        }
        /**
         * Passes the theme, song, current-play flag and position on to SongViewHolder.bind.
         */
        public void bindMusic(app.adapter.ItemClickListener adapter , boolean isDeep,
                              final Music music, boolean showCurrPlay, int position) {
            super.bind(isDeep, music, showCurrPlay, position);
        }
    }

    public void setActionListener(SongActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /** The row's more/download/delete button reports its song here. */
    public void setOnMoreClickListener(SongActionListener listener) {
        setActionListener(listener);
    }

    /**
     * Same as setMusics.
     */
    public void setData(List<Music> musics) {
        setMusics(musics);
    }

    public void setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
    }

    /** False hides the favourite button of every row. */
    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setDownloadEnabled(boolean downloadEnabled) {
        this.downloadEnabled = downloadEnabled;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }
}
