package codec;

import cn.zenrevik.base.util.EncryptionConfig;

/**
 * Reads a response body that the server may have encoded. With encryption off (EncryptionConfig)
 * bodies are plain text and come back as they are; an encoded body is not decoded and fails.
 */
public final class KwDecoder {
    private KwDecoder() {
    }

    public static String decode(String body) {
        if (EncryptionConfig.isEnabled()) {
            throw new UnsupportedOperationException("no response decoder");
        }
        return body;
    }
}
