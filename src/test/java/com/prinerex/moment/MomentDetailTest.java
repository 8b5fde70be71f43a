/*
 * Robolectric tests of the moment detail and moment editor screens. Each test first posts moments
 * and comments straight to the server with send, then drives the screens through comment boxes,
 * row menus, pop-up windows and confirm dialogs. Every screen opened via show is kept in shown,
 * and closeScreens takes each one through pause, stop and destroy after the test. The static
 * helpers do the repeated steps: post reads the new id from the server's reply, opera opens a
 * comment row's menu, popupClick and popupText press items of the latest pop-up window, and
 * confirm presses the positive button of the latest alert dialog.
 */
package com.prinerex.moment;

import static com.prinerex.home.HomeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.prinerex.R;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.moment.edit.MomentEditActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.User;

/** Comments, following, likes, shares, reports and deletion on a moment another user posted (or one's own), and the post that has nothing in it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MomentDetailTest {
    /**
     * Controllers of the screens opened through show, in opening order.
     */
    private final java.util.List<ActivityController<?>> shown = new java.util.ArrayList<>();

    /** the screens the test opened leave the app's event bus as they would on closing */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : shown) c.pause().stop().destroy();
    }

    /**
     * Builds the screen through controller and records its controller, so closeScreens can tear it
     * down.
     */
    private <T extends android.app.Activity> T show(Class<T> cls, android.os.Bundle extras) {
        ActivityController<T> c = controller(cls, extras);
        shown.add(c);
        return c.get();
    }

    /**
     * A thread on another user's moment: an empty comment is refused, then a comment, a reply, two
     * reports and a deletion of my own comment.
     */
    @Test
    public void commentReplyReportAndDeleteComments() throws Exception {
        User author = user("墨客");
        User me = signIn("晨光");
        String id = post(author, "春风十里");
        send(author, "Dynamic/comment_dynamic", "dynamic_id", id, "text", "欢迎指教");
        MomentDetailActivity detail = show(MomentDetailActivity.class, extras("moment_id", id));
        waitFor("the moment and its comment", () -> text(detail, "春风十里") != null && text(detail, "欢迎指教") != null);
        // The count label reads 评论1 with the author's single comment, and becomes 评论2 after mine.
        assertNotNull(text(detail, "评论1"));

        // an empty comment is not sent
        byId(detail, "layout_momentdetail_comment").performClick();
        settle();
        byId(detail, "btn_fontinfo_comment_send").performClick();
        assertEquals("评论内容不能为空", toast());

        // a comment, then a reply to the author's comment
        byId(detail, "layout_momentdetail_comment").performClick();
        comment(detail, "写得真好");
        waitFor("my comment", () -> text(detail, "写得真好") != null && text(detail, "评论2") != null);
        opera(detail, "欢迎指教");
        // Reply is chosen from the row's pop-up, and the same comment box then sends the reply.
        popupClick(R.id.btn_menucomment_reply);
        settle();
        comment(detail, "谢谢");
        waitFor("the reply", () -> text(detail, "...回复  墨客") != null);

        // the author's comment is reported once; a second report is refused
        opera(detail, "欢迎指教");
        // On someone else's comment the menu hides its delete item.
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.btn_menucomment_delete).getVisibility());
        popupClick(R.id.btn_menucomment_report);
        confirm();
        waitFor("the report", () -> "举报成功".equals(toast()));
        opera(detail, "欢迎指教");
        popupClick(R.id.btn_menucomment_report);
        confirm();
        waitFor("the repeated report", () -> "你已经举报过了".equals(toast()));

        // my own comment is deleted from the list and the server
        opera(detail, "写得真好");
        popupClick(R.id.btn_menucomment_delete);
        confirm();
        waitFor("the deletion", () -> "评论已删除".equals(toast()) && text(detail, "写得真好") == null);
        // The server's comment list must lack the deleted text too, not just the screen.
        assertFalse(send(me, "Dynamic/g_commentlist", "dynamic_id", id, "last_id", "0").contains("写得真好"));
    }

    /**
     * Following the author and liking the moment, each checked on screen and on the server.
     */
    @Test
    public void followTheAuthorAndLike() throws Exception {
        User author = user("墨客");
        User me = signIn("晨光");
        String id = post(author, "夏日荷花");
        MomentDetailActivity detail = show(MomentDetailActivity.class, extras("moment_id", id));
        waitFor("the moment", () -> text(detail, "夏日荷花") != null);
        click(detail, "+ 关注");
        waitFor("the follow", () -> "关注成功".equals(toast()) && text(detail, "取消关注") != null);
        // The follow must be recorded in the server's store, not only shown by the button's new
        // label.
        assertTrue(server().store.follows(me.user_id, author.user_id));
        byId(detail, "img_momentdetail_favour").performClick();
        waitFor("the like count", () -> text(detail, "点赞1") != null);
        click(detail, "点赞1");
        waitFor("the liker", () -> text(detail, "晨光") != null);
        assertTrue(send(author, "Dynamic/g_collectlist", "dynamic_id", id, "last_id", "0").contains("晨光"));
        // liked already: the app says so and sends nothing
        waitFor("the like kept", () -> detail.mMomentInfo.info.is_collected);
        byId(detail, "img_momentdetail_favour").performClick();
        assertEquals("你已经赞过了", toast());
    }

    /**
     * Sharing and reporting another user's moment, then deleting one's own, and opening it again
     * after deletion.
     */
    @Test
    public void shareReportAndDeleteMoments() throws Exception {
        User author = user("墨客");
        User me = signIn("晨光");
        String theirs = post(author, "秋水长天");
        MomentDetailActivity detail = show(MomentDetailActivity.class, extras("moment_id", theirs));
        waitFor("the moment", () -> text(detail, "秋水长天") != null);

        // share: the dialog of channels, and the page the link opens shows the moment
        byId(detail, "img_momentdetail_share").performClick();
        waitFor("the share dialog", () -> text(detail, "微博") != null);
        // Fetches the moment's h5_path over HTTP and expects the page to contain the moment's
        // text.
        assertTrue(get(detail.mMomentInfo.info.h5_path).contains("秋水长天"));
        pressBack(detail);

        // report another's moment (a second report is taken as already in hand)
        byId(detail, "img_bookdetail_opera").performClick();
        popupText("举报");
        confirm();
        waitFor("the report", () -> "举报成功，管理员将在24小时内验证处理".equals(toast()));
        byId(detail, "img_bookdetail_opera").performClick();
        popupText("举报");
        confirm();
        waitFor("the repeated report", () -> "举报信息已受理，正在处理中".equals(toast()));

        // delete one's own moment: the screen closes, and the moment is gone
        String mine = post(me, "冬夜读书");
        MomentDetailActivity own = show(MomentDetailActivity.class, extras("moment_id", mine));
        waitFor("my moment", () -> text(own, "冬夜读书") != null);
        byId(own, "img_bookdetail_opera").performClick();
        popupText("删除");
        confirm();
        waitFor("the deletion", () -> own.isFinishing());
        assertEquals("动态已删除", toast());
        // a link to it still around opens nothing
        MomentDetailActivity gone = show(MomentDetailActivity.class, extras("moment_id", mine));
        waitFor("the deleted moment", () -> gone.isFinishing());
        assertEquals("动态已删除，无法查看", toast());
    }

    /**
     * The editor's send button follows the text: it is off for blank text, and a text the server
     * refuses leaves no moment of mine on the server.
     */
    @Test
    public void emptyOrRefusedPostsAreNotPublished() throws Exception {
        User me = signIn("晨光");
        MomentEditActivity edit = show(MomentEditActivity.class, null);
        settle();
        View send = byId(edit, "iv_actionbar_right");
        ((EditText) byId(edit, "edit_moment_text")).setText("写");
        ((EditText) byId(edit, "edit_moment_text")).setText("   ");
        // A letter typed and then replaced by spaces must leave the button disabled, since spaces
        // alone count as nothing.
        assertFalse("nothing to post: the send button is off", send.isEnabled());
        // words the server refuses
        ((EditText) byId(edit, "edit_moment_text")).setText("网上赌博害人");
        assertTrue(send.isEnabled());
        send.performClick();
        waitFor("the refusal", () -> "您发布的文字含有敏感词汇，请修改后再试".equals(toast()));
        assertFalse(edit.isFinishing());
        // The server's moment list is walked while holding its lock, and no moment in it may
        // belong to me.
        synchronized (server().store.moments) {
            for (java.util.Map<String, Object> moment : server().store.moments) assertNotEquals(me.user_id, moment.get("user_id"));
        }
    }

    /** a text moment the user posted (as the app posts one without pictures): its id */
    static String post(User user, String text) throws Exception {
        // Takes the digits after "dynamic_id": in the reply, quoted or not; {"dynamic_id":"42"}
        // and {"dynamic_id": 42} both give 42. If none is found, the assertion fails the test.
        Matcher m = Pattern.compile("\"dynamic_id\"\\s*:\\s*\"?(\\d+)").matcher(send(user, "Dynamic/add_dynamic", "s_desc", text));
        assertTrue(m.find());
        return m.group(1);
    }

    /** sends this text from the open comment box */
    static void comment(MomentDetailActivity detail, String text) throws Exception {
        // Settles first, so the comment box the caller opened is laid out before its text is set.
        settle();
        ((EditText) byId(detail, "edit_fontinfo_comment")).setText(text);
        byId(detail, "btn_fontinfo_comment_send").performClick();
        waitFor("the comment sent", () -> "评论已发布".equals(toast()));
        settle();
    }

    /** opens the menu of the comment row showing this text */
    static void opera(MomentDetailActivity detail, String comment) throws Exception {
        View row = text(detail, comment);
        assertNotNull(row);
        while (row.findViewById(R.id.img_comment_opera) == null) row = (View) row.getParent();
        row.findViewById(R.id.img_comment_opera).performClick();
        settle();
    }

    /**
     * Returns the latest pop-up window the app showed, and fails unless one exists and is showing.
     */
    static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup;
    }

    static void popupClick(int id) throws Exception {
        // Presses the view with this id inside the pop-up, then settles.
        popup().getContentView().findViewById(id).performClick();
        settle();
    }

    static void popupText(String text) throws Exception {
        settle();
        View v = find(popup().getContentView(), text);
        assertNotNull("no menu item " + text, v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    static void confirm() throws Exception {
        // Presses the positive button of the latest alert dialog; fails if no dialog was shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static void pressBack(MomentDetailActivity detail) throws Exception {
        // Dismisses every dialog shown so far instead of sending a back key.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) d.dismiss();
        settle();
    }

    static String get(String url) throws Exception {
        // A plain HTTP GET whose whole body is read as UTF-8; an error status makes getInputStream
        // throw.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }
}
