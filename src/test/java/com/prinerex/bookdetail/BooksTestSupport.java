/*
 * Helpers for the book, copy and book-group Robolectric tests. They seed the shared StubServer's
 * store with users, published copybooks and copies, and sign a user in through UserConfig. They
 * also open activities, drive their views and idle the main looper while the app's real background
 * threads work. begin() snapshots the store before a test seeds anything. closeAll() then destroys
 * every activity opened through open(), deletes the copies recorded by copied() through the
 * server's own delete action, and trims the store back to the snapshot.
 */
package com.prinerex.bookdetail;

import static com.prinerex.home.HomeTestSupport.byId;
import static com.prinerex.home.HomeTestSupport.started;
import static com.prinerex.home.HomeTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.PopupWindow;
import org.robolectric.shadows.ShadowAlertDialog;
import android.app.Application;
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

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.account.UserSession;
import app.util.FileUtils;
import stubserver.Book;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.User;

/** What the book, copy and book-group tests share: the stand-in and what it holds, a signed-in user, screens and waiting. */
public final class BooksTestSupport {
    private BooksTestSupport() {
    }

    /**
     * Returns the one shared StubServer. When the books.log property is set, every call points
     * Robolectric's log stream at standard out.
     */
    public static StubServer server() throws Exception {
        if (System.getProperty("books.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        return StubServer.shared();
    }

    /** a user of the stand-in (with a bound phone when phone is given) */
    public static User user(String name, String phone) throws Exception {
        User user = new User();
        // Ids come from the store's counter, which publishedBook() draws from too.
        user.user_id = server().store.nextId();
        user.user_name = name;
        // Without a phone the login name falls back to the user name, so login_name is set either
        // way.
        user.login_name = phone != null ? phone : name;
        user.user_phone = phone;
        user.register_date = "2024-06-01 08:00:00";
        // Only the store's users map is written. closeAll() never touches users, so they outlive
        // the test.
        server().store.users.put(user.user_id, user);
        return user;
    }

    /** signs the user in as the login records it, with the storage permission granted and the user's folder made */
    public static User signIn(User user) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted on the application's shadow, so screens opened afterwards
        // find them already held.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        ModelUserInfo info = new ModelUserInfo();
        info.user_id = user.user_id;
        info.user_name = user.user_name;
        info.user_phone = user.user_phone;
        // Only id, name and phone reach the login record. The folder is made afterwards because
        // its path is read from UserSession. mkdirs leaves an existing folder as it is.
        UserConfig.getInstance().updateUserInfo(info);
        new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir()).mkdirs();
        return user;
    }

    /** a copybook the author published (a copy of the stand-in's catalogue copybook 301, its package made there) */
    public static Book publishedBook(User author, String title, String eventId) throws Exception {
        Book book = new Book();
        book.book_id = server().store.nextId();
        book.user_id = author.user_id;
        book.book_text = title;
        // Layout, brush and copy fields are fixed, so published books differ only in id, author,
        // title, event and keys.
        book.fontcount = "3";
        book.layout_type = "3";
        book.brush_type = "1";
        book.brush_width = "10";
        book.brush_color = "#1A1A1A";
        book.copy_type = "1";
        book.font_version = "1";
        // eventId may be null, for a book tied to no event.
        book.acty_id = eventId;
        book.date = "2024-06-01 09:00:00";
        // The zip and picture keys are built from the book id, so each book gets its own keys. The
        // background key reuses the show picture.
        book.zip_key = "copybook-zips/" + book.book_id + ".zip";
        book.show_key = "copybook-zips/" + book.book_id + ".jpg";
        book.bg_key = book.show_key;
        // The book goes straight into the store as confirmed, with no server action, so it is
        // visible at once.
        book.confirmed = true;
        server().store.books.put(book.book_id, book);
        return book;
    }

