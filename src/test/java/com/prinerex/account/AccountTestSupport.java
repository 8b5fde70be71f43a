package com.prinerex.account;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prinerex.common.http.model.resp.ModelUserInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.SMSVerifyHelper;
import com.garletix.qsbase.common.utils.QsHelper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.User;

/** What the account tests share: the stand-in, a phone of their own, screens and waiting for them. */
abstract class AccountTestSupport {
    /** the app-wide SMS countdown would tick on into the next test's screens */
    @After
    public void stopCountdown() {
        SMSVerifyHelper.getInstance().stopTimer();
        SMSVerifyHelper.getInstance().listeners.clear();
    }

    private static final AtomicInteger phones = new AtomicInteger(10000000); // past the numbers other tests give their users (139000000xx)

    /**
     * the stand-in, with no one signed in on this device, the app-wide SMS countdown run out and no screen of an
     * earlier test on the framework's stack
     */
    static StubServer server() throws Exception {
        StubServer server = StubServer.shared();
        QsHelper.getScreenHelper().getActivityStack().clear();
        if (UserConfig.getInstance().isLogin()) UserConfig.getInstance().logout();
        SMSVerifyHelper.getInstance().stopTimer();
        SMSVerifyHelper.getInstance().countDown = 0;
        return server;
    }

    /** a phone number no test used yet */
    static String newPhone() {
        return String.format("139%08d", phones.incrementAndGet());
    }

    /** a user of the stand-in registered with this phone and password (as the app sends it: signed) */
    static User registered(StubServer server, String phone, String password) {
        User user = new User();
        user.user_id = server.store.nextId();
        user.login_name = phone;
        user.user_phone = phone;
        user.user_name = "手机用户" + phone.substring(7);
        user.user_pwd = password == null ? null : app.image.SignUtils.sign(password);
        server.store.users.put(user.user_id, user);
        return user;
    }

    /** signs this user in on the device, as the app keeps a user after logging in (the server's details) */
    static void signIn(User user) {
        UserConfig.getInstance().updateUserInfo(new Gson().fromJson(new Gson().toJson(user.info()), ModelUserInfo.class));
    }

    /** the code the stand-in "sent" to this phone, once it has */
    static String smsCode(StubServer server, String phone) throws InterruptedException {
        waitFor("the SMS code to " + phone, () -> server.store.smsCodes.containsKey(phone));
        toast("验证码已发送");
        return server.store.smsCodes.get(phone);
    }

    static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) intent.putExtras(extras);
        return open(cls, intent);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    /** the activity of this class that the app started last (waiting for it), opened from its intent */
    static <T extends Activity> T follow(Class<T> cls) throws InterruptedException {
        Intent intent = started(cls);
        assertNotNull(cls.getSimpleName() + " was not started", intent);
        return open(cls, intent);
    }

    /** the intent that started this class, waiting for it; null when none came */
    static Intent started(Class<?> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        try {
            waitFor(cls.getSimpleName(), () -> {
                Intent next;
                while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                        found[0] = next;
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError timedOut) {
            return null;
        }
        return found[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** idles the main looper until done holds (the app's requests run on real threads) */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** waits for a toast with this text */
    static void toast(String text) throws InterruptedException {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static View byId(Activity activity, String name) {
        View v = activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
        assertNotNull("no view " + name, v);
        return v;
    }

    static void type(Activity activity, String id, String text) {
        ((TextView) byId(activity, id)).setText(text);
    }

    static void click(Activity activity, String id) {
        byId(activity, id).performClick();
        idle();
    }

    /** the dialog shown last that holds this text */
    static Dialog dialogWith(String text) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        waitFor("a dialog with " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
