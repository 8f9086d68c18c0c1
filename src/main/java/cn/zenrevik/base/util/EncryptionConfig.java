package cn.zenrevik.base.util;

/**
 * Whether server responses arrive encrypted. Off: responses are plain text.
 */
public final class EncryptionConfig {
    private static volatile boolean enabled = false;

    private EncryptionConfig() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
