package com.prinerex.creation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinerex.common.http.model.resp.ModelUserInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.SMSVerifyHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import stubserver.User;

/**
 * Create and publish: a user of the backend stand-in, logged in as the login screens
 * leave the app (UserConfig.updateUserInfo), and the steps a person takes on the screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class CreateTestBase {
    protected StubServer server;
    protected User user;
    protected final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        if (System.getProperty("create.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        resetAppWide();
        server = StubServer.shared();
        user = new User();
        user.user_id = server.store.nextId();
        user.user_phone = "139" + user.user_id.substring(user.user_id.length() - 4) + "8888";
        user.login_name = user.user_phone;
        user.user_name = "作者" + user.user_id;
        server.store.users.put(user.user_id, user);
        ModelUserInfo info = new ModelUserInfo();
        info.user_id = user.user_id;
        info.user_name = user.user_name;
        info.user_phone = user.user_phone;
        assertTrue(UserConfig.getInstance().updateUserInfo(info));
        shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
    }

    /** Destroys this test's screens and leaves the app-wide state as a new start of the app has it. */
    @After
    public void closeScreens() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                stack.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the app and destroyed before
            }
        }
        stack.clear();
        resetAppWide();
    }

    /** The process-wide state other tests may leave: the SMS countdown (its ticks reach the main looper). */
    static void resetAppWide() {
        SMSVerifyHelper.getInstance().stopTimer();
        SMSVerifyHelper.getInstance().listeners.clear();
        SMSVerifyHelper.getInstance().countDown = 0;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        if (!stack.isEmpty()) top().pause().stop();
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent.setClass(app(), cls));
        stack.add(controller);
        controller.setup();
        settle(0);
        return controller.get();
    }

    protected ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Opens the activity that the app started last. */
    protected Activity follow() throws Exception {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("the app started no activity", next);
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Runs the main looper for fakeMillis of its clock, giving background threads real time too. */
    protected static void settle(long fakeMillis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (long t = 0; t < fakeMillis; t += 100) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Settles until the condition holds; fails after 30 s of real time. */
    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    protected <V extends View> V byId(String name) {
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        View v = top().get().findViewById(id);
        assertNotNull("no view " + name + " in " + top().get(), v);
        @SuppressWarnings("unchecked") V view = (V) v;
        return view;
    }

    /** Runs a request of the app off the main thread, as its presenters do (encrypted requests refuse the main thread). */
    protected static <T> T offMain(java.util.concurrent.Callable<T> request) throws Exception {
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(request);
        new Thread(task).start();
        return task.get(30, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** A tap as a person makes it: the app drops taps that come within 500 ms of the last one. */
    protected static void tap(View v) throws InterruptedException {
        Thread.sleep(600);
        v.performClick();
        settle(0);
    }

    protected static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) shown.add(d);
        return shown;
    }

    /** Clicks the view showing this text (or its clickable parent), in the dialogs first. */
    protected void click(String text) {
        View v = findText(text);
        if (v == null) throw new AssertionError("nothing shows \"" + text + "\"");
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    protected View findText(String text) {
        List<View> roots = new ArrayList<>();
        for (Dialog d : dialogs()) roots.add(0, d.getWindow().getDecorView());
        roots.add(top().get().getWindow().getDecorView());
        for (View root : roots) {
            View v = find(root, text);
            if (v != null) return v;
        }
        return null;
    }

    /** With -Dcreate.shots=DIR, draws the top activity to DIR/name.png (to look at a screen). */
    protected void shot(String name) throws Exception {
        String dir = System.getProperty("create.shots");
        if (dir == null) return;
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        View decor = top().get().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        decor.draw(canvas);
        new java.io.File(dir).mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name + ".png"))) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
