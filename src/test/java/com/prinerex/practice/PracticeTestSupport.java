package com.prinerex.practice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinerex.common.http.model.resp.ModelUserInfo;
import com.prinerex.common.model.UserConfig;

import app.account.UserSession;
import app.util.FileUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.User;

/** What the practice tests share: the server stand-in, a signed-in user, screens opened and waited for. */
final class PracticeTestSupport {
    private PracticeTestSupport() {
    }

    /** A certificate made for the tests: the app's requests carry its signature's SHA-1, as an installed app's do. */
    private static final String CERTIFICATE = "MIIBSDCB76ADAgECAghvz9RgLQp2zTAKBggqhkjOPQQDAjAYMRYwFAYDVQQDEw1wcmluZXJleC10ZXN0MCAXDTI2MTIxNzAxNTcyNloYDzIxMjYxMTIzMDE1NzI2WjAYMRYwFAYDVQQDEw1wcmluZXJleC10ZXN0MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAENeiNJ/soYOWFJflnh4CAhEPpDqWXS4q6UcRSCh1WEaphzjGKq+PaGubeNe5Dwijgi8Pf+oBdzTprk9ntqhmH5qMhMB8wHQYDVR0OBBYEFFy2VxaXsp3hCgqg6etMhxwu00KmMAoGCCqGSM49BAMCA0gAMEUCIQCrkCRaTlomIfXs2MTIB3qNcHbUGYsndjvbaoqLd6D2ywIga1VoJdJbp4YgRLm9gsOjFncV9S6Pw58PckM05dGQsrA=";

    /** A new user of the stand-in, signed in as the login records it (UserConfig.updateUserInfo). */
    static User signIn() throws Exception {
        StubServer server = StubServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        // granted at the first start's permission gate, as a user does
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(Base64.getDecoder().decode(CERTIFICATE))};
        User user = new User();
        user.user_id = server.store.nextId();
        user.user_name = "练字" + user.user_id;
        server.store.users.put(user.user_id, user);
        ModelUserInfo info = new ModelUserInfo();
        info.user_id = user.user_id;
        info.user_name = user.user_name;
        UserConfig.getInstance().updateUserInfo(info);
        // the user's folder, as the registration makes it
        new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir()).mkdirs();
        return user;
    }

    static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) intent.putExtras(extras);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    static Bundle book(String id, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_font_book_id", id);
        if (type != null) bundle.putString("bundle_key_font_book_type", type);
        return bundle;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (background threads are real threads), at most 20 s. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("waited in vain for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Lays the view out again in its place, as the next frame would. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** The next activity the given one started, or null. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first shown view under root whose text is text, or null. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
