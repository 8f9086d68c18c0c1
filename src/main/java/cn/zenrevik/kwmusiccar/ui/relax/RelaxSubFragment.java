/*
 * Shows a relax scene: a muted, looping background video with a separate audio player for its
 * sound, plus a mini player to pause and resume both. On entry it records whether the app's own
 * music was playing and its play type. On exit it releases both players and resumes that music,
 * unless the view is being destroyed after a state save. Video and audio each try a cached URL
 * first. On a cache miss, or when cached playback fails, they switch to a built URL and ask the
 * presenter to refresh the cache. Audio focus gates playback, and focus changes pause or resume
 * both players.
 */
package cn.zenrevik.kwmusiccar.ui.relax;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import log.Logger;

import cn.zenrevik.base.bean.quku.SoundSceneInfo;
import cn.zenrevik.base.config.ContinuePlayFrom;
import cn.zenrevik.base.uilib.MyVideoViewTexture;
import cn.zenrevik.base.util.AppUtils;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.DimensionUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.ListHeaderHelper;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;

import contract.RelaxView;

import player.AppPlayer;

import navigation.BundleBuilder;
import h5.FragmentLauncher;

import m3.EventCenter;

import app.delegate.ThemeManager;

import playcontrol.PlayController;
import app.localmusic.ToastUtils;

import presenter.RelaxPresenter;

import skin.ResourceManager;

import media.PlayError;

import uikit.ViewHelper;

import audio.AudioPlayer;
import audio.AudioPlayerFactory;
import audio.PlayerCallback;

