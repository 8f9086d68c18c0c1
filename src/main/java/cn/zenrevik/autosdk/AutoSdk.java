package cn.zenrevik.autosdk;

/**
 * Link to the car maker's SDK. The app delegate supplies the {@link Client} to use.
 */
public final class AutoSdk {

    /** What the app offers the car SDK. */
    public interface Client {
    }

    private static volatile Client client;

    private AutoSdk() {
    }

    public static void setClient(Client newClient) {
        client = newClient;
    }

    public static Client getClient() {
        return client;
    }
}
