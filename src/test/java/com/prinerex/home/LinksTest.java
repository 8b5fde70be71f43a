package com.prinerex.home;

import static com.prinerex.home.HomeTestSupport.*;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.garletix.qsbase.common.utils.QsHelper;
import com.prinerex.StartFromUriActivity;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.old.WelcomeActivity;
import com.prinerex.web.WebViewActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A link opens its screen, from outside the app (StartFromUriActivity) and from a push notification's click. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LinksTest {

    @After
    public void leave() {
        QsHelper.getScreenHelper().getActivityStack().clear();
        UserConfig.getInstance().logout();
    }

    private static ActivityController<StartFromUriActivity> follow(String link) {
        return Robolectric.buildActivity(StartFromUriActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
    }

    /** The link starts the app through the welcome screen (which hands it to Home); with the app open it opens at once */
    @Test
    public void linkFromOutside() throws Exception {
        signIn("小明");
        AppConfig.getInstance().isShowPrivacyPolicy = true; // a start after the consent, permissions granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Uri link = Uri.parse("xzxs://com.prinerex/book/detail?id=42");
        ActivityController<StartFromUriActivity> trampoline = follow(link.toString());
        assertTrue(trampoline.get().isFinishing());
        Intent welcome = started(WelcomeActivity.class);
        assertEquals(link, welcome.getData());
        Robolectric.buildActivity(WelcomeActivity.class, welcome).setup();
        trampoline.destroy(); // as a device does: the finished trampoline goes once Welcome is up
        waitFor("Home", () -> shadowOfApp().peekNextStartedActivity() != null);
        Intent home = started(HomeActivity.class);
        assertEquals(link, home.getData());
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        assertEquals("42", started(BookDetailActivity.class).getStringExtra("book_id"));

        QsHelper.getScreenHelper().getActivityStack().clear();
        open(HomeActivity.class, null); // the app running
        StartFromUriActivity running = follow("xzxs://com.prinerex/book/set?id=7").get();
        assertTrue(running.isFinishing());
        assertEquals("7", started(BookGroupDetailActivity.class).getStringExtra("book_group_id"));
        assertNull("the app is not started again", started(WelcomeActivity.class));

        follow("xzxs://elsewhere/book/detail?id=8"); // another host: nothing opens
        assertNull(shadowOfApp().getNextStartedActivity());
    }

    /** A notification's click routes its link when the user is signed in, after starting the app if it is not running; a custom message is shown */
    @Test
    public void pushClick() throws Exception {
        signIn("小明");
        UmengNotificationClickHandler click = PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler();
        UMessage message = new UMessage();
        message.extra.put("scheme", "xzxs");
        message.extra.put("host", "com.prinerex");
        message.extra.put("path", "/book/detail");
        message.extra.put("parameter", "42");
        click.handleMessage(RuntimeEnvironment.getApplication(), message);
        assertNotNull("the app starts", started(WelcomeActivity.class));
        open(HomeActivity.class, null);
        assertEquals("42", started(BookDetailActivity.class).getStringExtra("book_id"));

        Thread.sleep(600); // a second click within 500 ms is taken for the same one
        message.extra.put("scheme", "https");
        message.extra.put("parameter", "https://example.com/news");
        click.handleMessage(RuntimeEnvironment.getApplication(), message);
        assertEquals("https://example.com/news", started(WebViewActivity.class).getStringExtra("bundle_key_url"));

        UMessage custom = new UMessage(); // a custom message is shown as it comes
        custom.custom = "今晚八点直播课";
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getMessageHandler().dealWithCustomMessage(RuntimeEnvironment.getApplication(), custom);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("今晚八点直播课", toast());

        UserConfig.getInstance().logout();
        Thread.sleep(600);
        click.handleMessage(RuntimeEnvironment.getApplication(), message);
        assertNull("signed out, the link is not followed", started(WebViewActivity.class));
    }

    private static org.robolectric.shadows.ShadowApplication shadowOfApp() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
    }
}
