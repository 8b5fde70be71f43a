package app.image;

import android.util.Base64;

/**
 * Bytes (a compressed picture, a cipher text) as Base64 text for form fields.
 */
public class ImageEncodeUtils {
    public static String encodeBase64(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
