package ctmessaging;

import m3.EventCenter;
import tingshu.TingShuEventCenter;

/** The audiobook (changting) player's event bus: the same bus as {@link TingShuEventCenter}. */
public final class CtEventCenter {
    private CtEventCenter() {
    }

    public static EventCenter getInstance() {
        return TingShuEventCenter.getInstance();
    }
}