    /**
     * Wraps the store query for use inside await() lambdas, which cannot throw checked exceptions,
     * so a failing server() becomes an AssertionError.
     */
    public static boolean follows(User user, User followed) {
        try {
            return server().store.follows(user.user_id, followed.user_id);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** a copy the user made of the copybook (its picture uploaded and saved, as the copy screen does): its copy_id */
    public static String copied(User user, String bookId, int score) throws Exception {
        // Runs the copy screen's two actions in order. srecord_dir answers with an upload path and
        // file name. The picture bytes are placed at that path in the store's object map.
        // srecord_save then records the copy under that file name.
        Map<?, ?> dir = post("Practices&a=srecord_dir", "user_id", user.user_id, "font_id", bookId);
        server().store.ossObjects.put((String) dir.get("path"), jpeg(Color.rgb(0x8E, 0x2C, 0x1F)));
        Map<?, ?> saved = post("Practices&a=srecord_save", "user_id", user.user_id, "font_id", bookId, "file_name", (String) dir.get("file_name"),
                "score", String.valueOf(score), "combo", "2", "star_num", "2");
        // Each copy is recorded with its owner so closeAll() can delete it with the same user_id
        // the delete action takes.
        COPIES.add(new String[]{user.user_id, String.valueOf(saved.get("copy_id"))});
        return String.valueOf(saved.get("copy_id"));
    }

    /** a picture of one colour */
    public static byte[] jpeg(int color) {
        // A 60×60 bitmap in one colour, compressed at quality 90, gives small valid JPEG bytes for
        // uploads and covers.
        Bitmap picture = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    /** the stand-in's answer to a form POST to /mobile.php?m=action */
    public static Map<?, ?> post(String action, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        // params alternate name and value, so an odd count throws ArrayIndexOutOfBoundsException.
        // Only values are URL-encoded, and the first pair gets no leading &; for example ("a", "1
        // 2", "b", "x") becomes a=1+2&b=x.
        for (int i = 0; i < params.length; i += 2) form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) new URL(server().url() + "/mobile.php?m=" + action).openConnection();
        // With output enabled, HttpURLConnection sends a POST once the body is written.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // The body is read whole and parsed by Gson into a Map. An error status makes
            // getInputStream throw an IOException instead, and a result other than the string "0"
            // fails with the action and the whole answer.
            Map<?, ?> answer = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
            assertEquals(action + ": " + answer, "0", answer.get("result"));
            return answer;
        }
    }

    /**
     * Builds an explicit intent for cls with string extras given as key and value pairs, then
     * opens it through the Intent overload so it is tracked too.
     */
    public static <T extends Activity> ActivityController<T> open(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtras(extras(extras));
        return open(cls, intent);
    }

    /**
     * The controllers open() started, kept in order until closeAll() destroys and clears them.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** the screen the intent starts, shown; closeAll() ends it */
    public static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        // setup() drives the activity through create, start, postCreate, resume and visible.
        // settle() then lets its first loads post back.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        OPENED.add(controller);
        settle();
        return controller;
    }

    /**
     * Owner id and copy id pairs added by copied(), each deleted by closeAll().
     */
    private static final List<String[]> COPIES = new ArrayList<>();
    /**
     * The snapshot begin() takes. closeAll() reads it, so closeAll() without an earlier begin()
     * throws a NullPointerException.
     */
    private static Store before;

    /** notes what the stand-in holds, for closeAll() to put back */
    public static void begin() throws Exception {
        Store store = server().store;
        // The new Store only holds the snapshot: four collections are copied entry by entry. The
        // values are the same objects as the live store's, so changes to existing books or sets,
        // such as a set_id, are not undone. Users and follows are not captured.
        before = new Store();
        before.books.putAll(store.books);
        before.bookSets.putAll(store.bookSets);
        before.likes.addAll(store.likes);
        before.messages.addAll(store.messages);
    }

    /**
     * destroys the screens the test opened, so their threads (replays, drawing boards) end with the test, and takes
     * out of the stand-in the copybooks, sets, copies, likes and messages the test added, so later tests' lists hold
     * only their own
     */
    public static void closeAll() throws Exception {
        for (ActivityController<?> controller : OPENED) {
            try {
                // Each activity is paused, stopped and destroyed in that order. One the test
                // already ended throws and is skipped.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed
            }
        }
        OPENED.clear();
        for (String[] copy : COPIES) {
            try {
                // Deleting through the server's action cleans up whatever that action removes.
                // post() asserts result 0, so a copy the test already deleted fails that check and
                // is skipped.
                post("Copybook&a=delete_fontcopy", "user_id", copy[0], "copy_id", copy[1]);
            } catch (AssertionError deletedByTheTest) {
                // the test deleted it
            }
        }
        COPIES.clear();
        Store store = server().store;
        // Only entries added since begin() are removed: keys or elements absent from the snapshot
        // go, and earlier ones stay even if the test changed them.
        store.books.keySet().retainAll(before.books.keySet());
        store.bookSets.keySet().retainAll(before.bookSets.keySet());
        store.likes.retainAll(before.likes);
        store.messages.retainAll(before.messages);
    }

