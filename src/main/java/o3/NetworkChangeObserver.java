package o3;

import n3.FinishListener;
import observers.INetworkChangeObserver;

/** Base class for app-state observers: network changes and finish requests, both no-ops here. */
public class NetworkChangeObserver implements INetworkChangeObserver, FinishListener {
    @Override
    public void onNetworkChanged(boolean isOnline, boolean wasOnline) {
    }

    @Override
    public void onFinishRequested() {
    }
}
