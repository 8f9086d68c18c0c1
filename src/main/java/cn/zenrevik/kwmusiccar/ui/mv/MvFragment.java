package cn.zenrevik.kwmusiccar.ui.mv;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.VideoAdapter;
import playcontrol.PlayController;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.video.Video;
import cn.zenrevik.kwmusiccar.ui.bean.KwMusic;
import cn.zenrevik.kwmusiccar.ui.fragment.QukuListFragment;
import model.JsonResult;
import network.ArtistNetwork;
import presenter.BasePresenter;
import request.PageRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * MVs: the grid of MVs ("kwmusic" KwMusic's videos, else the server's MV list); the MV at the
 * KwMusic position, or a tapped one, plays at the top with the music paused.
 */
public class MvFragment extends QukuListFragment {
    public static final String KEY_KWMUSIC = "kwmusic";
    private VideoAdapter adapter;
    private TextView playingView;
    private Video playing;
    private PageRequest request;

    public MvFragment() {
        super(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        playingView = new TextView(requireContext());
        getRootLayout().addView(playingView, 1);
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
            return;
        }
        onLoading();
        request = ArtistNetwork.requestMvs(0, 60, (JsonResult<KwList<Video>> r) -> {
            request = null;
            if (!r.isSuccess()) {
                onLoadError(BasePresenter.toErrorType(r.getCode()));
            } else if (r.getData() == null || r.getData().size() == 0) {
                onLoadError(3);
            } else {
                show(r.getData().getList());
            }
        });
    }

    private void show(List<Video> videos) {
        adapter.setData(new ArrayList<>(videos));
        showContent();
    }

    private void play(Video video) {
        PlayController.getInstance().pauseCurrent();
        playing = video;
        playingView.setText(video.getTitle() != null ? video.getTitle() : video.getName());
    }

    public Video getPlayingVideo() {
        return playing;
    }

    @Override
    public void onDestroyView() {
        if (request != null) {
            request.cancel();
        }
        super.onDestroyView();
    }
}
