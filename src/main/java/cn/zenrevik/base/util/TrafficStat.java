package cn.zenrevik.base.util;

/**
 * This month's data use in MB (see {@link TrafficStatsUtils}).
 */
public final class TrafficStat {
    private TrafficStat() {
    }

    public static float getUsedTraffic() {
        return TrafficStatsUtils.getUsedTrafficMb();
    }
}
