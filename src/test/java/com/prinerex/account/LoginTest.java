/*
 * Exercises the password login screen and the SMS-code login screen against the shared stub
 * server. A registered phone with its password signs in and opens Home. A wrong or missing input
 * leaves no one signed in. An SMS code signs in and creates an account for an unknown phone. A
 * destroyed SMS screen drops its countdown listener. Each test starts from server(), drives views
 * by id name, and waits on toasts, started intents and finishing screens rather than assuming the
 * requests are done.
 */
package com.prinerex.account;

import static com.prinerex.account.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.prinerex.common.model.UserConfig;
import com.prinerex.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.User;

/** Logging in with a password, and with an SMS code, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestSupport {

    /**
     * A good login writes the server's user id and phone into UserConfig and starts Home, and then
     * the login screen finishes.
     */
    @Test
    public void theAccountAndItsPasswordLogIn() throws Exception {
        StubServer server = server();
        String phone = newPhone();
        User user = registered(server, phone, "abc123");
        AccountActivity account = open(AccountActivity.class, (Bundle) null);
        type(account, "et_account", phone);
        type(account, "et_pwd", "abc123");
        // the eye shows the password typed, and hides it again
        TextView pwd = (TextView) byId(account, "et_pwd");
        click(account, "img_pwd_lock");
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(account, "img_pwd_lock");
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(account, "tv_phone_login");
        // started() waits for Home's intent, so the UserConfig checks run after the login response
        // has been handled.
        assertNotNull("Home does not open", started(HomeActivity.class));
        assertEquals(user.user_id, UserConfig.getInstance().getUserId());
        assertEquals(phone, UserConfig.getInstance().getUserPhoneNum());
        waitFor("the login screen to close", account::isFinishing);
    }

    /**
     * An empty account is refused locally, so its toast is read at once. A wrong password is
     * refused only after the server answers, so that toast is waited for.
     */
    @Test
    public void aWrongPasswordOrNoAccountLogsNoOneIn() throws Exception {
        StubServer server = server();
        String phone = newPhone();
        registered(server, phone, "abc123");
        AccountActivity account = open(AccountActivity.class, (Bundle) null);
        type(account, "et_pwd", "abc123");
        click(account, "tv_phone_login");
        assertEquals("请输入正确的手机号或邮箱", ShadowToast.getTextOfLatestToast());
        type(account, "et_account", phone);
        type(account, "et_pwd", "abc124");
        click(account, "tv_phone_login");
        toast("密码错误");
        assertFalse(UserConfig.getInstance().isLogin());
        assertFalse(account.isFinishing());
    }

    /**
     * An unknown phone passes the SMS step, and logging in creates its account on the server,
     * which userByLogin then finds. Both the SMS screen and the password screen that opened it
     * must finish.
     */
    @Test
    public void anSmsCodeLogsInAndANewPhoneGetsAnAccount() throws Exception {
        StubServer server = server();
        String phone = newPhone();
        AccountActivity account = open(AccountActivity.class, (Bundle) null);
        click(account, "tv_login_by_phone");
        // follow() opens the SMS screen from the intent the password screen started.
        LoginByVerifyCodeActivity sms = follow(LoginByVerifyCodeActivity.class);
        type(sms, "et_phone", phone);
        click(sms, "text_sendcode");
        type(sms, "edit_code", smsCode(server, phone));
        click(sms, "tv_phone_login");
        assertNotNull("Home does not open", started(HomeActivity.class));
        User user = server.store.userByLogin(phone);
        assertEquals(user.user_id, UserConfig.getInstance().getUserId());
        waitFor("the login screens to close", () -> sms.isFinishing() && account.isFinishing());
    }

    /** a closed SMS login screen no longer hears the app-wide countdown */
    @Test
    public void aClosedSmsLoginLetsGoOfTheCountdown() throws Exception {
        server();
        // The screen is built with a kept controller rather than with open(), so the test can
        // drive it through pause, stop and destroy.
        org.robolectric.android.controller.ActivityController<LoginByVerifyCodeActivity> sms =
                org.robolectric.Robolectric.buildActivity(LoginByVerifyCodeActivity.class).setup();
        sms.pause().stop().destroy();
        // mListener must be gone from the helper's listeners, or later ticks of the countdown
        // would still reach the destroyed screen.
        assertFalse(com.prinerex.common.utils.SMSVerifyHelper.getInstance().listeners.contains(sms.get().mListener));
    }

    /**
     * Empty and short numbers are refused before any request is made. A wrong code for a new phone
     * fails, and the last assert checks that it creates no account.
     */
    @Test
    public void anSmsLoginNeedsAPhoneAndItsCode() throws Exception {
        StubServer server = server();
        LoginByVerifyCodeActivity sms = open(LoginByVerifyCodeActivity.class, (Bundle) null);
        click(sms, "text_sendcode");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(sms, "et_phone", "12345");
        click(sms, "text_sendcode");
        // This toast is waited for rather than read at once, so it may appear after the click's
        // idle.
        toast("请输入正确的手机号");
        String phone = newPhone();
        type(sms, "et_phone", phone);
        click(sms, "text_sendcode");
        // The wrong code is 000000, unless that is the real code, in which case it is 000001.
        type(sms, "edit_code", smsCode(server, phone).equals("000000") ? "000001" : "000000");
        click(sms, "tv_phone_login");
        toast("验证码错误");
        assertFalse(UserConfig.getInstance().isLogin());
        assertEquals("no account for a wrong code", null, server.store.userByLogin(phone));
    }
}
