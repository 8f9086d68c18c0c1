package observers;

/** Network connectivity changes ({@code m3.MessageTypes.NETWORK}). */
public interface INetworkChangeObserver {
    void onNetworkChanged(boolean isOnline, boolean wasOnline);
}
