package com.prinerex.openclass;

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

import com.prinerex.common.http.model.resp.ModelUserInfo;
import com.prinerex.common.model.UserConfig;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.User;

/** What the open-class and video-course tests share: the stand-in, a signed-in user, screens and waiting for them. */
final class ClassesTestSupport {
    static StubServer server() throws Exception {
        if (System.getProperty("classes.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        return StubServer.shared();
    }

    /** a new user of the stand-in, signed in as the app keeps a user after logging in */
    static User signIn(String name) throws Exception {
        StubServer server = server();
        User user = new User();
        user.user_id = server.store.nextId();
        user.user_name = name;
        user.login_name = name;
        server.store.users.put(user.user_id, user);
        ModelUserInfo signedIn = new ModelUserInfo();
        signedIn.user_id = user.user_id;
        signedIn.user_name = name;
        UserConfig.getInstance().updateUserInfo(signedIn);
        return user;
    }

    /** buys lessons that cost nothing, as the purchase screen does (the stand-in signs free lessons at once) */
    static void buyFree(User user, String courseId, String lessonIds) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server().url() + "/education/createOrder.json").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("user_id=" + user.user_id + "&courseInfoId=" + courseId + "&lessonIdList=" + lessonIds
                + "&courseType=1").getBytes(StandardCharsets.UTF_8));
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!answer.contains("\"201\"")) throw new AssertionError(answer);
    }

    static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        return controller(cls, extras).get();
    }

    static <T extends Activity> org.robolectric.android.controller.ActivityController<T> controller(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** WeChat on the phone, as the purchase of a priced lesson requires */
    static void installWeChat() {
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    static Bundle extras(String... keysAndValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) b.putString(keysAndValues[i], keysAndValues[i + 1]);
        return b;
    }

    /** idles the main looper until done holds (the app's background threads are real threads) */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** the started activity's intent of this class, or null */
    static Intent started(Class<?> cls) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) return next;
        }
        return null;
    }

    static View byId(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View v = activity.findViewById(id);
        assertNotNull("no view " + name, v);
        return v;
    }

    /** the visible view showing this text, in the shown dialogs or the activity */
    static TextView text(Activity activity, String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            TextView v = find(d.getWindow().getDecorView(), text);
            if (v != null) return v;
        }
        return find(activity.getWindow().getDecorView(), text);
    }

    /** the visible view of this id name showing this text */
    static TextView text(Activity activity, String idName, String text) {
        return find(activity.getWindow().getDecorView(), text, activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    /** "text" equal to the shown text, "...text" contained in it */
    static boolean matches(String shown, String text) {
        return text.startsWith("...") ? shown.contains(text.substring(3)) : shown.trim().equals(text);
    }

    static TextView find(View v, String text) {
        return find(v, text, View.NO_ID);
    }

    static TextView find(View v, String text, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && (id == View.NO_ID || v.getId() == id) && matches(((TextView) v).getText().toString(), text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text, id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** a tap the app does not take for a double tap (it ignores a second tap within 600 ms) */
    static void tap(View v) throws InterruptedException {
        Thread.sleep(700);
        v.performClick();
    }

    /** clicks the view showing this text, or its clickable parent */
    static void click(Activity activity, String text) {
        View v = text(activity, text);
        assertNotNull("nothing shows \"" + text + "\"", v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }
}
