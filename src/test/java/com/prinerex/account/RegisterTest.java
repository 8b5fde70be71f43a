/*
 * Covers registration from the login screen. A phone gets an SMS code, the code is checked, and
 * RegisterSetPasswordActivity then stores the signed password and signs the user in. Each test
 * uses a fresh phone from newPhone() and afterwards queries the stub server's store to see whether
 * an account exists. One test covers a phone already registered, whose result intent is handed
 * back to the login screen by hand. Two tests cover refusals, where no account may appear and no
 * one is signed in.
 */
package com.prinerex.account;

import static com.prinerex.account.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.app.AlertDialog;
import android.widget.TextView;

import com.prinerex.account.old.RegisterActivity;
import com.prinerex.common.model.UserConfig;
import com.prinerex.home.HomeActivity;
import com.garletix.qsbase.common.widget.dialog.QsProgressDialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.font.util.StoragePaths;
import app.image.SignUtils;
import stubserver.StubServer;
import stubserver.User;

/** Registering with a phone number, its SMS code and a password, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestSupport {

    @Test
    public void aNewPhoneRegistersWithItsCodeAndAPasswordAndReachesHome() throws Exception {
        StubServer server = server();
        String phone = newPhone();
        RegisterActivity register = registerScreen();
        type(register, "edit_phonenum", phone);
        click(register, "text_sendcode");
        type(register, "edit_code", smsCode(server, phone));
        click(register, "text_sure");

        // Only after the code is accepted does the password screen start.
        RegisterSetPasswordActivity setPassword = follow(RegisterSetPasswordActivity.class);
        type(setPassword, "et_pwd", "abc123");
        click(setPassword, "text_sure");
        assertNotNull("Home does not open", started(HomeActivity.class));

        User user = server.store.userByLogin(phone);
        assertEquals("the password is stored signed", SignUtils.sign("abc123"), user.user_pwd);
        assertTrue(UserConfig.getInstance().isLogin());
        assertEquals(user.user_id, UserConfig.getInstance().getUserId());
        // The per-user folder is named from StoragePaths.rootDir followed by .user_id and the id;
        // for example, id 7 gives rootDir + ".user_id7".
        assertTrue("the user's folder", new File(StoragePaths.rootDir + ".user_id" + user.user_id).isDirectory());
        // Both registration screens must finish so that only Home is left.
        waitFor("registration to leave Home alone", () -> setPassword.isFinishing() && register.isFinishing());
    }

    @Test
    public void aRegisteredPhoneIsHandedBackToTheLoginForm() throws Exception {
        StubServer server = server();
        String phone = newPhone();
        registered(server, phone, "abc123");
        AccountActivity account = open(AccountActivity.class, (Bundle) null);
        click(account, "tv_actionbar_right");
        // The intent is kept so the register result can later be delivered against it.
        Intent toRegister = started(RegisterActivity.class);
        RegisterActivity register = open(RegisterActivity.class, toRegister);
        type(register, "edit_phonenum", phone);
        click(register, "text_sendcode");
        type(register, "edit_code", smsCode(server, phone));
        click(register, "text_sure");

        Dialog dialog = dialogWith("该手机号已在练字学字大师平台注册过");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // Robolectric does not pass a finished activity's result to its caller by itself, so the
        // test delivers the register screen's result intent to the login screen.
        shadowOf(account).receiveResult(toRegister, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertEquals("the login form gets the phone", phone, ((TextView) byId(account, "et_account")).getText().toString());
    }

    @Test
    public void mistakesAreToldAndRegisterNoOne() throws Exception {
        StubServer server = server();
        RegisterActivity register = registerScreen();
        click(register, "text_sendcode");
        assertEquals(register.getString(com.prinerex.R.string.oauth_phone_null), ShadowToast.getTextOfLatestToast());

        // Seven digits are refused with a wrong-format message before any code is sent.
        type(register, "edit_phonenum", "1380013");
        click(register, "text_sendcode");
        toast("请输入正确的手机号");

        String phone = newPhone();
        type(register, "edit_phonenum", phone);
        click(register, "text_sendcode");
        String code = smsCode(server, phone);
        // Always differs from the real code: 000000 becomes 000001, and anything else becomes
        // 000000.
        type(register, "edit_code", code.equals("000000") ? "000001" : "000000");
        click(register, "text_sure");
        toast("验证码错误");
        // A wrong code starts no next screen.
        assertNull(shadowOf(register).getNextStartedActivity());

        // Opening the password screen directly with only the phone extra skips the code step.
        Bundle extras = new Bundle();
        extras.putString("bundle_key_phone", phone);
        RegisterSetPasswordActivity setPassword = open(RegisterSetPasswordActivity.class, extras);
        type(setPassword, "et_pwd", "abc12");
        click(setPassword, "text_sure");
        assertEquals("密码位数不符", ShadowToast.getTextOfLatestToast());
        // Neither refusal leaves an account behind or a signed-in user.
        assertNull(server.store.userByLogin(phone));
        assertFalse(UserConfig.getInstance().isLogin());
    }

    @Test
    public void aRefusedRegistrationClosesItsSpinner() throws Exception {
        StubServer server = server();
        String phone = newPhone();
        Bundle extras = new Bundle();
        extras.putString("bundle_key_phone", phone);
        // This phone was never checked with a code, so the server refuses the registration.
        RegisterSetPasswordActivity setPassword = open(RegisterSetPasswordActivity.class, extras);
        type(setPassword, "et_pwd", "abc123");
        click(setPassword, "text_sure");
        toast("请先验证手机号");
        idle();
        // After the refusal and an idle main loop, no QsProgressDialog fragment may remain.
        assertTrue("the spinner stays over the screen", setPassword.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof QsProgressDialog));
        assertNull(server.store.userByLogin(phone));
    }

    /**
     * Opens the login screen and taps its right action-bar item, which starts the register screen.
     */
    private static RegisterActivity registerScreen() throws Exception {
        AccountActivity account = open(AccountActivity.class, (Bundle) null);
        click(account, "tv_actionbar_right");
        return follow(RegisterActivity.class);
    }
}
