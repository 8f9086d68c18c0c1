package cn.zenrevik.autosdk;

/**
 * The client used when the app delegate has no car-specific one.
 */
public class DefaultAutoSdkClient implements AutoSdk.Client {
}
