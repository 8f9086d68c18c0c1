package crypto;

/**
 * DES for encrypted server responses. It holds no cipher and no key: both steps fail, and callers
 * report a parse error.
 */
public final class DesCipher {
    private DesCipher() {
    }

    public static byte[] decode(String text) {
        throw new UnsupportedOperationException("no DES cipher");
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        throw new UnsupportedOperationException("no DES cipher");
    }
}
