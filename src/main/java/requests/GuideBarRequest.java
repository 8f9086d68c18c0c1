package requests;

import java.util.List;

import model.GuideBarData;
import net.HttpClient;
import net.JsonMapper;
import network.LoadListener;
import request.PageRequest;

/** Loads the operations bars configured for one place of the app. */
public class GuideBarRequest {
    /** GET /api/guide/bars?position= ; data is a list of bars. */
    public PageRequest loadGuideBars(int showPosition, LoadListener<List<GuideBarData>> listener) {
        return HttpClient.get("/api/guide/bars", HttpClient.params("position", showPosition),
                JsonMapper.list(GuideBarData.class), listener);
    }
}
