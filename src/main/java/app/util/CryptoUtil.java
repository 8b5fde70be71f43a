/*
 * Runs single RSA operations for the key exchange: encryption with the server public key constant
 * and decryption with the app private key constant, each decoded from Base64 and parsed into a key
 * on every call. Both public methods build their key and then pass it to cipher(), which does one
 * RSA operation with PKCS#1 v1.5 padding. Any failure, such as a malformed key, oversized input or
 * a bad ciphertext, reaches the caller as an IllegalStateException that keeps the original cause.
 */
package app.util;

import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA halves of the AES key exchange with the server (AesUtil.fetchAesKey, /mobile.php/Index/verify): the key
 * salt goes out under the server's public key, and the AES key comes back under the app's public key and is
 * opened here with the app's private key. The two key pairs were made for the server stand-in in stubs/server,
 * which holds the other halves.
 */
public class CryptoUtil {
    /**
     * ECB here means one RSA block per call. With PKCS#1 v1.5 padding, plain input can be at most
     * the modulus length in bytes minus 11, and doFinal throws on anything larger.
     */
    public static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /** the server's public key, X.509, Base64 */
    public static final String SERVER_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA07BJVANYrpnJxXWiEW09ktWRD5mPsezNoFeeO4dZGDCtEx1EN3FCrzG5iZ6MfIdbeis3vl00H44TEVJHpEEprUhbCk1WDxO5/L5Qnlt8YxtjNlME+V9qLexNy2q4sVmn0u1pDms0LPqGXcfbMuSnwGy4fNcBhfYyTjbqg8iW5AXYPicKUVCQeM2qoKybSq5g7qwdt/IvnBo49mUZqTEkdYPLEGX0Fh3gmbyCbvclsLqSKRDC22EJwR8YkNbKTkbbQp8aLbdPjOKv/uIoqmN76v/zl2PFE9dt0/Bhmlcevfm/B4La5mzzsoFkD59SCc4ezbV8PjlZHE/DvExQV5Vj3QIDAQAB";

    /** the app's private key, PKCS#8, Base64 */
    public static final String APP_PRIVATE_KEY = "MIIEvwIBADANBgkqhkiG9w0BAQEFAASCBKkwggSlAgEAAoIBAQCYh6eEEqNNaH6FwlvW+HeiifThug3yOd4PSEWMJDpYfVwj25sQJaw1EA5QbyZVfCvy4D+wW9g4zezF8Z2OVqwfTAG0GK9fYOsTBkwhH7YgmDj0rZb+9KQ45eC6isKtYSJyvGzY6EgdD0QGzomfpNX1av2XJtz2Bp03KjPUFOr71BaMWHFuB1x8Wm3a4lqe+iGk4JWCJM3PSmNCfm42pPHe9m9HHYFigiBcSoTemBBnIN1M6YbrW0egUWf6nc4nUiPwyFmulPDCtDkRVLJj9HvO4Nt8z7sL1mLrROKmw++RKNqltINmCuQ3+TE+p7bc6aHYmUqbVLAJ7LTM1uYPGOoBDdGPZRKUqmYVMbCjW0Xjc2USR9VhBEJaFNtL5pKHc4/YLjcdz5723ALqnJmowt4NNHL++04G3VsOVMT3KqB5ysgFWEl7e/pLP5ATrCgFnxS20m/IusdPT0cXrcNoVYbQ8So/pLgajVheBIQkYXh/MbiFuI9AnX31ZdewM87fbIH8LJSF9oIWaqRK1wh73gvh+9i5937dGZdkzHdhTli0WvhpIqmU7ZKhRR/20DUciwaaWG1IzAcMBxVRZDMIfF7ZPhfSVuuBtHQm8sTlJvS2lsYGMHI+EoejdXRogw4Cu1D9GYrgMvL9rnr1PAxrE6mbKFIexYq07hrSlzewOZOI41ug2FSrMwKLZjGEjYISNk0Qd4EQfKv1oQ16giiR7UZTNvJBSCwik6GRHzrRryDFjMmRl0eOcIBbX2Gx2HlDL3AZqfaJ18XEmML2XMeGSKGLCAE4ZwqipsQ9AoocpODEFiFZyL2Mt6JYNYaUq2MYuDO9nu0swEW3zp3icwZCMPyzxMEIjDhfrGnjQjBjGnTUkDD+IpViaeGLvdxqt1SgU0H+MLPClAv61+GE8sF77sRKdcjAtDq1Gj2LFkxZRjArSzc4JK8BcgcgkwFEfE72YdvsDDA4XHfKAyFd65U7TsH91pco8/GJPG5Ie+Fe1sh5wOq5L+d74/OTwaB7Xii38TAPh76Kfyj0dn2FqbrjteoS6hDRdHUBoVTlngzpArIpoUMk2IfI86Wr08tt6vQRnbCSD7BCESXaiy5cPjgN/9T51kBQichJ8m1NwBU8ICEMF9zqQFPQvyM6/pfm7v+HX74c5D9nenb7bxXRB/pu4EaIJw1JTDMNddPZWgbo8EXSP2qkYL341T8p0hev4e3z8Aml/CXIGBEYeBM2e4KfmowQBJhFCSQttq3avC/JHsFE/q1D2eOiNAdbjXjm07Emg4U78WF30C1YCKY/GbTMd0gD47iyPIM6Vak+vGIUpvjRKVFWyTN136Al3laAcSBi0w8JvovMeKLRCa1gqmfy1CLqTx37Pd1kGpfeiyg83UoiTtC9bhk/qokWHEBVtSNeISxsvUrjpBikIbmjD5SSOrg1GrPFDZ33W8wSHtGVNEXbp+hWnJLNlHnmUa6pvXQ7bBRk38mMtbIMK+6LCQhz0t1ocZsdIwcoWtmiHsqZjNG1lgJ30JQm2K7tSmOnGPd1wsBO7+zFHQwQDJVTO0WAGnK/yMCwCwJtVjmlCjG40M==";

    /**
     * The output is always one block as long as the key modulus. The padding is randomised, so
     * encrypting the same bytes twice gives different ciphertexts.
     */
    public static byte[] encryptByPublicKey(byte[] data) {
        try {
            // No key is cached, so each call pays for a Base64 decode and a key parse.
            Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(SERVER_PUBLIC_KEY, Base64.NO_WRAP)));
            return cipher(key, data, Cipher.ENCRYPT_MODE);
        } catch (Exception e) {
            // Checked and unchecked crypto exceptions are wrapped alike, so callers only need to
            // handle one unchecked type.
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }

    /**
     * Expects exactly one block made with the matching public key. Any other input fails the
     * padding check in doFinal and ends up wrapped below.
     */
    public static byte[] decryptByPrivateKey(byte[] data) {
        try {
            Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(APP_PRIVATE_KEY, Base64.NO_WRAP)));
            return cipher(key, data, Cipher.DECRYPT_MODE);
        } catch (Exception e) {
            throw new IllegalStateException("RSA decryption failed", e);
        }
    }

    /**
     * Shared by both directions; mode selects encryption or decryption with the key given.
     */
    private static byte[] cipher(Key key, byte[] data, int mode) throws Exception {
        // A fresh Cipher is created per call, so concurrent callers never share cipher state.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }
}
