/*
 * Drives the password screens end to end against a stub server. Each test registers a fresh phone,
 * works the screens by view id names, and then checks the password kept on the server's User. That
 * password is held signed, so the expected value is SignUtils.sign of the plain text. The
 * forgot-password screen is reached from AccountActivity or opened directly. Both set-password
 * screens are reached from the same settings row, and which one opens depends on whether the
 * signed-in user has a phone.
 */
package com.prinerex.account;

import static com.prinerex.account.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;

import com.prinerex.account.old.ForgetPasswordActivity;
import com.prinerex.function.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.image.SignUtils;
import stubserver.StubServer;
import stubserver.User;

/** A forgotten password recovered by SMS; the password set by phone or changed with the old one. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AccountTestSupport {

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        StubServer server = server();
        String phone = newPhone();
        // The account starts with abc123, so the reset can be told apart from the old password.
        User user = registered(server, phone, "abc123");
        AccountActivity account = open(AccountActivity.class, (Bundle) null);
        click(account, "tv_forget_password");
        ForgetPasswordActivity forget = follow(ForgetPasswordActivity.class);
        type(forget, "edit_phonenum", phone);
        // The code must be sent before smsCode can read it from the server for this phone.
        click(forget, "text_sendcode");
        type(forget, "edit_code", smsCode(server, phone));
        type(forget, "et_pwd", "new456");
        click(forget, "text_sure");
        toast("密码找回成功");
        assertEquals(SignUtils.sign("new456"), user.user_pwd);
        waitFor("the screen to close", forget::isFinishing);
    }

    @Test
    public void aResetNeedsTheRightCodeAndALongEnoughPassword() throws Exception {
        StubServer server = server();
        String phone = newPhone();
        User user = registered(server, phone, "abc123");
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, (Bundle) null);
        // Tapping send with the phone field empty is refused before any code exists.
        click(forget, "text_sendcode");
        assertEquals(forget.getString(com.prinerex.R.string.oauth_phone_null), ShadowToast.getTextOfLatestToast());
        type(forget, "edit_phonenum", phone);
        click(forget, "text_sendcode");
        String code = smsCode(server, phone);
        type(forget, "edit_code", code);
        // Five characters are refused here, while six (new456) pass in the first test.
        type(forget, "et_pwd", "new45");
        click(forget, "text_sure");
        assertEquals("密码位数不符", ShadowToast.getTextOfLatestToast());
        // Always differs from the real code: a real 000000 gets 000001, and anything else gets
        // 000000.
        type(forget, "edit_code", code.equals("000000") ? "000001" : "000000");
        type(forget, "et_pwd", "new456");
        click(forget, "text_sure");
        toast("验证码错误");
        // The failed reset leaves the stored password at its registered value and the screen open
        // for another try.
        assertEquals(SignUtils.sign("abc123"), user.user_pwd);
        assertFalse(forget.isFinishing());
    }

    @Test
    public void aPhoneUserSetsThePasswordBySmsFromTheSettings() throws Exception {
        StubServer server = server();
        String phone = newPhone();
        // Registered with a null password, so this phone user has no old password to give.
        User user = registered(server, phone, null);
        signIn(user);
        SettingsActivity settings = open(SettingsActivity.class, (Bundle) null);
        click(settings, "layout_settings_setting_pwd");
        SetPasswordByPhoneActivity setPassword = follow(SetPasswordByPhoneActivity.class);
        // No phone is typed here; the code read by smsCode is the one for the signed-in user's
        // number.
        click(setPassword, "text_sendcode");
        String code = smsCode(server, phone);
        type(setPassword, "edit_code", code);
        type(setPassword, "et_pwd", "abc12");
        click(setPassword, "text_sure");
        assertEquals("密码位数不符合要求", ShadowToast.getTextOfLatestToast());
        type(setPassword, "et_pwd", "abc123");
        click(setPassword, "text_sure");
        toast("密码修改成功！");
        assertEquals(SignUtils.sign("abc123"), user.user_pwd);
        waitFor("the screen to close", setPassword::isFinishing);
    }

    @Test
    public void anEmailUserChangesThePasswordWithTheOldOne() throws Exception {
        StubServer server = server();
        User user = registered(server, newPhone(), "abc123");
        // Turns the account into an email-only one: the login name and email become an address
        // built from the user id, and the phone is cleared, which sends the settings row to the
        // old-password screen instead.
        user.login_name = "writer" + user.user_id + "@mail.example";
        user.user_email = user.login_name;
        user.user_phone = null;
        signIn(user);
        SettingsActivity settings = open(SettingsActivity.class, (Bundle) null);
        assertEquals(View.VISIBLE, byId(settings, "layout_settings_setting_pwd").getVisibility());
        click(settings, "layout_settings_setting_pwd");
        SetPasswordByOldPwdActivity change = follow(SetPasswordByOldPwdActivity.class);
        type(change, "et_pwd", "new456");
        click(change, "text_sure");
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        // One character off the real old password, so the change is refused with a wrong-password
        // message.
        type(change, "et_pwd_pre", "abc124");
        click(change, "text_sure");
        toast("原密码错误");
        type(change, "et_pwd_pre", "abc123");
        click(change, "text_sure");
        toast("密码修改成功！");
        assertEquals(SignUtils.sign("new456"), user.user_pwd);
        waitFor("the screen to close", change::isFinishing);
    }
}
