package crypto;

/**
 * DES for encrypted server responses. This build holds no cipher and no key, so encrypted
 * responses can't be read: both steps fail, and callers report a parse error.
 */
public final class DesCipher {
    private DesCipher() {
    }

    public static byte[] decode(String text) {
        throw new UnsupportedOperationException("no DES cipher in this build");
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        throw new UnsupportedOperationException("no DES cipher in this build");
    }
}
