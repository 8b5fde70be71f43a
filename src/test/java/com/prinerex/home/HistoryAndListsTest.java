/*
 * Robolectric tests that drive the following feed, my copybook sets, practice history, downloaded
 * copybooks, drafts and the web screen against a stub server. Each test signs in, then seeds its
 * data. Seeding goes through server calls, directly into store(), or as files on device storage.
 * The test then opens the screen and polls with waitFor until the expected text shows. It clicks
 * or long-clicks, then checks the started activity's extras, or that the entry is gone from both
 * the screen and the server or disk. takeBack runs after every test so published works do not
 * carry over.
 */
package com.prinerex.home;

import static com.prinerex.home.HomeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.function.persionalmain.PersonalBookGroupActivity;
import com.prinerex.history.HistoryBookListActivity;
import com.prinerex.history.LocalBookDraftsListActivity;
import com.prinerex.web.WebViewActivity;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.account.UserSession;
import app.util.FileUtils;
import stubserver.Book;
import stubserver.User;

/** The following feed, my copybook sets, practice history, drafts and the in-app web page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HistoryAndListsTest {
    @org.junit.After
    public void takeBack() throws Exception {
        // Runs after each test, pass or fail, to undo the publish() calls that the tests make.
        unpublishAll();
    }

    /** The following page shows the works of those I follow, which open their detail */
    @Test
    public void followingFeed() throws Exception {
        User me = signIn("小明");
        User author = user("书家");
        Book book = publish(author, "宁静致远");
        // The follow is made as the signed-in user before the home page opens, so the feed's first
        // load already includes the author's work.
        send(me, "Friendships/addfriends", "friends_id", author.user_id, "delete_tag", "0");
        HomeActivity home = open(HomeActivity.class, null);
        click(home, "社区");
        com.prinerex.home.fragment.CommunityFollowFragment[] following = new com.prinerex.home.fragment.CommunityFollowFragment[1];
        // The fragment is looked up again on every poll because it may only exist after the
        // community tab is clicked. The one-slot array lets the lambda hand what it found back to
        // the test.
        waitFor("the followed work on the following page", () -> {
            following[0] = homePage(home, com.prinerex.home.fragment.CommunityFollowFragment.class);
            return following[0] != null && following[0].getView() != null && find(following[0].getView(), "宁静致远") != null;
        });
        // The found view is the title text. The loop climbs to its first clickable ancestor, the
        // row that handles the tap.
        android.view.View work = find(following[0].getView(), "宁静致远");
        while (!work.isClickable()) work = (android.view.View) work.getParent();
        // This pause keeps the tap from landing right after the tab click, where it would be taken
        // for a double tap.
        Thread.sleep(700);
        work.performClick();
        assertEquals(book.book_id, started(BookDetailActivity.class).getStringExtra("book_id"));
    }

    /** A refresh of the following page that fails leaves the next load-more going on after what is shown */
    @Test
    public void followingFeedLoadsOnAfterAFailedRefresh() throws Exception {
        User me = signIn("小明");
        User author = user("书家");
        // Twelve works stamped 10:10 to 10:21 have a fixed order. They fill a first page of 10 and
        // a second page of 2.
        for (int i = 0; i < 12; i++) publish(author, "作品" + i).date = "2024-03-01 10:" + (10 + i) + ":00";
        send(me, "Friendships/addfriends", "friends_id", author.user_id, "delete_tag", "0");
        HomeActivity home = open(HomeActivity.class, null);
        click(home, "社区");
        com.prinerex.home.fragment.CommunityFollowFragment[] following = new com.prinerex.home.fragment.CommunityFollowFragment[1];
        waitFor("the first page", () -> (following[0] = homePage(home, com.prinerex.home.fragment.CommunityFollowFragment.class)) != null
                && following[0].getData().size() == 10);
        // Loading the second page first means the failed refresh happens when all 12 works are
        // already shown.
        following[0].onLoad();
        waitFor("the second page", () -> following[0].getData().size() == 12);
        com.garletix.qsbase.common.http.HttpHelper http = com.garletix.qsbase.common.utils.QsHelper.getHttpHelper();
        okhttp3.OkHttpClient client = http.getHttpClient();
        java.util.concurrent.atomic.AtomicBoolean tried = new java.util.concurrent.atomic.AtomicBoolean();
        // Every request through this client throws an IOException, so the refresh fails. The tried
        // flag confirms a request was really attempted.
        http.setHttpClient(client.newBuilder().addInterceptor(chain -> {
            tried.set(true);
            throw new java.io.IOException("network down");
        }).build());
        // The finally puts the original client back even if the wait times out, so the load below,
        // and any later test, has a working network.
        try {
            following[0].onRefresh();
            waitFor("the refresh tried", tried::get);
            settle();
        } finally {
            http.setHttpClient(client);
        }
        // The failed refresh must not reset the paging position. The next load must ask past the
        // 12 shown, and the repeated settles give any duplicate page time to arrive before the
        // count is checked.
        following[0].onLoad();
        for (int i = 0; i < 3; i++) settle();
        assertEquals("no page shown twice", 12, following[0].getData().size());
    }

    /** The sets I launched, with me as their starter, one of which opens */
    @Test
    public void mySets() throws Exception {
        User me = signIn("小明");
        // The set's keys are the ones the set list reads, and user_id is the signed-in user, which
        // makes that user its starter.
        Map<String, Object> set = new LinkedHashMap<>();
        String id = store().nextId();
        set.put("set_id", id);
        set.put("set_name", "楷书入门集");
        set.put("user_id", me.user_id);
        set.put("set_description", "");
        set.put("date", "2024-02-01 10:00:00");
        store().bookSets.put(id, set); // as the part that makes sets leaves one
        PersonalBookGroupActivity screen = open(PersonalBookGroupActivity.class, null);
        waitFor("my set", () -> text(screen, "楷书入门集") != null);
        // The starter line is built from the set's user_id, so it shows the signed-in user's name.
        assertNotNull(text(screen, "发起人：小明"));
        shot(screen, "my-sets");
        click(screen, "楷书入门集");
        assertEquals(id, started(BookGroupDetailActivity.class).getStringExtra("book_group_id"));
    }

    /** A practised copybook is in the history until its record is cleared */
    @Test
    public void practiceHistory() throws Exception {
        User me = signIn("小明");
        Book book = publish(user("书家"), "海纳百川");
        // Records one practice of the book on the server, giving the history list its single
        // entry.
        send(me, "Index/add_pracrecord", "book_id", book.book_id);
        HistoryBookListActivity screen = open(HistoryBookListActivity.class, null);
        waitFor("the practised copybook", () -> text(screen, "海纳百川") != null);
        shot(screen, "history");
        longClick(screen, "海纳百川");
        waitFor("the delete panel", () -> text(screen, "清除该记录") != null);
        click(screen, "清除该记录");
        waitFor("the record gone", () -> text(screen, "海纳百川") == null);
        // The removal is checked on the server too. The practice-record list returned there no
        // longer contains the book's id.
        assertFalse(send(me, "Index/g_getpracrecords").contains(book.book_id));
    }

    /** A copybook downloaded to this device is listed until it is deleted */
    @Test
    public void localBooks() throws Exception {
        signIn("小明");
        String id = store().nextId();
        // The copybook is a folder named by the new id under the font directory. It gets the four
        // sub-folders below and two empty images in localinfo.
        File book = new File(app.font.util.StoragePaths.fontDir + id);
        for (String dir : new String[]{"localinfo", "compose", "contour", "standard"}) new File(book, dir).mkdirs();
        assertTrue(new File(book, "localinfo/show.jpg").createNewFile() && new File(book, "localinfo/user_pic.jpg").createNewFile());
        java.util.ArrayList<String> info = new java.util.ArrayList<>(java.util.Arrays.asList(
                "2024-03-01 09:00:00", "书家", "10001", "上善若水", "1", "8", "#000000", "0", "http://localhost/book.zip", "0", "0"));
        assertTrue(com.prinerex.old.dao.TFontsInfo.saveFontInfoCfg(id, info)); // as a download leaves it
        com.prinerex.history.LocalBookListActivity screen = open(com.prinerex.history.LocalBookListActivity.class, null);
        waitFor("the downloaded copybook", () -> text(screen, "上善若水") != null);
        shot(screen, "local-books");
        longClick(screen, "上善若水");
        waitFor("the delete panel", () -> text(screen, "删除该字帖") != null);
        click(screen, "删除该字帖");
        // Deletion is checked on disk as well. The localinfo folder must be gone, not just the
        // row.
        waitFor("the copybook deleted", () -> text(screen, "上善若水") == null && !new File(book, "localinfo").exists());
    }

    /** A draft saved on this device is listed, reopens in the editor and can be deleted */
    @Test
    public void drafts() throws Exception {
        signIn("小明");
        // The draft folder is named by a millisecond timestamp one minute in the past. The same
        // string must come back as the editor's draftTime extra.
        String time = String.valueOf(System.currentTimeMillis() - 60_000);
        File draft = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/drafts/" + time);
        draft.mkdirs();
        assertTrue(new File(draft, "template.xml").createNewFile() && new File(draft, "bg.jpg").createNewFile());
        LocalBookDraftsListActivity screen = open(LocalBookDraftsListActivity.class, null);
        // tv_time is found by name through getIdentifier, and it exists only once a draft row has
        // been bound.
        waitFor("the draft", () -> screen.findViewById(screen.getResources().getIdentifier("tv_time", "id", screen.getPackageName())) != null);
        shot(screen, "drafts");
        byId(screen, "vg_item").performClick();
        assertEquals(time, started(CreateCopybookEditActivity.class).getStringExtra("draftTime"));
        // Waits past the double-tap window after the row's click, so the long click is not
        // dropped.
        Thread.sleep(700);
        byId(screen, "vg_item").performLongClick();
        waitFor("the delete panel", () -> byId(screen, "lv_delete").isShown());
        byId(screen, "tv_delete").performClick();
        waitFor("the draft deleted", () -> !draft.exists());
    }

    /** The web page loads its address; an app link in it opens its screen */
    @Test
    public void webPage() throws Exception {
        signIn("小明");
        String url = server().url() + "/home/page/guide.html";
        WebViewActivity screen = open(WebViewActivity.class, extras("bundle_key_url", url, "bundle_key_title", "新手指南"));
        WebView web = (WebView) byId(screen, "web_view");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Calls the page client's URL override directly with an app-scheme link. A true result
        // means the web view does not load the link itself, and the detail screen is started for
        // id 77.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xzxs://com.prinerex/book/detail?id=77"));
        assertEquals("77", started(BookDetailActivity.class).getStringExtra("book_id"));
    }

    private static void longClick(android.app.Activity activity, String text) throws InterruptedException {
        // Climbs from the text to its first long-clickable ancestor. The climb stops once a parent
        // is not a View, so it never walks past the view tree's root.
        android.view.View v = text(activity, text);
        while (!v.isLongClickable() && v.getParent() instanceof android.view.View) v = (android.view.View) v.getParent();
        Thread.sleep(700);
        v.performLongClick();
    }
}
