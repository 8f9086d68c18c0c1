package f9;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.open.FavoriteType;

import java.util.ArrayList;

import account.UserManager;
import model.JsonResult;
import net.HttpClient;
import net.JsonMapper;
import p.QukuResult;
import request.PageRequest;

/** The signed-in user's music-library data (favourites), answered as sections. */
public class QukuNetwork {
    public static final String MSG_NOT_LOGGED_IN = "未登录";

    public interface QukuListener {
        void onResult(QukuRequestState state, String msg, QukuResult data);
    }

    /** One page of the user's favourites of a type, as one section named after the type. */
    public PageRequest getFavorites(FavoriteType type, int page, int size, QukuListener listener) {
        if (!UserManager.isLoggedIn()) {
            listener.onResult(QukuRequestState.FAILED, MSG_NOT_LOGGED_IN, null);
            return null;
        }
        long uid = UserManager.getInstance().getUserId();
        return HttpClient.get("/api/user/favorites", HttpClient.params("uid", uid, "type", type.name(), "page", page, "size", size),
                JsonMapper.page(SongListInfo.class), (JsonResult<KwList<SongListInfo>> r) -> {
                    if (!r.isSuccess()) {
                        listener.onResult(r.getCode() == JsonResult.ERROR_NETWORK ? QukuRequestState.NET_UNAVAILABLE
                                : QukuRequestState.FAILED, r.getMessage(), null);
                        return;
                    }
                    BaseOnlineSection section = new BaseOnlineSection();
                    section.setDefaultName(type.name());
                    section.setItems(new ArrayList<BaseQukuItem>(r.getData().getList()));
                    section.setCount(r.getData().getTotal());
                    QukuResult result = new QukuResult();
                    result.getSections().add(section);
                    listener.onResult(QukuRequestState.SUCCESS, r.getMessage(), result);
                });
    }
}
