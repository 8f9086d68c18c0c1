package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.BillboardInfo;
import cn.zenrevik.kwmusiccaz.R;
import cn.zenrevik.mod.pagination.playlist.Pagination;
import app.playlist.pagination.PlaylistPaginationHelper;
import d9.BillboardDetailView;
import network.ArtistNetwork;
import network.LoadListener;
import presenter.BillboardDetailPresenter;
import request.PageRequest;

/** A billboard's songs, page by page; the title is the billboard as the server names it now. */
public class BillboardMusicFragment extends SongsFragment implements BillboardDetailView {
    public static final String KEY_BILLBOARD = "billboard";
    private final BillboardDetailPresenter presenter = new BillboardDetailPresenter();
    private BillboardInfo billboard;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        billboard = (BillboardInfo) requireArguments().getSerializable(KEY_BILLBOARD);
        presenter.attachView(this);
        presenter.loadBillboard(billboard);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected PageRequest requestPage(int page, int size, LoadListener<KwList<Music>> listener) {
        return ArtistNetwork.requestBillboardMusics(billboard.getId(), page, size, listener);
    }

    @Override
    protected Pagination pagination(int page, int size) {
        return PlaylistPaginationHelper.INSTANCE.createBillboardPagination(billboard, page, size);
    }

    @Override
    public void onSuccess(BillboardInfo info) {
        TextView title = getView() == null ? null : getView().findViewById(R.id.text_title);
        if (title != null) {
            title.setText(info.getName());
        }
    }

    /** A failed title look-up leaves the songs on screen. */
    @Override
    public void onLoadError(int errorType) {
        if (adapter.songs.isEmpty()) {
            super.onLoadError(errorType);
        }
    }

    @Override
    public void onDestroyView() {
        presenter.onDestroy();
        super.onDestroyView();
    }
}
