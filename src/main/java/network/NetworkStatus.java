package network;

import cn.zenrevik.base.util.NetworkUtils;

/** Whether the device can reach the network now. */
public final class NetworkStatus {
    private NetworkStatus() {
    }

    public static boolean isAvailable() {
        return NetworkUtils.isNetworkAvailable();
    }
}
