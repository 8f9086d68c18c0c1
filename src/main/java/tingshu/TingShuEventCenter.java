package tingshu;

import m3.EventCenter;

/** The audiobook (tingshu) event bus: a bus of its own, separate from the music bus. */
public final class TingShuEventCenter {
    private static final EventCenter BUS = new EventCenter();

    private TingShuEventCenter() {
    }

    public static EventCenter getInstance() {
        return BUS;
    }
}
