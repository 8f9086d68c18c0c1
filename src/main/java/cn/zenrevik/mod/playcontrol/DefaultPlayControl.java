package cn.zenrevik.mod.playcontrol;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.localmusic.ArtistClickHelper;
import playcontrol.PlayController;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import control.PlayControl;
import player.AppPlayer;

/**
 * The default player bar: one row at the bottom of the activity's content with the title of the
 * song now playing (a tap opens its artist) and a play/pause button. It is built in code and adds itself to the activity's
 * content view. While active it follows the music player.
 */
public class DefaultPlayControl extends PlayControl implements player.PlayControl.Listener {

    private static final String PLAY = "\u25B6";
    private static final String PAUSE = "\u275A\u275A";

    private final LinearLayout controls;
    private final TextView titleView;
    private final TextView playPauseView;
    private boolean active;

    public DefaultPlayControl(Activity activity) {
        super(activity);
        int padding = dp(12);
        controls = new LinearLayout(activity);
        controls.setOrientation(LinearLayout.HORIZONTAL);
        controls.setGravity(Gravity.CENTER_VERTICAL);
        controls.setPadding(padding, padding / 2, padding, padding / 2);
        controls.setBackgroundColor(0xE0202020);

        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new ArtistClickHelper(((MainActivity) activity).navHostFragment).onClick();
            }
        });
        controls.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        playPauseView = new TextView(activity);
        playPauseView.setTextColor(Color.WHITE);
        playPauseView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        playPauseView.setGravity(Gravity.CENTER);
        playPauseView.setMinWidth(dp(48));
        playPauseView.setMinHeight(dp(48));
        playPauseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayController.getInstance().togglePlayPause();
            }
        });
        controls.addView(playPauseView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(controls, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View content = activity.findViewById(android.R.id.content);
        if (content instanceof FrameLayout) {
            ((FrameLayout) content).addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        setActive(true);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setControlVisibility(int visibility) {
        controls.setVisibility(visibility);
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            AppPlayer.getPlayControl().addListener(this);
            refresh();
        } else {
            AppPlayer.getPlayControl().removeListener(this);
        }
    }

    @Override
    public void release() {
        active = false;
        AppPlayer.getPlayControl().removeListener(this);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    public void onPlayerChanged(player.PlayControl control) {
        if (active) {
            refresh();
        }
    }

    private void refresh() {
        player.PlayControl control = AppPlayer.getPlayControl();
        Music music = control.getNowPlayingMusic();
        titleView.setText(music == null ? "" : music.name);
        boolean playing = control.getStatus() == cn.zenrevik.service.PlayProxy.Status.PLAYING
                || control.getStatus() == cn.zenrevik.service.PlayProxy.Status.BUFFERING;
        playPauseView.setText(playing ? PAUSE : PLAY);
        playPauseView.setContentDescription(playing ? "暂停" : "播放");
        playPauseView.setEnabled(music != null);
    }
}
