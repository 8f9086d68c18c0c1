package cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresalbum;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import playcontrol.PlayController;
import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.kwmusiccar.ui.ListHeaderHelper;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresmusics.HiResMusicAdapter;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.statistics.SourceType;
import skin.ResourceManager;

/**
 * The songs of a Hi-Res zone of albums ("13") or song lists ("8"), opened from the Hi-Res zone page
 * with the zone under "key_page_hi_res_zone": the zone's title, its songs, play all, tap a song.
 */
public class HiResAlbumFragment extends BaseMvpFragment<HiResAlbumView, HiResAlbumPresenter> implements HiResAlbumView {
    private HiResZone hiResZone;
    private HiResMusicAdapter adapter;
    private ListHeaderHelper stateHelper;
    private TextView titleView;

    public HiResAlbumFragment() {
        setTitleLayout(R.layout.fragment_title);
        setContentLayout(DeviceUtils.isVerticalLayout() ? R.layout.fragment_hires_music_ver : R.layout.fragment_hires_music);
    }

    @Override
    protected HiResAlbumPresenter createPresenter() {
        HiResAlbumPresenter presenter = new HiResAlbumPresenter();
        presenter.setSourceType(getSourceType());
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            hiResZone = (HiResZone) getArguments().getSerializable("key_page_hi_res_zone");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.text_title);
        View search = view.findViewById(R.id.iv_search);
        if (search != null) {
            search.setVisibility(View.GONE);
        }
        stateHelper = new ListHeaderHelper(view, this::loadZone);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HiResMusicAdapter(this);
        adapter.setItemClickListener(music -> app.localmusic.MusicUtils.showDownloadQualityDialog(getActivity(), music));
        adapter.setOnItemClickListener((itemAdapter, position) -> play(position));
        adapter.setDarkMode(ResourceManager.getInstance().isNightMode());
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.ll_play).setOnClickListener(v -> play(0));
        presenter.attachView(this);
        loadZone();
    }

    private void loadZone() {
        if (hiResZone == null) {
            showPageError(3);
        } else {
            presenter.loadZone(hiResZone);
        }
    }

    private void play(int position) {
        List<Music> musics = presenter.getMusicList();
        if (position < musics.size()) {
            PlayController.getInstance().replaceAndPlay(musics, position);
        }
    }

    @Override
    public void showZoneInfo(HiResZone zone) {
        titleView.setText(zone.getTitle());
    }

    @Override
    public void showMusicList(List<Music> list, long lTotalCount, SourceType sourceType) {
        stateHelper.showContent();
        adapter.setMusicList(presenter.getMusicList());
    }

    @Override
    public void appendMusicList(List<Music> list, long lTotalCount, SourceType sourceType) {
        adapter.setMusicList(presenter.getMusicList());
    }

    @Override
    public void showPageError(int errorType) {
        showErrorPage(errorType);
    }

    @Override
    public void showLoading() {
        stateHelper.showLoading();
    }

    /** 2 network error, 3 empty, else the generic error. */
    @Override
    public void showErrorPage(int errorType) {
        if (errorType == 2) {
            stateHelper.showNetError();
        } else if (errorType == 3) {
            stateHelper.showEmpty();
        } else {
            stateHelper.showError();
        }
    }
}
