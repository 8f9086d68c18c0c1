package f9;

import java.util.List;

import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.mod.quku.QukuRequestState;

/** Receives the vinyl albums (on the main thread); infos is empty unless state is SUCCESS. */
public interface VinylAlbumsListener {
    void onResult(QukuRequestState state, String msg, List<VinylAlbumInfo> infos);
}
