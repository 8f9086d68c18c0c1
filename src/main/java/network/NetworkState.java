package network;

import cn.zenrevik.base.util.NetworkUtils;

/** Whether the device can reach the network now. */
public final class NetworkState {
    private NetworkState() {
    }

    public static boolean isEnabled() {
        return NetworkUtils.isNetworkAvailable();
    }
}
