package r9;

import java.util.ArrayList;

import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.mod.quku.QukuRequestState;
import f9.VinylAlbumsListener;
import model.JsonResult;
import net.HttpClient;
import net.JsonMapper;

/** The vinyl shelf of the app's server. */
public final class Logger {
    private Logger() {
    }

    /** GET /api/vinyl/albums ; data is a list of vinyl albums. */
    public static void fetchVinylAlbums(VinylAlbumsListener listener) {
        HttpClient.get("/api/vinyl/albums", null, JsonMapper.list(VinylAlbumInfo.class), result -> {
            if (result.isSuccess()) {
                listener.onResult(QukuRequestState.SUCCESS, result.getMessage(),
                        result.getData() == null ? new ArrayList<>() : result.getData());
            } else {
                listener.onResult(result.getCode() == JsonResult.ERROR_NETWORK ? QukuRequestState.NET_UNAVAILABLE
                        : QukuRequestState.FAILED, result.getMessage(), new ArrayList<>());
            }
        });
    }
}
