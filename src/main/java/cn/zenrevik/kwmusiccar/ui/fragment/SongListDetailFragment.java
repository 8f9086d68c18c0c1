package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import account.UserManager;
import app.localmusic.ToastUtils;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.pagination.playlist.Pagination;
import app.playlist.pagination.PlaylistPaginationHelper;
import d9.SongListCollectView;
import network.ArtistNetwork;
import network.LoadListener;
import presenter.SongListCollectPresenter;
import r.CollectStatus;
import request.PageRequest;

/**
 * A song list's songs (args "songlist" or "key_songlist_info": a SongListInfo) with its
 * favourite button; favouriting needs a logged-in user.
 */
public class SongListDetailFragment extends SongsFragment implements SongListCollectView {
    public static final String KEY_SONGLIST = "songlist";
    public static final String KEY_SONGLIST_INFO = "key_songlist_info";
    private final SongListCollectPresenter presenter = new SongListCollectPresenter();
    private SongListInfo songList;
    private Button collectButton;
    private boolean collected;
    /** Set once the user has tapped collect: a collect status answered after that is stale. */
    private boolean toggled;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        songList = (SongListInfo) args.getSerializable(args.containsKey(KEY_SONGLIST) ? KEY_SONGLIST : KEY_SONGLIST_INFO);
        collectButton = new Button(requireContext());
        collectButton.setOnClickListener(v -> toggleCollect());
        getRootLayout().addView(collectButton, 1);
        showCollected(false);
        presenter.attachView(this);
        presenter.loadSongListDetail(songList);
        if (UserManager.isLoggedIn()) {
            presenter.loadCollectStatus(songList);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected PageRequest requestPage(int page, int size, LoadListener<KwList<Music>> listener) {
        return ArtistNetwork.requestSongListMusics(songList.getId(), page, size, null, listener);
    }

    @Override
    protected Pagination pagination(int page, int size) {
        return PlaylistPaginationHelper.INSTANCE.createSongListPagination(songList, page, size);
    }

    private void toggleCollect() {
        if (!UserManager.isLoggedIn()) {
            ToastUtils.show(R.string.login_tip_dialog);
            return;
        }
        toggled = true;
        presenter.toggleCollect(songList, collected ? 0 : 1);
    }

    boolean isCollected() {
        return collected;
    }

    private void showCollected(boolean value) {
        collected = value;
        collectButton.setText(value ? R.string.cancel_collect : R.string.mine_collect);
    }

    /** Result of collecting (action 1). */
    @Override
    public void onToggleCollect(boolean done) {
        if (done) {
            showCollected(true);
        }
    }

    /** Result of uncollecting (action 0). */
    @Override
    public void onCollectStatus(boolean done) {
        if (done) {
            showCollected(false);
        }
    }

    @Override
    public void onStatusLoaded(CollectStatus status) {
        if (!toggled) {
            showCollected(status.isCollected());
        }
    }

    @Override
    public void onSongListDetail(SongListInfo info) {
        TextView title = getView() == null ? null : getView().findViewById(R.id.text_title);
        if (title != null) {
            title.setText(info.getName());
        }
    }

    @Override
    public void onDestroyView() {
        presenter.onDestroy();
        super.onDestroyView();
    }
}
