package presenter;

import java.util.ArrayList;
import java.util.List;

import app.localmusic.LocalMusicScanUtils;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.unkeep.base.bean.MusicListMem;
import d9.ArtistResultView;

/**
 * Pages of artists for an artist grid. Type 19 is the artists of the scanned local songs (one per
 * artist group of {@link LocalMusicScanUtils}, in the same order, so a row index is the group
 * index). Other types have no source here and answer "no artists".
 */
public class ArtistResultPresenter {

    public static final int STATE_EMPTY = 3;

    private ArtistResultView view;

    public void attachView(ArtistResultView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void loadArtists(int type, String keyword, int page, int size) {
        if (view == null) {
            return;
        }
        List<ArtistInfo> all = new ArrayList<>();
        if (type == 19) {
            for (MusicListMem group : LocalMusicScanUtils.getInstance().getArtistLists()) {
                ArtistInfo info = new ArtistInfo();
                info.setName(group.getTitle());
                List<Music> musics = group.toList();
                if (!musics.isEmpty()) {
                    info.setId(musics.get(0).artistId);
                }
                info.setDescription(String.valueOf(musics.size()));
                all.add(info);
            }
        }
        int from = page * size;
        if (all.isEmpty() || from >= all.size()) {
            view.onArtistLoadFinished(STATE_EMPTY);
            return;
        }
        KwList<ArtistInfo> result = new KwList<>(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        result.setTotal(all.size());
        view.onArtistsLoaded(result);
    }
}
