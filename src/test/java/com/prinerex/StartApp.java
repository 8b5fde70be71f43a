package com.prinerex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.prinerex.home.HomeActivity;

import stubserver.StubServer;

/**
 * The start command (README): runs the app under Robolectric from its manifest and writes a PNG of
 * each screen it shows to target/screens/, against the backend stand-in (stubs/server) started in-process.
 *
 * <pre>
 * mvn -B test -Dtest=StartApp                      # the launcher, consent, login, Home and its tabs
 * mvn -B test -Dtest=StartApp -Dstart.activity=com.prinerex.old.AgreementShowActivity \
 *     -Dstart.extras=bk_agreement_title=Title,bk_assets_name=privacy_policy
 * mvn -B test -Dtest=StartApp -Dstart.uri=xzxs://com.prinerex/book/detail?id=302   # then a link opened
 *     (add -Dstart.cold=true to close the app's screens first: the link then starts it through WelcomeActivity)
 * </pre>
 * Extras are key=value (a String) or key:type=value with type int, long, boolean, float or double.
 * Kept out of the normal test run by surefire's excludes in pom.xml.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // 1080x1920 pixels
public class StartApp {
    static final int WIDTH = 1080, HEIGHT = 1920;
    static final String PHONE = "13800138000";

    final File screens = new File(System.getProperty("basedir", "."), "target/screens");
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    final StringBuffer log = new StringBuffer();
    int shots;

    @Test
    public void start() throws Exception {
        PrintStream out = System.out; // the log, kept to read what the stand-in prints (the SMS code)
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) {
                out.write(b);
            }

            @Override public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                log.append(new String(b, off, len, StandardCharsets.UTF_8));
            }
        }, true));
        StubServer.shared(); // the backend stand-in, on a free port; the app's ServerUrls points at it
        screens.mkdirs();
        for (File old : screens.listFiles()) old.delete();
        String at = System.getProperty("start.activity", "");
        if (!at.isEmpty()) {
            Intent intent = new Intent().setClassName(app(), at).putExtras(extras(System.getProperty("start.extras", "")));
            open(intent);
            settle(3000);
            shot(at.substring(at.lastIndexOf('.') + 1));
            return;
        }
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        open(launch);
        shot("welcome");
        // the consent comes after the splash's 4 s; its two links open the agreement and the policy
        await("the privacy consent", () -> !dialogs().isEmpty());
        shot("consent");
        String[][] links = {{"《用户协议》", "agreement"}, {"《隐私政策》", "privacy-policy"}};
        for (String[] link : links) {
            click(link[0]);
            assertNotNull(link[0] + " opens nothing", follow());
            settle(1000);
            shot("consent-" + link[1]);
            back();
        }
        click("同意");
        // the storage and phone permission gate: the system's prompt, answered as a user would
        await("the permission prompt", () -> shadowOf(top().get()).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest prompt = shadowOf(top().get()).getLastRequestedPermission();
        shadowOf(app()).getNextStartedActivity(); // the prompt's own activity, drawn by the system
        shadowOf(app()).grantPermissions(prompt.requestedPermissions);
        top().get().onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
                new int[prompt.requestedPermissions.length]); // all PERMISSION_GRANTED
        await("the login panel", () -> byId("vg_login_container").getVisibility() == View.VISIBLE);
        settle(2000); // it slides up in 1.5 s
        shot("login");
        openHome();
        String[] tabs = {"首页", "课程", "社区", "我的"};
        for (int i = 0; i < tabs.length; i++) {
            if (i > 0) click(tabs[i], ((HomeActivity) top().get()).getTabs()); // the bottom tab: the 课程 page shows 课程 too
            settle(2000);
            shot("home-" + i);
        }
        String link = System.getProperty("start.uri", "");
        if (!link.isEmpty() && Boolean.getBoolean("start.cold")) {
            while (!stack.isEmpty()) back(); // the app closed, its user still signed in
        }
        if (!link.isEmpty()) openLink(Uri.parse(link));
    }

    /** Opens a link as the system would (the activity whose intent filter takes it), then each screen it leads to. */
    void openLink(Uri link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app().getPackageManager().resolveActivity(view, 0);
        assertNotNull("no activity of the manifest takes " + link, target);
        open(view.setClassName(app(), target.activityInfo.name));
        settle(1000);
        for (Activity next; (next = follow()) != null; ) {
            settle(3000);
            shot("link-" + next.getClass().getSimpleName());
        }
    }

    /**
     * Reaches HomeActivity as a new user: registers with a phone number and the code that the
     * stand-in's log shows, sets a password, and lands on Home.
     */
    void openHome() throws Exception {
        byId("tv_login_phone").performClick();
        follow();
        settle(1000);
        shot("login-account");
        byId("tv_actionbar_right").performClick(); // 注册
        follow();
        settle(500);
        ((TextView) byId("edit_phonenum")).setText(PHONE);
        byId("text_sendcode").performClick();
        Pattern sms = Pattern.compile("SMS to " + PHONE + ": verify code (\\d+)");
        await("the verify code in the server's log", () -> sms.matcher(log).find());
        Matcher code = sms.matcher(log);
        code.find();
        ((TextView) byId("edit_code")).setText(code.group(1));
        shot("register");
        byId("text_sure").performClick();
        await("the password screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        follow();
        ((TextView) byId("et_pwd")).setText("abc12345");
        shot("register-password");
        byId("text_sure").performClick();
        await("Home", () -> shadowOf(app()).peekNextStartedActivity() != null);
        follow();
    }

    View byId(String name) {
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        View v = top().get().findViewById(id);
        assertNotNull("no view " + name + " in " + top().get(), v);
        return v;
    }

    /** Finishes the top activity and resumes the one below. */
    void back() throws Exception {
        top().get().finish();
        stack.remove(stack.size() - 1).pause().stop().destroy();
        if (!stack.isEmpty()) top().restart().resume();
        settle(0);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** key=value,key:int=1,... into a Bundle. */
    static Bundle extras(String spec) {
        Bundle b = new Bundle();
        for (String pair : spec.split(",")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String key = pair.substring(0, eq).trim(), value = pair.substring(eq + 1), type = "string";
            int colon = key.indexOf(':');
            if (colon >= 0) {
                type = key.substring(colon + 1);
                key = key.substring(0, colon);
            }
            switch (type) {
                case "int": b.putInt(key, Integer.parseInt(value)); break;
                case "long": b.putLong(key, Long.parseLong(value)); break;
                case "boolean": b.putBoolean(key, Boolean.parseBoolean(value)); break;
                case "float": b.putFloat(key, Float.parseFloat(value)); break;
                case "double": b.putDouble(key, Double.parseDouble(value)); break;
                default: b.putString(key, value);
            }
        }
        return b;
    }

    /** Creates, starts and resumes the activity the intent names, on top of the others. */
    Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) top().pause().stop();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        controller.setup();
        for (ActivityController<? extends Activity> below : new ArrayList<>(stack.subList(0, stack.size() - 1))) {
            if (below.get().isFinishing()) stack.remove(below.destroy()); // as a device does, once the next is up
        }
        settle(0);
        return controller.get();
    }

    ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Opens the activity that the app started last, if any. */
    Activity follow() throws Exception {
        Intent next = shadowOf(app()).getNextStartedActivity();
        return next == null ? null : open(next);
    }

    /** Runs the main looper for fakeMillis of its clock, giving background threads real time too. */
    static void settle(long fakeMillis) throws InterruptedException {
        long step = 100;
        shadowOf(Looper.getMainLooper()).idle();
        for (long t = 0; t < fakeMillis; t += step) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    /** Settles until the condition holds; fails after 60 s of real time. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) shown.add(d);
        return shown;
    }

    /** Clicks the view showing this text (or its clickable parent), in the dialogs first. */
    void click(String text) {
        List<View> roots = new ArrayList<>();
        for (Dialog d : dialogs()) roots.add(0, d.getWindow().getDecorView());
        roots.add(top().get().getWindow().getDecorView());
        click(text, roots.toArray(new View[0]));
    }

    /** Clicks the first view under these roots showing this text (or its clickable parent). */
    static void click(String text, View... roots) {
        for (View root : roots) {
            View v = find(root, text);
            if (v != null) {
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
                return;
            }
        }
        throw new AssertionError("nothing shows \"" + text + "\"");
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

    /** Draws the top activity and the dialogs over it to target/screens/NN-name.png. */
    void shot(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        View decor = top().get().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, WIDTH, HEIGHT);
        decor.draw(canvas);
        for (Dialog dialog : dialogs()) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            View view = dialog.getWindow().getDecorView();
            if (view.getWidth() == 0) { // not laid out by its window yet
                view.measure(spec(lp.width, WIDTH), spec(lp.height, HEIGHT));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
            Rect at = new Rect();
            Gravity.apply(lp.gravity == 0 ? Gravity.CENTER : lp.gravity, view.getWidth(),
                    view.getHeight(), new Rect(0, 0, WIDTH, HEIGHT), at);
            canvas.save();
            canvas.translate(at.left, at.top);
            view.draw(canvas);
            canvas.restore();
        }
        File file = new File(screens, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] " + top().get().getClass().getName() + " -> " + file);
    }

    static int spec(int size, int max) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) return View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.EXACTLY);
        if (size > 0) return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        return View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST);
    }
}
