package app.util;

/**
 * Provider of xor encrypt/decrypt methods
 */
public class XorCipher {

    /**
     * 使用默认密钥对data做xor加密
     */
    public static byte[] xorWithDefaultKey(final byte[] data) {
        byte[] dataKeyBytes = "XOR_KEY_PLACEHOLDER".getBytes();
        return xor(data, dataKeyBytes);
    }

    /**
     * Xores buffer against a key buffer using a Xor cipher
     * <p/>
     * The key is repeated over the whole buffer; the result has the buffer's size.
     *
     * @param buffer data to encrypt
     * @param key    key using to encrypt
     * @return encrpyted buffer
     */
    public static byte[] xor(final byte[] buffer, final byte[] key) {
        int keyLen = key.length;
        int inputLen = buffer.length;
        byte[] result = new byte[inputLen];
        int keyPos = 0;
        for (int i = 0; i < inputLen; i++) {
            result[i] = (byte) (key[keyPos] ^ buffer[i]);
            if (keyPos >= (keyLen - 1)) {
                keyPos = 0;
            } else
                keyPos++;
        }
        return result;
    }

}
