package connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.zenrevik.base.util.AppUtils;
import cn.zenrevik.base.util.NetworkUtil;

/** Whether the device is online, as LiveData that changes when connectivity changes. */
public final class NetworkStateMonitor {
    public static final NetworkStateMonitor INSTANCE = new NetworkStateMonitor();

    private MutableLiveData<Boolean> connected;

    private NetworkStateMonitor() {
    }

    @SuppressWarnings("deprecation")
    public synchronized LiveData<Boolean> getConnectedState() {
        if (connected == null) {
            connected = new MutableLiveData<>(NetworkUtil.isConnected());
            Context context = AppUtils.getContext();
            if (context != null) {
                context.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        boolean now = NetworkUtil.isConnected();
                        if (!Boolean.valueOf(now).equals(connected.getValue())) {
                            connected.setValue(now);
                        }
                    }
                }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
        return connected;
    }
}
