package codec;

import cn.zenrevik.base.util.EncryptionConfig;

/**
 * Reads a response body that the server may have encoded. This build has no decoder: with
 * encryption off (EncryptionConfig) bodies are plain text and come back as they are; an encoded
 * body can't be read and fails.
 */
public final class KwDecoder {
    private KwDecoder() {
    }

    public static String decode(String body) {
        if (EncryptionConfig.isEnabled()) {
            throw new UnsupportedOperationException("no response decoder in this build");
        }
        return body;
    }
}