public class RelaxSubFragment extends BaseMvpFragment<Object, RelaxPresenter> implements RelaxView, View.OnClickListener,
        AudioManager.OnAudioFocusChangeListener {

    private SoundSceneInfo soundSceneInfo;

    private View miniPlayerView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView playPauseView;

    private ListHeaderHelper miniPlayerController;
    private MyVideoViewTexture videoView;
    private AudioPlayer audioPlayer;
    private AudioManager audioManager;

    private boolean isMusicPlaying;
    private int playType;
    private boolean hasVideoCache, hasAudioCache;
    private boolean resumeAfterFocus;
    private String audioUrl;
    private boolean isTablet;
    /**
     * Public and static so other code can check whether this screen is visible; onStart sets it
     * and onStop clears it.
     */
    public static boolean isShowing;

    /**
     * Defaults to true so a normal exit resumes music. onSaveInstanceState clears it and onStart
     * sets it again, so only a destroy that follows a state save leaves music stopped.
     */
    private boolean shouldContinueOnDestroy = true;

    /**
     * The layout id must be set here, before the base fragment inflates its view.
     */
    public RelaxSubFragment() {
        super();
        setLayoutResId(R.layout.fragment_sub_relax);
    }

    @Override
    public String getPageName() {
        return "Any";
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }


    @Override
    protected void updateBackground(boolean isNightMode) {
        super.updateBackground(isNightMode);
        ViewUtils.setBackgroundColor(ResourceManager.getInstance().getColor(isNightMode ? R.color.deep_background :
                R.color.main_background_color), getRootView());
    }

    @Override
    protected RelaxPresenter getPresenter() {
        if (presenter == null) {
            presenter = new RelaxPresenter();
        }

        return presenter;
    }

    // pause on focus loss, resume once focus comes back
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_NONE:
                pausePlayback();
                resumeAfterFocus = true;
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                if (resumeAfterFocus) {
                    resumePlayback();
                    resumeAfterFocus = false;
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_mini_player_play_pause:
                togglePlayPause();
                break;
            case R.id.tv_back:
                FragmentLauncher.goBack();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The flag decides whether the user's music resumes: it is true for a normal exit and
        // false after onSaveInstanceState.
        super.onDestroyView();

        releasePlayers(shouldContinueOnDestroy);
    }

    // the view is then destroyed for state saving, not by the user, so music playback is not resumed
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The two saved values are read back in onViewCreated, so the resume decision survives
        // recreation.
        super.onSaveInstanceState(outState);

        shouldContinueOnDestroy = false;
        outState.putBoolean("MUSIC_PLAYING", isMusicPlaying);
        outState.putInt("PLAY_TYPE", playType);
        Logger.info("soundSceneInfo", "relax onSaveInstanceState");
    }

    @Override
    public void onStart() {
        // The flag is reset on every start, so a state save followed by a return to the screen
        // still resumes music on a later exit.
        isShowing = true;
        shouldContinueOnDestroy = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        isShowing = false;
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        isTablet = DeviceUtils.isTablet();
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (getArguments() != null) {
            soundSceneInfo = (SoundSceneInfo) BundleBuilder.get(getArguments(), "soundSceneInfo");
        }

        TextView tvTitleLeft = view.findViewById(R.id.tv_back);
        tvTitleLeft.setOnClickListener(this);

        miniPlayerView = view.findViewById(R.id.relax_mini_player);
        playPauseView = view.findViewById(R.id.iv_mini_player_play_pause);
        if (miniPlayerView != null) {
            // On tablets the mini player's margins are replaced with dimension resources; other
            // devices keep the layout's margins.
            if (isTablet) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) miniPlayerView.getLayoutParams();
                lp.leftMargin = DimensionUtils.getDimenPx(getContext(), R.dimen.x58);
                lp.bottomMargin = DimensionUtils.getDimenPx(getContext(), R.dimen.y73);
                miniPlayerView.setLayoutParams(lp);
            }

            if (playPauseView != null) {
                playPauseView.setOnClickListener(this);
                // Rounding is posted because the view has no height until layout; rounding it
                // immediately would give a radius of 0.
                playPauseView.post(this::roundPlayPauseButton);
            }
            if (soundSceneInfo != null) {
                // The color is read now and captured by the lambda, so the posted rounding does
                // not look up soundSceneInfo again.
                int color = getMiniPlayerBackgroundColor();
                miniPlayerView.post(() -> RelaxSubFragment.this.roundMiniPlayer(color));
            }

            titleView = view.findViewById(R.id.tv_mini_player_title);
            if (titleView != null && soundSceneInfo != null) {
                titleView.setText(soundSceneInfo.getTitle());
            }

            subtitleView = view.findViewById(R.id.tv_mini_player_subtitle);
            if (subtitleView != null && soundSceneInfo != null) {
                subtitleView.setText(soundSceneInfo.getSubtitle());
            }
        }

        miniPlayerController = new ListHeaderHelper(view, null);
        miniPlayerController.init();
        // The button starts in its play state. The player callbacks switch it once audio actually
        // runs.
        updatePlayButton(false);

        videoView = view.findViewById(R.id.video_view);
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // When the video player reports info code 3, the loading progress and the mini
                // player are hidden. Returning false leaves the info to any other handling.
                if (3 == what) {
                    if (RelaxSubFragment.this.miniPlayerController != null) {
                        RelaxSubFragment.this.miniPlayerController.hideProgress();
                    }
                    ViewHelper.hideView(RelaxSubFragment.this.miniPlayerView);
                }
                return false;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.debug("soundSceneInfo", "[onError] video error: " + what + ", " + extra + ", hasVideoCache: " + hasVideoCache);
                // A cached video that fails gets exactly one retry with the built URL.
                // hasVideoCache is cleared first, so a second failure takes the else branch
                // instead of looping.
                if (hasVideoCache) {
                    hasVideoCache = false;
                    videoView.setVideoPath(getVideoUrl());
                    videoView.start();
                    getPresenter().refreshCache(soundSceneInfo, false, isTablet);
                } else {
                    // -110 is MediaPlayer.MEDIA_ERROR_TIMED_OUT, given as the extra code. Without a
                    // cache, only a timeout is reported; other errors leave the players in place.
                    if (extra == -110) {
                        handlePlayError(110);
                    }
                }

                // Returning true marks the error as handled, so MediaPlayer does not also fire its
                // completion callback.
                return true;
            }
        });
        String url = getPresenter().getCachedUrl(soundSceneInfo, false, isTablet);
        // Example: no cached entry gives an empty url, so the built URL plays this time and
        // refreshCache fetches a cached copy for later visits.
        if (TextUtils.isEmpty(url)) {
            hasVideoCache = false;
            url = getVideoUrl();
            getPresenter().refreshCache(soundSceneInfo, false, isTablet);
            Logger.debug("soundSceneInfo", "relax no v cache");
        } else {
            hasVideoCache = true;
        }

        Logger.debug("soundSceneInfo", "relax video:" + url);
        videoView.setLooping(true);
        videoView.setScaleType(2);
        // The video is always muted; all sound comes from audioPlayer.
        videoView.setVolume(0);
        videoView.setVideoPath(url);

        // startAudioPlayer can throw; its failure is caught on its own so isMusicPlaying and
        // playType are still captured.
        try {
            String audioUrl = getPresenter().getCachedUrl(soundSceneInfo, true, isTablet);
            if (TextUtils.isEmpty(audioUrl)) {
                hasAudioCache = false;
                audioUrl = getDefaultAudioUrl();

                getPresenter().refreshCache(soundSceneInfo, true, isTablet);
                Logger.debug("soundSceneInfo", "relax no a cache");
            } else {
                hasAudioCache = true;
            }

            this.audioUrl = audioUrl;
            Logger.debug("soundSceneInfo", "relax audio:" + audioUrl);
            // Both players start only when ThemeManager reports it is not applied to this
            // fragment. Otherwise the video path is set but not started, and no audio player is
            // created.
            if (!ThemeManager.INSTANCE.isAppliedTo(this)) {
                videoView.start();
                try {
                    startAudioPlayer(audioUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A fresh entry reads live state: either the proxy or the delegate reporting PLAYING
            // or BUFFERING is enough to mark music as playing. A recreated fragment cannot read
            // live state, because this screen may already have paused that music, so it uses the
            // saved values with the current fields as defaults.
            if (savedInstanceState == null) {
                // cache playType
                playType = PlayerStateManager.getInstance().getPlayerState().getPlayType();
                PlayProxy.Status playStatus = AppPlayer.getPlayProxy().getStatus();
                PlayDelegate.Status playStatus2 = AppPlayer.getPlayDelegate().getStatus();

                if (playStatus != null) {
                    if (playStatus == PlayProxy.Status.PLAYING
                            || playStatus == PlayProxy.Status.BUFFERING) {
                        // remember music playing before entering relax
                        isMusicPlaying = true;
                    }
                }
                if (playStatus2 != null) {
                    if (playStatus2 == PlayDelegate.Status.PLAYING
                            || playStatus2 == PlayDelegate.Status.BUFFERING) {
                        isMusicPlaying = true;
                    }
                }
            } else {
                // savedInstanceState != null
                isMusicPlaying = savedInstanceState.getBoolean("MUSIC_PLAYING",
                        isMusicPlaying);
                playType = savedInstanceState.getInt("PLAY_TYPE", playType);
                Logger.info("soundSceneInfo", "relax savedInstance isMusicPlaying:" + isMusicPlaying + ",playType:" + playType);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when the block above threw, so the background is always set.
        updateBackground(ResourceManager.getInstance().isNightMode());
    }

    private void handlePlayError(int code) {
        // The toast and the release are posted as separate tasks, so the user sees the message
        // even though the players are torn down right after.
        EventCenter.getInstance().runOnMainThread(new EventCenter.Callback() {
            @Override
            public void call() {
                Logger.debug("soundSceneInfo", "[processError] " + code);
                // Code 110 comes from the video timeout path; other codes arrive unchanged from
                // audio player failures, and unknown codes fall to the generic message.
                switch (code) {
                    case 101:
                        ToastUtils.show(getString(R.string.network_no_available));
                        break;
                    case 110:
                        ToastUtils.show(getString(R.string.network_timeout));
                        break;
                    default:
                        ToastUtils.show(getString(R.string.play_error));
                        break;
                }
            }
        });

        EventCenter.getInstance().runOnMainThread(new EventCenter.Callback() {
            @Override
            public void call() {
                // Passing true lets the user's music resume after a playback failure, the same as
                // a user exit.
                releasePlayers(true);
                updatePlayButton(false);
            }
        });
    }

    /**
     * Can be called more than once, for example from handlePlayError and again from onDestroyView.
     * Each player field is nulled after release, so the second call skips it.
     */
    private void releasePlayers(boolean cont) {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }

        if (videoView != null) {
            videoView.release();
            videoView.setOnInfoListener(null);
            videoView.setOnErrorListener(null);
            videoView = null;
        }

        abandonAudioFocus();

        Logger.info("soundSceneInfo", "[release] isMusicPlaying:" + isMusicPlaying + ", backByUser:" + cont);
        // isMusicPlaying is cleared after continuePlay2, so a second release cannot resume the
        // music twice.
        if (isMusicPlaying && cont) {
            // 回复点播播放
            PlayController.getInstance().continuePlay2(playType, ContinuePlayFrom.RELAX);
            isMusicPlaying = false;
        }
    }

    /**
     * Only acts when an audio player exists and is not already playing; the video follows the
     * audio. Exceptions are swallowed, so a failed resume leaves the state unchanged.
     */
    private void resumePlayback() {
        try {
            if (audioPlayer != null) {
                if (!isAudioPlaying(audioPlayer)) {
                    audioPlayer.start();
                    if (videoView != null) {
                        videoView.start();
                    }
                    updatePlayButton(true);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns false rather than throwing when onViewCreated has not yet set audioManager. The
     * request asks for full, non-transient focus on the music stream.
     */
    public boolean requestAudioFocus() {
        if (audioManager == null) {
            Logger.debug("soundSceneInfo", "relax audioManager null");
            return false;
        }

        // Request audio focus for playback
        int result = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * The previous player is released before the URL check, so an empty URL leaves no player at
     * all and later play/pause clicks do nothing. It uses the presenter field directly, so
     * getPresenter must have run first, as it does in onViewCreated.
     */
    private void startAudioPlayer(String url) throws Exception {
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }

        if (TextUtils.isEmpty(url)) {
            Logger.warn("soundSceneInfo", "relax play err: url is null");
            return;
        }

        // 保存audioUrl，用于在audio player出错时重新播放
        audioUrl = url;

        // If focus is denied, no player is created and only a toast is shown; the video may still
        // be running.
        if (requestAudioFocus()) {
            audioPlayer = AudioPlayerFactory.create(AppUtils.getContext(), new RelaxSubFragment.AudioPlayerListener(), 1);
            audioPlayer.setStreamType(AudioManager.STREAM_MUSIC);
            audioPlayer.prepare(presenter.resolveAudioUrl(url), 0, 1, "", null);
        } else {
            ToastUtils.show(getString(R.string.req_audio_focus_fail));
        }
    }

    /**
     * The parameter shadows the field of the same name and does not change it. Work is posted to
     * the main thread because player callbacks may arrive on other threads.
     */
    public void updatePlayButton(boolean isMusicPlaying) {
        EventCenter.getInstance().runOnMainThread(new EventCenter.Callback() {
            @Override
            public void call() {
                if (playPauseView != null) {
                    if (isMusicPlaying) {
                        playPauseView.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.relax_mini_pause));
                    } else {
                        playPauseView.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.relax_mini_play));
                    }
                    // The icon is tinted with the scene's button color each time it changes, so
                    // both icons match the scene.
                    playPauseView.setColorFilter(getMiniPlayerButtonColor());
                }
            }
        });
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        } else {
            Logger.debug("soundSceneInfo", "relax abound audioManager null");
        }
    }

    private String getDefaultAudioUrl() {
        return RelaxPresenter.defaultAudioUrl(soundSceneInfo);
    }

    /**
     * Scene types 1 and 2 pick their own color resources; any other type, or a null scene, keeps
     * the default resource.
     */
    private int getMiniPlayerButtonColor() {
        int resId = R.color.relax_miniplayer_forest_btn;
        if (soundSceneInfo != null) {
            switch (soundSceneInfo.getType()) {
                case 1:
                    resId = R.color.relax_miniplayer_fire_btn;
                    break;
                case 2:
                    resId = R.color.relax_miniplayer_sea_btn;
                    break;
            }
        }
        return ResourceManager.getInstance().getColor(resId);
    }

    private int getMiniPlayerBackgroundColor() {
        int resId = R.color.relax_miniplayer_forest_bg;
        if (soundSceneInfo != null) {
            switch (soundSceneInfo.getType()) {
                case 1:
                    resId = R.color.relax_miniplayer_fire_bg;
                    break;
                case 2:
                    resId = R.color.relax_miniplayer_sea_bg;
                    break;
            }
        }
        return ResourceManager.getInstance().getColor(resId);
    }

    /**
     * Uses the presenter field directly, so getPresenter must already have been called.
     */
    private String getVideoUrl() {
        return presenter.buildVideoUrl(soundSceneInfo, isTablet);
    }

    /**
     * The player's int status is compared with PlayProxy enum ordinals, so this relies on the
     * player using that enum's order for its status values.
     */
    private boolean isAudioPlaying(AudioPlayer player) {
        return (player.getStatus() == PlayProxy.Status.PLAYING.ordinal()
                || player.getStatus() == PlayProxy.Status.BUFFERING.ordinal());
    }

    private void roundPlayPauseButton() {
        // Half the height as corner radius gives fully rounded ends. Example: a height of 80 px
        // gives a radius of 40 px.
        int radius = playPauseView.getHeight() / 2;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(radius);
        playPauseView.setBackground(drawable);
    }

    private void roundMiniPlayer(int color) {
        int radius = miniPlayerView.getHeight() / 2;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        miniPlayerView.setBackground(drawable);
    }

    private void onPlayAudioError(int errorCode, String errorStr) {
        Logger.error("soundSceneInfo", "[onPlayAudioError] relax error: " + errorCode + ", " + errorStr + ",  hasAudioCache: " + hasAudioCache);
        // Mirrors the video path: a cached audio source that fails is retried once with the
        // default URL, and the cache is refreshed. A failure with no cache goes to
        // handlePlayError, which releases everything.
        if (hasAudioCache) {
            hasAudioCache = false;
            try {
                startAudioPlayer(getDefaultAudioUrl());
            } catch (Exception e) {
                Logger.error("soundSceneInfo", "[onPlayAudioError] startAudioPlayer", e);
            }
            getPresenter().refreshCache(soundSceneInfo, true, isTablet);
            Logger.debug("soundSceneInfo", "[onPlayAudioError] " + errorCode + ", " + errorStr);
        } else {
            handlePlayError(errorCode);
        }
    }

    private void pausePlayback() {
        // Does nothing unless audio is actually playing, so the button only changes when something
        // was paused.
        if (null != audioPlayer && isAudioPlaying(audioPlayer)) {
            audioPlayer.pause();
            if (videoView != null) {
                videoView.pause();
            }
            updatePlayButton(false);
        }
    }

    private void togglePlayPause() {
        // Needs both players; after an error release or an empty audio URL, clicks are ignored.
        // Focus is requested again on each resume, since the focus may have been given up or lost
        // since the last start.
        if (videoView != null && audioPlayer != null) {
            if (isAudioPlaying(audioPlayer)) {
                audioPlayer.pause();
                videoView.pause();
                updatePlayButton(false);
            } else {
                if (requestAudioFocus()) {
                    audioPlayer.start();
                    videoView.start();
                    updatePlayButton(true);
                } else {
                    ToastUtils.show(getString(R.string.req_audio_focus_fail));
                }
            }
        }
    }

    /**
     * Turns audio player events into button states and error handling; playing and buffering both
     * count as playing.
     */
    private class AudioPlayerListener implements PlayerCallback {
        @Override
        public void onSeek(int current, int duration) {
        }

        @Override
        public void onSeekComplete(int error, long savedProgress) {
            updatePlayButton(true);
        }

        @Override
        public void onProgressUpdate(float percent) {
            updatePlayButton(true);
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

        @Override
        public void onPlayFailed(PlayError error) {
            onPlayAudioError(error.code, error.message);
        }

        @Override
        public void onStatusChanged(PlayDelegate.Status newStatus) {
            updatePlayButton(newStatus == PlayDelegate.Status.PLAYING
                    || newStatus == PlayDelegate.Status.BUFFERING);
        }

        @Override
        public void onPlayStateChanged(int playStatus) {
            updatePlayButton(playStatus == PlayProxy.Status.PLAYING.ordinal()
                    || playStatus == PlayProxy.Status.BUFFERING.ordinal());
        }

        @Override
        public void onPause() {
            updatePlayButton(false);
        }

        @Override
        public void onResume() {
            updatePlayButton(true);
        }

        @Override
        public void onRetry() {
            // Restarts from the last URL that startAudioPlayer stored, creating a new player and
            // requesting focus again.
            if (!TextUtils.isEmpty(audioUrl)) {
                try {
                    startAudioPlayer(audioUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onBuffering() {
            updatePlayButton(true);
        }
    }
}
