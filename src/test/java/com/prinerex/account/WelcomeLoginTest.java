/*
 * Drives the welcome screen's login paths against the stub server. loginPanel puts the app into a
 * freshly started, consented and permitted state and waits for the login panel. One-key tests then
 * find the dialog holding the login button through oneKeyPage and tap it with tapLogin. Installed
 * packages and system properties decide which phone and WeChat identity the device appears to
 * have, and the properties are cleared after every test. Sleeps keep taps apart so the app does
 * not treat two of them as a double tap.
 */
package com.prinerex.account;

import static com.prinerex.account.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garletix.qsbase.common.utils.QsHelper;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.home.HomeActivity;
import com.prinerex.old.AgreementShowActivity;
import com.prinerex.old.OneKeyLoginFailedActivity;
import com.prinerex.old.WelcomeActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.User;

/**
 * From the welcome screen: the agreement and the privacy policy from the consent dialog's links, one-key
 * login over the carrier stand-in (and its failure screen), and sign-in with WeChat, QQ or Weibo.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeLoginTest extends AccountTestSupport {

    @After
    public void noDeviceAccounts() {
        // System properties last for the whole JVM, so without this a phone or WeChat id would
        // leak into the next test.
        System.clearProperty("stubs.onekey.phone");
        System.clearProperty("stubs.sharesdk.Wechat.userId");
        System.clearProperty("stubs.sharesdk.Wechat.unionid");
    }

    @Test
    public void theConsentLinksShowTheAgreementAndThePrivacyPolicy() throws Exception {
        server();
        AppConfig.getInstance().isShowPrivacyPolicy = false; // a first start (AppConfig outlives a test: another may have consented)
        WelcomeActivity welcome = open(WelcomeActivity.class, (Bundle) null);
        // The consent dialog is found by the agreement link text it contains.
        Dialog consent = dialogWith("《用户协议》");
        tapText(consent, "《用户协议》");
        AgreementShowActivity agreement = follow(AgreementShowActivity.class);
        assertEquals("用户服务条款", ((TextView) byId(agreement, "tv_actionbar_title")).getText().toString());
        assertTrue(((TextView) byId(agreement, "tv_content")).getText().toString()
                .startsWith(welcome.getString(com.prinerex.R.string.user_agreement_1)));

        tapText(consent, "《隐私政策》");
        AgreementShowActivity privacy = follow(AgreementShowActivity.class);
        assertEquals("隐私政策", ((TextView) byId(privacy, "tv_actionbar_title")).getText().toString());
        String policy;
        // The expected text is the privacy_policy asset read as UTF-8, which the screen must show
        // in full.
        try (InputStream in = welcome.getAssets().open("privacy_policy")) {
            policy = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The policy text fills in after the screen opens, so the wait comes before the
        // comparison.
        waitFor("the policy", () -> ((TextView) byId(privacy, "tv_content")).getText().length() > 0);
        assertEquals(policy, ((TextView) byId(privacy, "tv_content")).getText().toString());
        click(privacy, "vg_actionbar_left");
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void thisDevicesNumberLogsInWithOneKey() throws Exception {
        StubServer server = server();
        String phone = newPhone();
        // A fresh number for one-key login, so the login creates an account for it.
        System.setProperty("stubs.onekey.phone", phone);
        loginPanel();
        Dialog page = oneKeyPage();
        tapLogin(page);
        assertNotNull("Home does not open", started(HomeActivity.class));
        // The account is looked up with the phone as login name and must be the signed-in one.
        User user = server.store.userByLogin(phone);
        assertEquals(user.user_id, UserConfig.getInstance().getUserId());
    }

    @Test
    public void withoutASimTheOneKeyButtonOpensThePhoneLogin() throws Exception {
        server();
        WelcomeActivity welcome = loginPanel();
        // No stubs.onekey.phone is set in this test, so no one-key page opens on its own.
        assertTrue("no page without a SIM", ShadowDialog.getShownDialogs().isEmpty());
        // The one-key button then opens the phone login screen instead.
        click(welcome, "tv_onekey_login");
        assertNotNull(started(AccountActivity.class));
        assertFalse(UserConfig.getInstance().isLogin());
    }

    @Test
    public void aNumberTheServerRefusesShowsTheFailureScreenWhichRetries() throws Exception {
        server();
        // A ten-digit number that the server refuses.
        System.setProperty("stubs.onekey.phone", "1380013800");
        loginPanel();
        Dialog page = oneKeyPage();
        tapLogin(page);
        OneKeyLoginFailedActivity failed = follow(OneKeyLoginFailedActivity.class);
        assertFalse(UserConfig.getInstance().isLogin());

        click(failed, "tv_try_again");
        assertTrue(failed.isFinishing());
        // The retry closes the old page and shows a new one, so the next oneKeyPage finds a
        // different dialog.
        waitFor("the page to reopen", () -> !page.isShowing());
        assertNotSame(page, oneKeyPage());
    }

    @Test
    public void weChatSignsInAndTheSameAccountComesBack() throws Exception {
        StubServer server = server();
        // WeChat must be installed on the device for its sign-in to go ahead.
        installed("com.tencent.mm");
        // Built from newPhone, so each run has an unused unionid and the first sign-in makes a new
        // account.
        String unionid = "union-" + newPhone();
        System.setProperty("stubs.sharesdk.Wechat.userId", "open-" + unionid);
        System.setProperty("stubs.sharesdk.Wechat.unionid", unionid);
        WelcomeActivity welcome = loginPanel();
        click(welcome, "tv_login_wx");
        assertNotNull("Home does not open", started(HomeActivity.class));
        String userId = UserConfig.getInstance().getUserId();
        User user = server.store.user(userId);
        // The stored account keeps the asserted other_type and the given unionid.
        assertEquals("2", user.other_type);
        assertEquals(unionid, user.unionid);

        // Signing out and in again with the same identity must find the existing account rather
        // than create another.
        UserConfig.getInstance().logout();
        WelcomeActivity again = loginPanel();
        click(again, "tv_login_wx");
        assertNotNull(started(HomeActivity.class));
        assertEquals("the same account", userId, UserConfig.getInstance().getUserId());
    }

    @Test
    public void withoutQqOrAWeiboAccountNoOneSignsIn() throws Exception {
        server();
        WelcomeActivity welcome = loginPanel();
        // No QQ package is installed here, so a dialog is shown instead of a sign-in.
        click(welcome, "tv_login_qq");
        Dialog noQq = dialogWith(welcome.getString(com.prinerex.R.string.str_old_cannot_use_qq));
        noQq.dismiss();
        Thread.sleep(700); // a second tap within 600 ms counts as a double tap
        click(welcome, "tv_login_wb");
        // Gives posted and background work time to run, so the checks below see its final state.
        settle();
        assertFalse(UserConfig.getInstance().isLogin());
        // Neither tap may have started any activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(welcome.isFinishing());
    }

    /** the welcome screen of a user who agreed to the policy and gave the permissions, its login panel up */
    private static WelcomeActivity loginPanel() throws Exception {
        QsHelper.getScreenHelper().getActivityStack().clear(); // a new start of the app
        // Marks the privacy policy as agreed and commits it, so the consent dialog stays away.
        AppConfig.getInstance().isShowPrivacyPolicy = true;
        AppConfig.getInstance().commit();
        // Both permissions are granted up front so no permission request interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Bundle extras = new Bundle();
        extras.putBoolean("hideAnim", true);
        WelcomeActivity welcome = open(WelcomeActivity.class, extras);
        // A visible login container is the sign that the welcome screen is ready for taps.
        waitFor("the login panel", () -> byId(welcome, "vg_login_container").getVisibility() == View.VISIBLE);
        Thread.sleep(700); // the app takes a tap within 600 ms of the last one for a double tap
        return welcome;
    }

    /** the one-key page (the dialog with its login button) shown last */
    private static Dialog oneKeyPage() throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable; it carries the
        // match out of the polling condition.
        Dialog[] page = new Dialog[1];
        waitFor("the one-key page", () -> {
            // Scans every shown dialog and keeps the last showing one that has a login button, so
            // a page reopened after a retry wins over older ones.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && button(d.getWindow().getDecorView()) != null) page[0] = d;
            return page[0] != null;
        });
        return page[0];
    }

    private static void tapLogin(Dialog page) {
        Button login = button(page.getWindow().getDecorView());
        assertNotNull("no login button on the page", login);
        login.performClick();
        idle();
    }

    /**
     * Depth-first search of the view tree, children in index order, for the first Button whose
     * text is exactly 登录; returns null when there is none.
     */
    private static Button button(View v) {
        if (v instanceof Button && "登录".contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                Button found = button(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tapText(Dialog dialog, String text) {
        View v = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static void installed(String packageName) {
        // A bare PackageInfo registered with the shadow package manager is enough for the app to
        // see the package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void settle() throws InterruptedException {
        // Ten rounds of 100 ms of main-looper time plus a 20 ms real sleep give one second of
        // scheduled main-thread work and time for other threads to post theirs.
        for (int i = 0; i < 10; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
