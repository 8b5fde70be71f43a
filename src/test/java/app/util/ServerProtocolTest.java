/*
 * Exercises the encrypted request path against the shared stub server: each request goes through a
 * UserHttp proxy built with newly generated encryption params and runs on a worker thread through
 * offMain. The tests check that the code the server issues is accepted and recorded, that a
 * replaced AES key is dropped after the refusal and a new one is fetched, that wrong codes and
 * passwords get the server's messages, and that the device id is stable on API 28.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garletix.qsbase.common.utils.QsHelper;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelUserLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.encryption.EncryptionParams;
import app.image.SignUtils;
import stubserver.StubServer;

/** The request encryption through the app's own HTTP path (GlobalHttpCallback, AesUtil, EncryptionHelper) and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerProtocolTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Each test uses its own phone number, so records kept by the shared server for other
        // tests don't collide.
        server = StubServer.shared();
    }

    /** AesUtil refuses the main thread: requests run on a worker, as the presenters' HTTP thread does */
    private static <T> T offMain(Callable<T> request) throws Exception {
        // A new single-thread executor per call; get waits at most 30 seconds and wraps an error
        // thrown by the request in ExecutionException.
        return Executors.newSingleThreadExecutor().submit(request).get(30, TimeUnit.SECONDS);
    }

    private static UserHttp userHttp() {
        // Each proxy is built with freshly generated encryption params.
        return QsHelper.getHttpHelper().create(UserHttp.class, EncryptionParams.generateEncryptionParams());
    }

    /** the device id sent with requests stays the same on API 28 without the phone permission */
    @Test
    public void deviceIdStaysWithoutPhonePermission() {
        int sdk = android.os.Build.VERSION.SDK_INT;
        // SDK_INT is patched through reflection and restored in finally, so later tests see the
        // real level even if the assert fails.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 28);
        try {
            // Two calls in a row must return the same id.
            assertEquals(app.image.SystemInfo.getDeviceId(QsHelper.getApplication()), app.image.SystemInfo.getDeviceId(QsHelper.getApplication()));
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void encryptedRequestRoundTrips() throws Exception {
        String phone = "13800000001";
        assertEquals("0", offMain(() -> userHttp().requestVerifyCode(phone)).getResult());
        // The server keeps the code it sent per phone; the test reads it there, as a user would
        // from the message.
        String code = server.store.smsCodes.get(phone);
        BaseModel checked = offMain(() -> userHttp().checkVerifyCode(phone, code));
        assertTrue(checked.isResponseOk());
        assertTrue(server.store.verifiedPhones.contains(phone));
    }

    @Test
    public void staleKeyIsDroppedAndFetchedAgain() throws Exception {
        offMain(() -> userHttp().requestVerifyCode("13800000002"));
        // Replaces the client's key with one the server never issued, so the next request must be
        // refused.
        AesUtil.aesKey = "0123456789abcdef";
        try {
            offMain(() -> userHttp().requestVerifyCode("13800000002"));
            fail("a request under a key the server doesn't hold went through");
        } catch (ExecutionException refused) {
            assertNull(AesUtil.aesKey);
        }
        // The third request succeeds, so a new key was obtained.
        assertEquals("0", offMain(() -> userHttp().requestVerifyCode("13800000002")).getResult());
    }

    @Test
    public void wrongCodeAndWrongPasswordAreRefused() throws Exception {
        String phone = "13800000003";
        offMain(() -> userHttp().requestVerifyCode(phone));
        String code = server.store.smsCodes.get(phone);
        // The code plus one, wrapped at a million and padded to six digits: "123456" gives
        // "123457" and "999999" gives "000000", so it always differs from the real code.
        String wrongCode = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
        BaseModel refused = offMain(() -> userHttp().checkVerifyCode(phone, wrongCode));
        assertFalse(refused.isResponseOk());
        assertEquals("验证码错误", refused.getMessage());

        // The right code is confirmed before registering.
        offMain(() -> userHttp().checkVerifyCode(phone, code));
        // Passwords are sent signed through SignUtils; after registering with secret1, a login
        // with secret2 must be refused.
        assertEquals("0", offMain(() -> userHttp().requestRegister(phone, SignUtils.sign("secret1"))).getResult());
        ModelUserLogin wrong = offMain(() -> userHttp().requestLogin(phone, SignUtils.sign("secret2")));
        assertFalse(wrong.isResponseOk());
        assertEquals("密码错误", wrong.getMessage());
        ModelUserLogin right = offMain(() -> userHttp().requestLogin(phone, SignUtils.sign("secret1")));
        assertEquals(server.store.userByLogin(phone).user_id, right.info.user_id);
    }
}
