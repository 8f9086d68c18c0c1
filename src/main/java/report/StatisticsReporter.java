package report;

import java.util.Map;

import cn.zenrevik.base.util.EventUtil;

/** Click and switch statistics of the settings pages, recorded through EventUtil. */
public final class StatisticsReporter {
    private StatisticsReporter() {
    }

    public static void reportClick(String path, Object extra, Map<String, String> params) {
        EventUtil.record("click " + path + " " + params);
    }

    public static void reportSwitch(String path, String elemId, String pageId, int onOff, int result) {
        EventUtil.record("switch " + path + " " + elemId + " " + pageId + " " + onOff + " " + result);
    }
}
