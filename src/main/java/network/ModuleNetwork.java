package network;

import java.util.List;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.mod.quku.QukuRequestState;
import model.JsonResult;
import net.HttpClient;
import net.JsonMapper;
import request.PageRequest;

/** Songs of catalogue modules (e.g. the entries of a Hi-Res zone), from the app's server. */
public final class ModuleNetwork {
    private ModuleNetwork() {
    }

    /** Receives the songs of the requested modules on the main thread. */
    public interface ModuleMusicsListener {
        void onResult(QukuRequestState state, String msg, List<Music> data);
    }

    /** The songs of the modules, in the order of the ids. */
    public static PageRequest requestModuleMusics(List<Long> moduleIds, ModuleMusicsListener listener) {
        StringBuilder ids = new StringBuilder();
        for (Long id : moduleIds) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(id);
        }
        return HttpClient.get("/api/module/musics", HttpClient.params("ids", ids.toString()),
                JsonMapper.list(Music.class), (JsonResult<List<Music>> r) -> {
                    if (r.isSuccess()) {
                        listener.onResult(QukuRequestState.SUCCESS, r.getMessage(), r.getData());
                    } else {
                        listener.onResult(r.getCode() == JsonResult.ERROR_NETWORK ? QukuRequestState.NET_UNAVAILABLE
                                : QukuRequestState.FAILED, r.getMessage(), null);
                    }
                });
    }
}
