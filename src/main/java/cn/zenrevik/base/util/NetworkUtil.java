package cn.zenrevik.base.util;

/**
 * The same connectivity checks as {@link NetworkUtils}, under the name some callers use.
 */
public final class NetworkUtil extends NetworkUtils {
    private NetworkUtil() {
    }
}