    public static Bundle extras(String... keysAndValues) {
        Bundle b = new Bundle();
        // Each pair becomes a String extra. As in post(), an odd count throws, and no arguments
        // give an empty Bundle.
        for (int i = 0; i < keysAndValues.length; i += 2) b.putString(keysAndValues[i], keysAndValues[i + 1]);
        return b;
    }

    /** idles the main looper until done holds (the app's background threads are real threads) */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        // done is checked before each round, so a condition that already holds returns at once.
        // Each round advances the paused main looper by 100 ms so posted and delayed callbacks
        // run. It then sleeps 20 ms of real time so background threads progress. After 30 s the
        // assertion fails naming what.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Five rounds of await()'s 100 ms idle and 20 ms sleep, about 500 ms of looper time with no
     * condition. It runs after each open and click, and an interrupt becomes a RuntimeException so
     * callers need not declare it.
     */
    public static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        // ShadowDialog's list holds every dialog shown so far, so dismissed ones are filtered out.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) shown.add(d);
        return shown;
    }

    /** the shown view with this text ("...part" for a text containing part), in the dialogs first, or null */
    public static TextView text(Activity activity, String text) {
        // Dialog windows are searched before the activity's, so a text found in both resolves to
        // the dialog's view.
        for (Dialog d : dialogs()) {
            TextView v = find(d.getWindow().getDecorView(), text);
            if (v != null) return v;
        }
        return find(activity.getWindow().getDecorView(), text);
    }

    public static TextView find(View v, String text) {
        // Depth-first search in child order. A view that isn't VISIBLE is skipped with everything
        // under it. A TextView, including buttons and EditTexts, matches on its trimmed text
        // exactly, or with a leading "..." by containment, so "...ab" matches " xaby ". The first
        // match wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView) {
            String shown = ((TextView) v).getText().toString().trim();
            if (text.startsWith("...") ? shown.contains(text.substring(3)) : shown.equals(text)) return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** clicks the view showing this text, or its clickable parent */
    public static void click(Activity activity, String text) {
        View v = text(activity, text);
        assertNotNull("nothing shows \"" + text + "\"", v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // The loop climbs to the nearest clickable ancestor, the row a finger on the text would
        // reach. If none is clickable it stops at the top view, which is clicked anyway.
        v.performClick();
        settle();
    }

    /** a tap the app does not take for a double tap */
    public static void tap(View v) throws InterruptedException {
        // The 700 ms pause is wall-clock time, not looper time, so it spaces this click from the
        // previous one by the real clock.
        Thread.sleep(700);
        v.performClick();
        settle();
    }

    /** draws the activity to target/screens/books-name.png (system property books.shots), to look at a screen */
    public static void shot(Activity activity, String name) throws Exception {
        // Does nothing unless books.shots is set, so tests can call it freely.
        if (System.getProperty("books.shots") == null) return;
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        View decor = activity.getWindow().getDecorView();
        // The decor is measured and laid out at exactly 1080×1920 px whatever its current size,
        // then drawn over white, so every shot has the same size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        decor.draw(canvas);
        // Written under the basedir property when set, otherwise under the working directory.
        File dir = new File(System.getProperty("basedir", "."), "target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "books-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** the menu that shows */
    public static View popup() {
        // Only Robolectric's latest popup is checked. If it was dismissed the assertion fails,
        // even when an earlier popup still shows.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no menu shows", popup != null && popup.isShowing());
        return popup.getContentView();
    }

    public static void click(View root, String text) {
        // Same climb to a clickable parent as click(Activity, String), but searching only under
        // root, such as a popup's content view, which is in neither the activity's nor a dialog's
        // window.
        View v = find(root, text);
        assertNotNull("nothing shows \"" + text + "\"", v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    public static void confirm() {
        // Only the most recent AlertDialog counts and it must still show, so a confirmation
        // already answered fails here; its positive button is then clicked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no confirmation shows", dialog != null && dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }
}
