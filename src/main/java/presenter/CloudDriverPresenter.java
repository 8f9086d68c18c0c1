package presenter;

import org.json.JSONObject;

import account.UserManager;
import cn.zenrevik.base.bean.Music;
import d9.CloudDriverView;
import net.HttpClient;
import net.JsonMapper;
import r.CloudDataResult;
import request.PageRequest;

/** Loads the signed-in user's cloud songs and the drive's used and total bytes. */
public class CloudDriverPresenter extends BasePresenter<CloudDriverView> {
    private PageRequest request;

    /** refresh is kept for the caller; every request loads the whole list. */
    public void requestCloudList(boolean refresh) {
        if (!UserManager.isLoggedIn()) {
            notifyError(ERROR_NOT_LOGGED_IN);
            return;
        }
        if (request != null) {
            request.cancel();
        }
        request = HttpClient.get("/api/cloud/musics", HttpClient.params("userId", UserManager.getInstance().getUserId()),
                data -> {
                    JSONObject o = (JSONObject) data;
                    CloudDataResult result = new CloudDataResult();
                    result.musicList = JsonMapper.toList(o.optJSONArray("list"), Music.class);
                    result.count = result.musicList.size();
                    result.usedSize = o.optLong("usedSize");
                    result.totalSize = o.optLong("totalSize");
                    return result;
                }, response -> {
                    CloudDriverView view = getView();
                    if (view == null) {
                        return;
                    }
                    if (response.isSuccess()) {
                        view.onCloudDataLoaded(response.getData());
                    } else {
                        notifyError(toErrorType(response.getErrorCode()));
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.cancel();
        }
    }
}
