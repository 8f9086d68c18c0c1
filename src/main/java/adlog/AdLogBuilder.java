package adlog;

import adbean.AdInfo;
import ve.EventData;

/** Builds the statistics event of an ad: action 0 = shown, 1 = clicked. */
public final class AdLogBuilder {
    private AdLogBuilder() {
    }

    public static EventData build(AdInfo adInfo, int action) {
        EventData data = new EventData("AD").put("action", action);
        if (adInfo != null) {
            data.put("img", adInfo.imageUrl).put("url", adInfo.skipUrl);
        }
        return data;
    }
}
