/*
 * Drives the bind-phone and change-phone screens through their views against the shared stub
 * server, then checks the server's user record and the screens' toasts, dialogs, results and
 * finishing state. Each test starts from server(), which clears sign-in, the SMS countdown and the
 * screen stack. It takes fresh numbers from newPhone() and signs its user in directly. It then
 * types into views found by id name and waits for codes, toasts or dialogs, because the app's
 * requests finish off the main looper. weChatUser builds the phone-less account, and
 * resetCountdown lets one test send a second code.
 */
package com.prinerex.account;

import static com.prinerex.account.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prinerex.account.old.ActivitySettingsBind;
import com.prinerex.account.old.ActivitySettingsChangeBind;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.personal.UserInfoActivity;
import com.prinerex.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.image.SignUtils;
import stubserver.StubServer;
import stubserver.User;

/** Binding a phone to an account that has none, changing the bound phone, and the forced binding. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest extends AccountTestSupport {

    /**
     * A signed-in user with no phone taps the phone row on the profile and is sent to the bind
     * screen. Binding with a fresh phone, its code and a password must set both on the server's
     * record, with the password signed the same way registered() stores it.
     */
    @Test
    public void aWeChatUserBindsAPhoneWithAPasswordFromTheProfile() throws Exception {
        StubServer server = server();
        User user = weChatUser(server);
        signIn(user);
        UserInfoActivity profile = open(UserInfoActivity.class, (Bundle) null);
        // The tap on the phone row must wait until the profile has loaded its info into mInfo.
        waitFor("the profile", () -> profile.mInfo != null);
        click(profile, "layout_persional_change_tel");
        // The launch intent is kept so that the bind screen's result can be handed back against it
        // below.
        Intent toBind = started(ActivitySettingsBind.class);
        ActivitySettingsBind bind = open(ActivitySettingsBind.class, toBind);
        String phone = newPhone();
        type(bind, "edit_phonenum", phone);
        click(bind, "text_sendcode");
        type(bind, "edit_code", smsCode(server, phone));
        type(bind, "et_pwd", "abc123");
        click(bind, "text_sure");
        toast("绑定成功");
        // user is the same object registered() put into server.store.users, so these asserts read
        // what the server saved.
        assertEquals(phone, user.user_phone);
        assertEquals(SignUtils.sign("abc123"), user.user_pwd);
        waitFor("the screen to close", bind::isFinishing);
        // receiveResult passes the bind screen's result code and intent to the profile, as
        // onActivityResult would receive them. The profile must then show the new phone.
        shadowOf(profile).receiveResult(toBind, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals(phone, profile.mTextTel.getText().toString());
    }

    /**
     * A malformed number is refused before any code is sent. A taken number gets a code but is
     * rejected on confirm with a dialog, and the user's phone stays unchanged. A free number is
     * then rejected with a wrong code and accepted with the right one, which moves the phone and
     * sets RESULT_OK.
     */
    @Test
    public void aPhoneUserMovesToANewPhoneButNotToATakenOne() throws Exception {
        StubServer server = server();
        String phone = newPhone(), taken = newPhone(), next = newPhone();
        User user = registered(server, phone, "abc123");
        registered(server, taken, "abc123");
        signIn(user);
        Bundle extras = new Bundle();
        extras.putString("phone", phone);
        // The change screen receives the current phone in the "phone" extra.
        ActivitySettingsChangeBind change = open(ActivitySettingsChangeBind.class, extras);
        type(change, "edit_phonenum", "1234");
        click(change, "text_sendcode");
        // The toast is read right after the click, with no waiting, so this refusal must be shown
        // without a server round trip.
        assertEquals(change.getString(com.prinerex.R.string.oauth_phone_null), ShadowToast.getTextOfLatestToast());
        type(change, "edit_phonenum", taken);
        click(change, "text_sendcode");
        type(change, "edit_code", smsCode(server, taken));
        click(change, "text_sure");
        dialogWith("该手机号已被绑定");
        assertEquals(phone, user.user_phone);

        // The first send left the app-wide countdown running. It is stopped and zeroed here so the
        // second send goes through in the same test.
        resetCountdown();
        ShadowToast.reset(); // smsCode then waits for this send's 验证码已发送, not the first send's, which could land after 验证码错误
        type(change, "edit_phonenum", next);
        click(change, "text_sendcode");
        String code = smsCode(server, next);
        // This is a code sure to differ from the real one: 000000, or 000001 when the server's
        // code happens to be 000000.
        type(change, "edit_code", code.equals("000000") ? "000001" : "000000");
        click(change, "text_sure");
        toast("验证码错误");
        type(change, "edit_code", code);
        click(change, "text_sure");
        toast("手机号已更换");
        assertEquals(next, user.user_phone);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
    }

    /**
     * A third-party user without a phone whose first start is three days back is sent from Home to
     * the bind screen. There, back is refused with a toast and the screen stays open. Confirming
     * without having requested a code is refused too, and the server's user still has no phone.
     */
    @Test
    public void aThirdPartyUserWithoutAPhoneIsMadeToBindOneFromTheThirdDay() throws Exception {
        StubServer server = server();
        User user = weChatUser(server);
        signIn(user);
        // The first start is moved three days back, and commit() stores it so Home reads the
        // backdated value.
        UserConfig.getInstance().firstStartTimeMills = System.currentTimeMillis() - 3 * 24 * 3600_000L;
        UserConfig.getInstance().commit();
        open(HomeActivity.class, (Bundle) null);
        Intent forced = started(ActivitySettingsBind.class);
        assertNotNull("the binding is not asked for", forced);
        ActivitySettingsBind bind = open(ActivitySettingsBind.class, forced);
        bind.onBackPressed();
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        type(bind, "et_pwd", "abc123");
        type(bind, "edit_code", "123456");
        click(bind, "text_sure");
        // No send was tapped on this screen, so confirm is refused for the missing code request
        // even though a code is typed.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        assertNull(user.user_phone);
    }

    /**
     * A registered user is turned into a WeChat login with no login name or phone, other_type "2",
     * and an other_user_id built from its id (id 5 gives wx-5). The number newPhone() gave is used
     * up but not kept.
     */
    private static User weChatUser(StubServer server) {
        User user = registered(server, newPhone(), null);
        user.login_name = null;
        user.user_phone = null;
        user.user_name = "微信用户";
        user.other_type = "2";
        user.other_user_id = "wx-" + user.user_id;
        return user;
    }

    /**
     * These are the countdown steps server() takes, for use in the middle of a test.
     */
    private static void resetCountdown() {
        com.prinerex.common.utils.SMSVerifyHelper.getInstance().stopTimer();
        com.prinerex.common.utils.SMSVerifyHelper.getInstance().countDown = 0;
    }
}
