package modmgr;

import m3.EventCenter;

/** The module observers live on the app's event center. */
public final class ObserverManager {
    private ObserverManager() {
    }

    public static EventCenter getInstance() {
        return EventCenter.getInstance();
    }
}
