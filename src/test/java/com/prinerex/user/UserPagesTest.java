/*
 * Drives the user screens under Robolectric, each test signing in first and then setting up users,
 * copybooks, follows, copies, likes or comments through the stubserver types and HomeTestSupport
 * helpers. Each test opens an activity and polls with waitFor until the expected text or state
 * appears, and most take a screenshot at each stage. Tests share state through the server's store
 * and the UserConfig singleton, which Home's checks write and the assertions read.
 */
package com.prinerex.user;

import static com.prinerex.home.HomeTestSupport.*;
import static org.junit.Assert.*;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.prinerex.common.model.UserConfig;
import com.prinerex.home.HomeActivity;
import com.prinerex.searcher.SearcherActivity;
import com.prinerex.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Book;
import stubserver.User;

/** Search, a user's page with follow, the follow/fans/copied/likes lists, notices and messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class UserPagesTest {
    /**
     * JUnit runs this after every test, even a failing one, so what a test published is taken back
     * before the next one starts.
     */
    @org.junit.After
    public void takeBack() throws Exception {
        unpublishAll();
    }

    /** Find a user and a copybook, follow the user, visit and unfollow them on their page */
    @Test
    public void searchFollowAndVisit() throws Exception {
        User me = signIn("小明");
        User master = user("书法大家");
        publish(master, "永字八法");
        SearcherActivity search = open(SearcherActivity.class, null);
        waitFor("the recommended user", () -> text(search, "书法大家") != null);
        EditText input = (EditText) byId(search, "et_input");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The input is still empty here, so the search action must answer with the empty-query
        // toast.
        assertEquals("检索内容不能为空", toast());

        input.setText("书法大");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "书法大" matches only the master's name, and requiring 小明 to be absent tells the filtered
        // results apart from a list that still shows the recommended user.
        waitFor("the user found alone", () -> text(search, "书法大家") != null && text(search, "小明") == null);
        shot(search, "search-user");
        click(search, "+ 关注");
        // Waits for both the store's follow record and the button turning into 取消关注, so the server
        // and the screen agree.
        waitFor("the follow", () -> store().follows(me.user_id, master.user_id) && text(search, "取消关注") != null);
        click(search, "字帖");
        // Settling lets that automatic search finish first, so its results don't arrive after the
        // copybook query below.
        for (int i = 0; i < 5; i++) settle(); // the page searches the last keyword when shown
        input.setText("永字");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the copybook found", () -> text(search, "永字八法") != null);
        shot(search, "search-book");

        // The follow made above is still in place, which the fan count checked below depends on.
        UserHomeActivity page = open(UserHomeActivity.class, extras("bundle_key_user_id", master.user_id));
        waitFor("the user's page", () -> text(page, "书法大家") != null && text(page, "字帖1") != null && text(page, "...粉丝") != null);
        // The single fan is 小明 from the search-page follow, and the label's full text is the
        // count, a line break, then 粉丝.
        assertEquals("1\n粉丝", text(page, "...粉丝").getText().toString());
        shot(page, "user-home");
        // Clicking the follow button of an already followed user unfollows, so the wait is on the
        // store losing the relation.
        byId(page, "tv_follow").performClick(); // followed: the button shows only its icon
        waitFor("the unfollow", () -> !store().follows(me.user_id, master.user_id));
    }

    /** My fans, who copied my copybook and who liked it */
    @Test
    public void fansCopiesAndLikes() throws Exception {
        User me = signIn("小明");
        Book book = publish(me, "上善若水");
        User fan = user("小红"), copier = user("小刚"), liker = user("小丽");
        // The fan's follow goes straight to the server API as that user, not through any screen.
        send(fan, "Friendships/addfriends", "friends_id", me.user_id, "delete_tag", "0");
        copy(copier, book, 88);
        like(liker, book);
        // Each row pairs the achievement type passed to the screen with the user expected on that
        // list; one activity class shows all three lists.
        String[][] lists = {{"achievement_type_fans", "小红"}, {"achievement_type_copy", "...小刚"}, {"achievement_type_fabulous", "...小丽"}};
        for (String[] list : lists) {
            // Every list is opened for my own user id, since the fan, copier and liker all acted
            // on me or my book.
            UserAchievementActivity screen = open(UserAchievementActivity.class, extras("bundle_key_achievement_type", list[0], "bundle_key_user_id", me.user_id));
            waitFor(list[0], () -> text(screen, list[1]) != null);
            shot(screen, list[0]);
        }
    }

    /** The welcome notice opens its page; a new fan is a message */
    @Test
    public void noticesAndMessages() throws Exception {
        User me = signIn("小明");
        // The follower is added before the screen opens so the messages tab has an entry to show.
        send(user("小红"), "Friendships/addfriends", "friends_id", me.user_id, "delete_tag", "0");
        UserMessageActivity screen = open(UserMessageActivity.class, null);
        waitFor("the welcome notice", () -> text(screen, "...新手指南") != null);
        shot(screen, "notices");
        click(screen, "...新手指南");
        // Robolectric records the started intent instead of launching it; only the end of the URL
        // is checked, leaving the host free.
        assertTrue(started(WebViewActivity.class).getStringExtra("bundle_key_url").endsWith("/home/page/guide.html"));
        // Switches from the notices tab to the messages tab, where the follow reads "小红 关注了你".
        click(screen, "消息");
        waitFor("the follow message", () -> text(screen, "小红 关注了你") != null);
        shot(screen, "messages");
    }

    /** With unread counts: Home's news check counts two new fans' messages, and the messages screen opens on them */
    @Test
    public void unreadMessages() throws Exception {
        User me = signIn("小明");
        // Two users follow me, which should give exactly two unread messages.
        for (String fan : new String[]{"小红", "小刚"}) send(user(fan), "Friendships/addfriends", "friends_id", me.user_id, "delete_tag", "0");
        HomeActivity home = open(HomeActivity.class, null);
        // Home's news check stores the unread count in the UserConfig singleton, and waiting for
        // exactly 2 ties it to the two follows above.
        waitFor("the news check", () -> UserConfig.getInstance().messageNews == 2);
        click(home, "我的");
        // The click only records the start of UserMessageActivity under Robolectric, so the test
        // checks that intent and then opens an instance itself.
        byId(home, "vg_message").performClick();
        assertNotNull(started(UserMessageActivity.class));
        UserMessageActivity screen = open(UserMessageActivity.class, null);
        waitFor("the new messages", () -> text(screen, "小红 关注了你") != null && text(screen, "小刚 关注了你") != null);
    }

    /** Messages read while Home stays on its first tab take the mine tab's red point away */
    @Test
    public void readMessagesTakeTheMineTabsRedPointAway() throws Exception {
        User me = signIn("小明");
        UserConfig.getInstance().isShowPWSettingView = true; // the password entry seen before
        // 小红 comments on my freshly published copybook, and that comment is the unread message
        // that lights the point.
        send(user("小红"), "Comments/comment_v2", "show_id", publish(me, "上善若水").book_id, "text", "好字");
        HomeActivity home = open(HomeActivity.class, null);
        // Holds the mine tab's red point view on this Home instance, so its visibility can still
        // be watched while the messages screen is open.
        android.view.View point = home.tabList.get(HomeActivity.HomePages.MINE.index).redPointView;
        waitFor("the red point", () -> point.getVisibility() == android.view.View.VISIBLE);
        shot(home, "mine-red-point");
        UserMessageActivity screen = open(UserMessageActivity.class, null);
        click(screen, "消息");
        waitFor("the message read", () -> text(screen, "...评论了你的作品：好字") != null);
        // Home is neither reopened nor clicked; reading the message on the other screen alone must
        // hide the same view.
        waitFor("the red point gone", () -> point.getVisibility() != android.view.View.VISIBLE);
        // The shot is of Home, not the messages screen, to show the tab after the message was
        // read.
        shot(home, "mine-red-point-gone");
    }
}
