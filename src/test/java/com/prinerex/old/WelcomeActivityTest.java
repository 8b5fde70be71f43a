/*
 * Drives the launcher activity through Robolectric, starting from the state of a fresh install.
 * Before each test the app's shared state and the stub server's statistics are reset,
 * WelcomeActivity is launched from the package's launch intent, and the splash runs until the
 * consent dialog is up. The tests then accept or refuse the consent, answer the permission prompt,
 * or relaunch as a signed-in user, and check where the app goes. Since the app's work runs on real
 * background threads, waiting means repeatedly advancing the paused main looper while sleeping in
 * real time.
 */
package com.prinerex.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.home.HomeActivity;
import com.prinerex.common.http.model.resp.ModelUserInfo;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.garletix.qsbase.common.utils.QsHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The start: the application and the launcher come up, and the privacy consent gates the app. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    StubServer server;
    Application app;
    ActivityController<WelcomeActivity> controller;
    WelcomeActivity welcome;

    @Before
    public void newInstall() throws Exception {
        // The server and the singletons below outlive each test, so every value a test can leave
        // changed is set back here before launching.
        server = StubServer.shared();
        // a first start of a new install (the app's singletons outlive a test)
        QsHelper.getScreenHelper().getActivityStack().clear();
        if (UserConfig.getInstance().isLogin()) UserConfig.getInstance().logout();
        AppConfig.getInstance().isShowPrivacyPolicy = false;
        AppConfig.getInstance().isNotUploadDeviceInfo = false;
        server.store.statistics.clear();
        launch();
    }

    void launch() {
        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() carries the activity through create, start and resume, so the splash is already
        // under way when this returns.
        controller = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        welcome = controller.get();
        // Advancing the main looper's clock by four seconds runs the delayed splash steps without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the splash, then the consent
    }

    @After
    public void close() {
        controller.pause().stop().destroy(); // leaves the app's activity stack (kept between tests) empty
    }

    /** a view of the dialog on top (the consent, or the permission dialog) */
    View consent(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no consent dialog", dialog != null && dialog.isShowing());
        return dialog.findViewById(id);
    }

    @Test
    public void consentLeadsToTheLoginPanel() throws Exception {
        assertTrue(app instanceof FontApplication);
        // Granting these permissions in advance means accepting the consent goes on without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        consent(R.id.tv_positive).performClick();
        assertTrue(AppConfig.getInstance().isShowPrivacyPolicy);
        // the first start's work runs beside it: the install is told to the server once
        long end = System.currentTimeMillis() + 30_000;
        // Polls for up to 30 s of real time, advancing the looper 100 ms per round, until the
        // login panel shows and the server has recorded statistics.
        while ((welcome.vg_login_container.getVisibility() != View.VISIBLE || server.store.statistics.isEmpty())
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, welcome.vg_login_container.getVisibility());
        assertFalse(server.store.statistics.isEmpty());
    }

    @Test
    public void refusedPermissionsLeadToSettingsOrExit() {
        // Permissions are not granted in this test, so accepting the consent leads to a permission
        // request, which the test answers by hand.
        consent(R.id.tv_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest prompt = shadowOf(welcome).getLastRequestedPermission();
        // The result goes straight to the activity with both entries denied, as after a refusal in
        // the system prompt.
        welcome.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, welcome.vg_login_container.getVisibility());
        consent(R.id.tv_negative).performClick(); // 退出 of "去设置 / 退出"
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aSignedInUserGoesHome() throws Exception {
        consent(R.id.tv_positive).performClick(); // a first start, then a later one signed in
        // The consent has set the privacy flag, so the relaunch below is a later start. Because
        // launch replaces controller, the @After close ends the second activity, not the first one
        // again.
        close();
        ModelUserInfo me = new ModelUserInfo();
        me.user_id = "42";
        UserConfig.getInstance().updateUserInfo(me);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Drops the activities started by the first launch, so the next one seen comes from the
        // relaunch.
        shadowOf(app).clearNextStartedActivities();
        launch();
        long end = System.currentTimeMillis() + 10_000; // its first-start work runs beside the splash
        // Polls for up to 10 s of real time until the relaunch starts any activity.
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void refusingTheConsentClosesTheApp() {
        consent(R.id.tv_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welcome.isFinishing());
        // Refusing must leave the consent unrecorded.
        assertFalse(AppConfig.getInstance().isShowPrivacyPolicy);
    }
}
