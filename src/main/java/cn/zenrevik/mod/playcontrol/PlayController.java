package cn.zenrevik.mod.playcontrol;

import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.statistics.SourceType;
import changting.ChangTingPlayer;
import player.AppPlayer;
import player.TingShuPlayer;

/**
 * The big play card of a page (layout_play_big): shows what plays now (song or audiobook
 * chapter) and its play state, with previous / play-pause / next buttons. It follows the player
 * only while resumed.
 */
public class PlayController implements PlayerStateManager.PlayerStateChangeListener {

    private final View root;
    private final TextView name;
    private final TextView artist;
    private final View play;
    private boolean resumed;
    private boolean visible = true;
    private SourceType sourceType;

    public PlayController(View root) {
        this.root = root;
        name = root.findViewById(R.id.tv_play_big_name);
        artist = root.findViewById(R.id.tv_play_big_artist);
        play = root.findViewById(R.id.iv_play_big_play);
        play.setOnClickListener(v -> togglePlay());
        root.findViewById(R.id.iv_play_big_pre).setOnClickListener(v -> playcontrol.PlayController.getInstance().playPreByType(cn.zenrevik.unkeep.base.bean.PlayFrom.TOUCHSCREEN.getValue()));
        root.findViewById(R.id.iv_play_big_next).setOnClickListener(v -> playcontrol.PlayController.getInstance().playNextByType(cn.zenrevik.unkeep.base.bean.PlayFrom.TOUCHSCREEN.getValue()));
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        root.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean isResumed() {
        return resumed;
    }

    /** Starts following the player and shows its state now. */
    public void resume(boolean refreshCover, boolean refreshList, boolean fromUser) {
        if (!resumed) {
            resumed = true;
            PlayerStateManager.getInstance().addPlayerStateChangeListener(this);
        }
        refresh();
    }

    public void pause() {
        resumed = false;
        PlayerStateManager.getInstance().removePlayerStateChangeListener(this);
    }

    public void release() {
        pause();
    }

    private static boolean isBook() {
        return PlayerStateManager.getInstance().getPlayerState().getPlayType() == 4;
    }

    private void togglePlay() {
        if (isBook()) {
            if (ChangTingPlayer.getInstance().getStatus() == cn.zenrevik.changtingkit.core.play.PlayProxy.Status.PLAYING) {
                ChangTingPlayer.getInstance().pause();
            } else {
                ChangTingPlayer.getInstance().resume("BigPlayCard");
            }
        } else {
            playcontrol.PlayController.getInstance().togglePlayPause();
        }
        refresh();
    }

    /** Shows the current song or chapter and whether it plays. */
    public void refresh() {
        String title = null;
        String by = null;
        boolean playing;
        if (isBook()) {
            ChapterBean chapter = TingShuPlayer.getInstance().getCurrentChapter();
            BookBean book = TingShuPlayer.getInstance().getCurrentBook();
            if (chapter != null) {
                title = chapter.mName;
                by = book != null ? book.mName : chapter.mBookName;
            }
            playing = TingShuPlayer.getInstance().getStatus() == cn.zenrevik.changtingkit.core.play.PlayProxy.Status.PLAYING;
        } else {
            Music music = AppPlayer.getPlayControl().getNowPlayingMusic();
            if (music != null) {
                title = music.name;
                by = music.artist;
            }
            cn.zenrevik.service.PlayProxy.Status status = AppPlayer.getInstance().getStatus();
            playing = status == cn.zenrevik.service.PlayProxy.Status.PLAYING || status == cn.zenrevik.service.PlayProxy.Status.BUFFERING;
        }
        name.setText(title == null ? "" : title);
        artist.setText(by == null ? "" : by);
        play.setSelected(playing);
    }

    @Override
    public void onCoverChanged() {
    }

    @Override
    public void onSeek(int position) {
    }

    @Override
    public void onStateChanged(PlayerState state) {
        refresh();
    }

    @Override
    public void onContentTypeChanged() {
        refresh();
    }
}
