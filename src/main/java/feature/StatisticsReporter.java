package feature;

import cn.zenrevik.base.util.EventUtil;

/**
 * Statistics hook of the customisation layer: events go to {@link EventUtil}.
 */
public class StatisticsReporter {

    private static final StatisticsReporter INSTANCE = new StatisticsReporter();

    protected StatisticsReporter() {
    }

    public static StatisticsReporter getInstance() {
        return INSTANCE;
    }

    /** Records one event; null is dropped. */
    public void report(String event) {
        if (event != null) {
            EventUtil.record(event);
        }
    }
}
