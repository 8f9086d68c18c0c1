package f9;

import java.util.ArrayList;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.FiveOneAlbumInfo;
import net.HttpClient;
import net.JsonMapper;
import network.ArtistNetwork;
import network.LoadListener;
import request.PageRequest;

/** Album shelves of the app's server (see net.HttpClient); an album's songs go through network.ArtistNetwork. */
public final class AlbumNetwork {
    private AlbumNetwork() {
    }

    /** The albums of the shelves, each with its category: {"total":n,"list":[...]}. */
    public static PageRequest fetchAlbums(LoadListener<KwList<AlbumInfo>> listener) {
        HttpClient.DataParser<KwList<FiveOneAlbumInfo>> parser = JsonMapper.page(FiveOneAlbumInfo.class);
        return HttpClient.get("/api/album/shelf", null, data -> {
            KwList<FiveOneAlbumInfo> page = parser.parse(data);
            KwList<AlbumInfo> albums = new KwList<>();
            albums.setList(new ArrayList<AlbumInfo>(page.getList()));
            albums.setTotal(page.getTotal());
            return albums;
        }, listener);
    }

    /** The first page (100 songs) of an album; the play queue pages on from there. */
    public static PageRequest fetchAlbumMusics(AlbumInfo album, LoadListener<KwList<Music>> listener) {
        return ArtistNetwork.requestAlbumMusics(album, 0, 100, listener);
    }
}
