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
    private Context registeredWith;

    private NetworkStateMonitor() {
    }

    @SuppressWarnings("deprecation")
    public synchronized LiveData<Boolean> getConnectedState() {
        Context context = AppUtils.getContext();
        if (connected == null || context != registeredWith) {
            // one receiver per application instance
            connected = new MutableLiveData<>(NetworkUtil.isConnected());
            registeredWith = context;
            if (context != null) {
                final MutableLiveData<Boolean> state = connected;
                context.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        boolean now = NetworkUtil.isConnected();
                        if (!Boolean.valueOf(now).equals(state.getValue())) {
                            state.setValue(now);
                        }
                    }
                }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
        return connected;
    }
}
