package com.prinerex.bookdetail;

import static com.prinerex.bookdetail.BooksTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.User;

/** J1 a book's detail with its replay, J2 comments, J3 likes, J4 report and delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BookDetailTest {
    @Test
    public void detailShowsTheBookAndReplaysIt() throws Exception {
        User viewer = signIn(user("读帖人", "13900000001"));
        BookDetailActivity activity = open(BookDetailActivity.class, "book_id", "301").get();
        await("the book's detail", () -> text(activity, "一二三") != null && text(activity, "字帖君") != null);
        shot(activity, "detail");
        await("the replay", () -> byId(activity, "layout_top_replay").getVisibility() == View.VISIBLE);
        for (int i = 0; i < 30; i++) settle();
        shot(activity, "replay");
    }

    @Test
    public void commentReplyReportAndDelete() throws Exception {
        User viewer = signIn(user("评帖人", "13900000002"));
        BookDetailActivity activity = open(BookDetailActivity.class, "book_id", "303").get();
        await("the book's detail", () -> text(activity, "上山口") != null);
        EditText input = (EditText) byId(activity, "edit_fontinfo_comment");
        // an empty comment is refused before anything is sent
        tap(byId(activity, "img_bookdetail_comment"));
        assertEquals(View.VISIBLE, byId(activity, "layout_cancel_comment").getVisibility());
        tap(byId(activity, "btn_fontinfo_comment_send"));
        assertEquals("评论内容不能为空", toast());
        input.setText("横平竖直，写得好");
        tap(byId(activity, "btn_fontinfo_comment_send"));
        await("the comment in the list", () -> text(activity, "横平竖直，写得好") != null);
        assertEquals("评论成功", toast());
        await("the comment count", () -> text(activity, "评论1") != null);

        // reply to it from its menu
        tap(byId(activity, "img_comment_opera"));
        click(popup(), "回复");
        assertEquals("回复 评帖人", input.getHint().toString());
        input.setText("谢谢");
        tap(byId(activity, "btn_fontinfo_comment_send"));
        await("the reply", () -> text(activity, "谢谢") != null && text(activity, "...回复") != null);
        shot(activity, "comments");

        // report it (once), then delete it
        tap(byId(activity, "img_comment_opera"));
        click(popup(), "举报");
        confirm();
        await("the report", () -> "举报成功".equals(toast()));
        tap(byId(activity, "img_comment_opera"));
        click(popup(), "举报");
        confirm();
        await("the second report refused", () -> "你已经举报过了".equals(toast()));
        tap(byId(activity, "img_comment_opera"));
        click(popup(), "删除");
        confirm();
        await("the reply gone", () -> text(activity, "谢谢") == null && text(activity, "横平竖直，写得好") != null);
    }

    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no menu shows", popup != null && popup.isShowing());
        return popup.getContentView();
    }

    static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("nothing shows \"" + text + "\"", v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no confirmation shows", dialog != null && dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }
}
