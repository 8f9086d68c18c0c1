package cn.zenrevik.kwmusiccar.ui.mv;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.VideoAdapter;
import app.localmusic.ToastUtils;
import playcontrol.PlayController;
import cn.zenrevik.base.bean.video.Video;
import cn.zenrevik.base.uilib.MyVideoViewTexture;
import cn.zenrevik.kwmusiccar.ui.bean.KwMusic;
import cn.zenrevik.kwmusiccar.ui.fragment.QukuListFragment;
import cn.zenrevik.kwmusiccaz.R;
import model.JsonResult;
import network.ArtistNetwork;
import request.PageRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * MVs: the grid of the "kwmusic" KwMusic's videos; the MV at its position, or a tapped one, plays
 * in the video view at the top with the music paused.
 */
public class MvFragment extends QukuListFragment {
    public static final String KEY_KWMUSIC = "kwmusic";
    private VideoAdapter adapter;
    private TextView playingView;
    private MyVideoViewTexture videoView;
    private Video playing;
    private PageRequest request;

    public MvFragment() {
        super(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        playingView = new TextView(requireContext());
        getRootLayout().addView(playingView, 1);
        videoView = new MyVideoViewTexture(requireContext());
        videoView.setOnErrorListener((mp, what, extra) -> {
            ToastUtils.show(R.string.play_error);
            return true;
        });
        getRootLayout().addView(videoView, 2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 3f));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void load() {
        if (adapter == null) {
            adapter = new VideoAdapter(this);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((a, position) -> play(adapter.getItem(position)));
        }
        KwMusic kwMusic = getArguments() == null ? null : (KwMusic) getArguments().getSerializable(KEY_KWMUSIC);
        if (kwMusic != null && kwMusic.getVideos() != null && !kwMusic.getVideos().isEmpty()) {
            show(kwMusic.getVideos());
            play(kwMusic.getVideos().get(Math.max(0, Math.min(kwMusic.getPosition(), kwMusic.getVideos().size() - 1))));
        } else {
            onLoadError(3);
        }
    }

    private void show(List<Video> videos) {
        adapter.setData(new ArrayList<>(videos));
        showContent();
    }

    /** Asks the server for the MV's file and plays it; a missing file is told as a failed play. */
    private void play(Video video) {
        PlayController.getInstance().pauseCurrent();
        playing = video;
        playingView.setText(video.getTitle() != null ? video.getTitle() : video.getName());
        videoView.release();
        if (request != null) {
            request.cancel();
        }
        request = ArtistNetwork.requestMvUrl(video.getId(), (JsonResult<String> r) -> {
            request = null;
            if (getView() == null || video != playing) {
                return;
            }
            if (r.isSuccess() && r.getData() != null && !r.getData().isEmpty()) {
                videoView.setVideoPath(r.getData());
                videoView.start();
            } else {
                ToastUtils.show(R.string.play_error);
            }
        });
    }

    public Video getPlayingVideo() {
        return playing;
    }

    @Override
    public void onDestroyView() {
        if (request != null) {
            request.cancel();
        }
        videoView.release();
        super.onDestroyView();
    }
}
