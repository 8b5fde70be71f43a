package com.prinerex.home;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinerex.common.http.model.resp.ModelUserInfo;
import com.prinerex.common.model.UserConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.font.util.StoragePaths;
import stubserver.Book;
import stubserver.StubServer;
import stubserver.User;

/** What the home and user-page tests share: the stand-in, a signed-in user, screens and waiting for them. */
public final class HomeTestSupport {
    public static StubServer server() throws Exception {
        if (System.getProperty("home.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        return StubServer.shared();
    }

    public static stubserver.Store store() {
        try {
            return server().store;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** a user of the stand-in (as registration makes one) */
    public static User user(String name) throws Exception {
        StubServer server = server();
        User user = new User();
        user.user_id = server.store.nextId();
        user.user_name = name;
        user.login_name = "1390000" + user.user_id.substring(user.user_id.length() - 4);
        user.user_phone = user.login_name;
        user.register_date = "2024-01-02";
        server.store.users.put(user.user_id, user);
        return user;
    }

    /** a new user, signed in as the app keeps a user after logging in */
    public static User signIn(String name) throws Exception {
        User user = user(name);
        ModelUserInfo signedIn = new ModelUserInfo();
        signedIn.user_id = user.user_id;
        signedIn.user_name = name;
        signedIn.user_phone = user.user_phone;
        UserConfig.getInstance().updateUserInfo(signedIn);
        new File(StoragePaths.rootDir + ".user_id" + user.user_id).mkdirs();
        return user;
    }

    /** a request to the stand-in as a user would send it (another user's doing): the answer's text */
    public static String send(User user, String route, String... params) throws Exception {
        StringBuilder form = new StringBuilder("user_id=" + user.user_id);
        for (int i = 0; i < params.length; i += 2) {
            form.append('&').append(params[i]).append('=').append(java.net.URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server().url()
                + (route.startsWith("/") ? route : "/mobile.php/" + route)).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** a copybook the user published (as the create part's publishing leaves it in the store) */
    public static Book publish(User author, String text) throws Exception {
        Book book = new Book();
        book.book_id = server().store.nextId();
        book.user_id = author.user_id;
        book.book_text = text;
        book.date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        book.show_key = "books/" + book.book_id + "/show.jpg";
        book.zip_key = "books/" + book.book_id + "/book.zip";
        book.bg_key = "books/" + book.book_id + "/bg.jpg";
        book.confirmed = true;
        server().store.books.put(book.book_id, book);
        PUBLISHED.add(book);
        return book;
    }

    private static final java.util.List<Book> PUBLISHED = new java.util.ArrayList<>();

    /**
     * Takes back the copybooks a test published, with their likes, so that what it made hot does not push later
     * tests' works off the first screen of the hot list and the rankings (the stand-in's store outlives a test).
     */
    public static void unpublishAll() throws Exception {
        for (Book book : PUBLISHED) {
            server().store.books.remove(book.book_id);
            server().store.likes.removeIf(like -> book.book_id.equals(like.get("book_id")));
        }
        PUBLISHED.clear();
    }

    /** a copy the user made of a copybook with this score, saved as the copy screen saves one (picture put into OSS) */
    public static void copy(User copier, Book book, int score) throws Exception {
        com.google.gson.JsonObject dir = com.google.gson.JsonParser.parseString(send(copier, "Practices/srecord_dir", "font_id", book.book_id)).getAsJsonObject();
        server().store.ossObjects.put(dir.get("path").getAsString(), new byte[]{1, 2, 3});
        send(copier, "Practices/srecord_save", "font_id", book.book_id, "file_name", dir.get("file_name").getAsString(), "score", String.valueOf(score));
    }

    /** a like of a copybook, as the community part keeps one */
    public static void like(User liker, Book book) throws Exception {
        java.util.Map<String, Object> like = new java.util.LinkedHashMap<>();
        like.put("id", server().store.nextId());
        like.put("liker_id", liker.user_id);
        like.put("owner_id", book.user_id);
        like.put("collect_type", "1");
        like.put("info_id", book.book_id);
        like.put("book_id", book.book_id);
        like.put("desc", book.book_text);
        like.put("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        server().store.likes.add(like);
    }

    public static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        return controller(cls, extras).get();
    }

    public static <T extends Activity> ActivityController<T> controller(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    public static Bundle extras(String... keysAndValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) b.putString(keysAndValues[i], keysAndValues[i + 1]);
        return b;
    }

    /** idles the main looper until done holds (the app's background threads are real threads) */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** the started activity's intent of this class (the others started before it are passed over), or null */
    public static Intent started(Class<?> cls) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) return next;
        }
        return null;
    }

    /** the page of this class in one of Home's tabs (a tab's child fragment), or null */
    public static <T extends android.support.v4.app.Fragment> T homePage(HomeActivity home, Class<T> cls) {
        for (android.support.v4.app.Fragment tab : home.getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(page)) return cls.cast(page);
            }
        }
        return null;
    }

    public static View byId(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View v = activity.findViewById(id);
        assertNotNull("no view " + name, v);
        return v;
    }

    /** the visible view showing this text ("...part" for a part of it), in the shown dialogs or the activity */
    public static TextView text(Activity activity, String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            TextView v = find(d.getWindow().getDecorView(), text);
            if (v != null) return v;
        }
        return find(activity.getWindow().getDecorView(), text);
    }

    public static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView) {
            String shown = ((TextView) v).getText().toString();
            if (text.startsWith("...") ? shown.contains(text.substring(3)) : shown.trim().equals(text)) return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** clicks the view showing this text, or its clickable parent, after a pause the app does not take for a double tap */
    public static void click(Activity activity, String text) throws InterruptedException {
        View v = text(activity, text);
        assertNotNull("nothing shows \"" + text + "\"", v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        Thread.sleep(700);
        v.performClick();
    }

    /** draws the activity to target/screens-home/name.png when -Dhome.screens is set (to look at a screen) */
    public static void shot(Activity activity, String name) throws Exception {
        if (System.getProperty("home.screens") == null) return;
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        File dir = new File("target/screens-home");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
