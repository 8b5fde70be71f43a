package app.util;

import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keys of the request signature (EncryptionHelper.signAndEncrypt): a fresh random key for each request, which
 * goes to the server AES-encrypted as encode_key2, and the keyed hash (HMAC-SHA256, lower-case hex) of the
 * sorted "k=v&..." parameters, which goes as sign.
 */
public class SignatureKeys {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] getKey() {
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        return key;
    }

    public static String hashWithKey(String data, byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException("signature failed", e);
        }
    }
}
