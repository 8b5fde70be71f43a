/*
 * Encrypts strings and byte arrays with AES in CBC mode with PKCS5 padding, using a key fetched
 * once from the server and cached in the static aesKey. Each encrypt call goes through
 * getKeyBytes, which calls fetchAesKey first. The fetch sends the key salt encrypted with
 * CryptoUtil's public key, decrypts the returned key with the private key and records the server
 * clock offset. Key fetching must run off the main thread, and reset clears the cached key and
 * offset so the next call fetches again.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

import com.prinerex.common.http.HomeHttp;
import com.prinerex.common.http.model.resp.ModelEncryptionInfo;
import com.garletix.qsbase.common.exception.QsException;
import com.garletix.qsbase.common.exception.QsExceptionType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    /**
     * Cached AES key text; null or empty means fetchAesKey will request a new one. Its bytes
     * become the SecretKeySpec directly, so Cipher.init accepts it only at 16, 24 or 32 bytes.
     */
    public static String aesKey;
    /**
     * Server time minus local time in milliseconds, measured when the key was fetched and added to
     * the local clock by getServerTime.
     */
    public static long timeOffset;
    public static final Object lock = new Object();

    public static String encryptString(String dataResponse) {
        // Null or empty input is returned unchanged without fetching a key.
        if (TextUtils.isEmpty(dataResponse)) return dataResponse;
        try {
            // NO_WRAP keeps the Base64 result on one line; the plaintext bytes use the platform
            // default charset.
            return Base64.encodeToString(cipher(getKeyBytes(), dataResponse.getBytes(), Cipher.ENCRYPT_MODE), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure ends here as null rather than an exception, including the
        // IllegalStateException from getKeyBytes.
        return null;
    }

    public static byte[] getKeyBytes() {
        try {
            fetchAesKey();
        } catch (Exception e) {
            // Wraps the checked QsException, including the main-thread rejection, so callers see
            // an unchecked error.
            throw new IllegalStateException("AES key unavailable", e);
        }
        return aesKey.getBytes();
    }

    public static String getIv() {
        // The test IV is used only when logging is on and the test environment is selected;
        // otherwise the release IV applies.
        if (QsHelper.isLogOpen() && ServerUrls.isTestEnvironment()) return "1234567890123456";
        return "Oq#5gb&cIq#exu*I";
    }

    public static String getKeySalt() {
        // Same rule as getIv: the test salt only when both logging and the test environment are
        // on.
        if (QsHelper.isLogOpen() && ServerUrls.isTestEnvironment()) return "hi";
        return "YOUR_KEY_SALT";
    }

    /**
     * 向服务端请求AES密钥，并记录服务端与本地的时间差
     */
    public static boolean fetchAesKey() throws QsException {
        // Rejects main-thread callers because requestAESKey below returns its response
        // synchronously.
        if (QsHelper.getThreadHelper().isMainThread()) {
            throw new QsException(QsExceptionType.UNEXPECTED, "thread error", "AES 加解密必须在子线程中执行");
        }
        if (TextUtils.isEmpty(aesKey)) {
            synchronized (lock) {
                // Checked again inside the lock, so a thread that waited while another fetched the
                // key skips a second request.
                if (TextUtils.isEmpty(aesKey)) {
                    HomeHttp homeHttp = QsHelper.getHttpHelper().create(HomeHttp.class, System.currentTimeMillis());
                    byte[] srcBytes = getKeySalt().getBytes();
                    byte[] encode = CryptoUtil.encryptByPublicKey(srcBytes);

                    HashMap<String, String> params = new HashMap<>();
                    params.put("msg", Base64.encodeToString(encode, Base64.NO_WRAP));
                    ModelEncryptionInfo requestResponse = homeHttp.requestAESKey(params);
                    if (requestResponse != null && requestResponse.info != null) {
                        long sTime = requestResponse.info.stime;
                        long cTime = System.currentTimeMillis();
                        // A non-positive server time leaves the previous offset in place. Example:
                        // server 1,000,500 and local 1,000,000 give an offset of 500.
                        if (sTime > 0) timeOffset = sTime - cTime;
                        byte[] privateKeyByte = CryptoUtil.decryptByPrivateKey(Base64.decode(requestResponse.info.aes_key, Base64.NO_WRAP));
                        aesKey = new String(privateKeyByte);
                        L.i("AESUtil", "getKey........" + ", sTime:" + sTime + ", cTime:" + cTime + ", timeDifference:" + timeOffset);
                    }
                    // Also reached when the response or its info is null, which turns a missing
                    // key into an exception.
                    if (TextUtils.isEmpty(aesKey)) {
                        throw new QsException(QsExceptionType.UNEXPECTED, "request AES Key error", "AES Key为空");
                    }
                    return true;
                }
            }
        }
        // False when a key was already cached, including one fetched by another thread while this
        // one waited.
        return false;
    }

    /**
     * The next encrypt call then fetches a fresh key and measures the offset again.
     */
    public static void reset() {
        aesKey = null;
        timeOffset = 0;
    }

    public static byte[] encryptBytes(byte[] dataResponse) {
        // Null or empty arrays come back as given; any failure yields null.
        if (dataResponse == null || dataResponse.length == 0) return dataResponse;
        try {
            return cipher(getKeyBytes(), dataResponse, Cipher.ENCRYPT_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * attach is the Cipher mode, such as ENCRYPT_MODE. A new Cipher is built per call, so no
     * Cipher object is shared between callers.
     */
    public static byte[] cipher(byte[] keys, byte[] dataResponse, int attach) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(keys, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        IvParameterSpec iv = new javax.crypto.spec.IvParameterSpec(getIv().getBytes());
        cipher.init(attach, skeySpec, iv);
        return cipher.doFinal(dataResponse);
    }

    public static long getServerTime() {
        // Before any fetch, or after reset, the offset is 0 and this equals local time.
        return System.currentTimeMillis() + timeOffset;
    }
}
