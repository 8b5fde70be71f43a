/*
 * Tests BookDetailActivity and its replay screen with the stub server from BooksTestSupport, begun
 * before and closed after each test. Each test signs in a user made for it, opens a book by id and
 * waits until the server's answer shows as text. It then drives comments, likes, reports,
 * deletion, copying, saving and sharing through view ids and popups, and checks either the screen
 * or the server's store. Books 301 to 303 are opened without being published by the test, while
 * other books are published inside the test with publishedBook.
 */
package com.prinerex.bookdetail;

import static com.prinerex.bookdetail.BooksTestSupport.*;
import static com.prinerex.home.HomeTestSupport.byId;
import static com.prinerex.home.HomeTestSupport.started;
import static com.prinerex.home.HomeTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.annotation.GraphicsMode;

import com.prinerex.R;
import com.prinerex.account.old.ActivitySettingsBind;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.function.writing.CopybookChallengeActivity;

import java.io.File;
import java.util.Map;

import stubserver.Book;
import stubserver.User;

/** A book's detail with its replay, comments, likes, report and delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BookDetailTest {
    @Before
    public void begin() throws Exception {
        BooksTestSupport.begin();
    }

    @After
    public void close() throws Exception {
        closeAll();
    }

    @Test
    public void detailShowsTheBookAndReplaysIt() throws Exception {
        User viewer = signIn(user("读帖人", "13900000001"));
        BookDetailActivity activity = open(BookDetailActivity.class, "book_id", "301").get();
        // Book 301 has loaded once its characters 一二三 and the name 字帖君 both show.
        await("the book's detail", () -> text(activity, "一二三") != null && text(activity, "字帖君") != null);
        shot(activity, "detail");
        await("the replay", () -> byId(activity, "layout_top_replay").getVisibility() == View.VISIBLE);
        // The repeated settle calls give the replay time to run before the screenshot.
        for (int i = 0; i < 30; i++) settle();
        shot(activity, "replay");

        // the full-screen replay of the package the detail downloaded; one without a package can't replay
        BookDetailReplayActivity replay = open(BookDetailReplayActivity.class, "book_id", "301").get();
        // Three child views, matching the three characters of book 301.
        await("the characters replayed", () -> ((ViewGroup) byId(replay, "layout_bookdetail_replay")).getChildCount() == 3);
        for (int i = 0; i < 20; i++) settle();
        shot(replay, "fullscreen");
        open(BookDetailReplayActivity.class, "book_id", "999");
        assertEquals("该字帖无法回放", toast());
    }

    @Test
    public void commentReplyReportAndDelete() throws Exception {
        User viewer = signIn(user("评帖人", "13900000002"));
        BookDetailActivity activity = open(BookDetailActivity.class, "book_id", "303").get();
        await("the book's detail", () -> text(activity, "上山口") != null);
        EditText input = (EditText) byId(activity, "edit_fontinfo_comment");
        // an empty comment is refused before anything is sent
        tap(byId(activity, "img_bookdetail_comment"));
        // Tapping the comment icon shows the comment input's cancel layout.
        assertEquals(View.VISIBLE, byId(activity, "layout_cancel_comment").getVisibility());
        tap(byId(activity, "btn_fontinfo_comment_send"));
        assertEquals("评论内容不能为空", toast());
        input.setText("横平竖直，写得好");
        tap(byId(activity, "btn_fontinfo_comment_send"));
        await("the comment in the list", () -> text(activity, "横平竖直，写得好") != null);
        assertEquals("评论成功", toast());
        // The comment count in the tab rises to 1.
        await("the comment count", () -> text(activity, "评论1") != null);

        // reply to it from its menu
        tap(byId(activity, "img_comment_opera"));
        click(popup(), "回复");
        // Choosing reply puts the comment author's name, here the signed-in user's, into the
        // input's hint.
        assertEquals("回复 评帖人", input.getHint().toString());
        input.setText("谢谢");
        tap(byId(activity, "btn_fontinfo_comment_send"));
        // The reply shows with its own text and a reply marker.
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
        // The delete removes the reply while the first comment stays.
        await("the reply gone", () -> text(activity, "谢谢") == null && text(activity, "横平竖直，写得好") != null);
    }

    @Test
    public void likeAndSeeWhoLiked() throws Exception {
        User liker = signIn(user("点赞人", "13900000003"));
        BookDetailActivity activity = open(BookDetailActivity.class, "book_id", "302").get();
        await("the book's detail", () -> text(activity, "十土王") != null);
        tap(byId(activity, "img_bookdetail_favour"));
        // The like is checked in the server's store, not only on screen.
        await("the like kept", () -> likes("302", liker) == 1);
        tap(byId(activity, "textview_bookdetail_tab_favour"));
        await("the liker in the list", () -> text(activity, "点赞人") != null);
        // liked once only
        tap(byId(activity, "img_bookdetail_favour"));
        assertEquals("你已经赞过了", toast());
        // The refused second tap adds no second like.
        assertEquals(1, likes("302", liker));
    }

    @Test
    public void aPrizeBookAsksForABoundPhoneBeforeALike() throws Exception {
        // Published with a third argument of "1", this book asks for a bound phone before anyone
        // can like it.
        Book prize = publishedBook(user("参赛人", "13900000004"), "福", "1");
        // A user made with no phone.
        User noPhone = signIn(user("游客", null));
        BookDetailActivity activity = open(BookDetailActivity.class, "book_id", prize.book_id).get();
        await("the book's detail", () -> text(activity, "福") != null);
        tap(byId(activity, "img_bookdetail_favour"));
        await("the binding question", () -> text(activity, "绑定手机号后才能点赞") != null);
        // Confirming the prompt starts the phone-binding screen, and no like is stored.
        confirm();
        assertNotNull(started(ActivitySettingsBind.class));
        assertEquals(0, likes(prize.book_id, noPhone));
    }

    @Test
    public void reportAndDeleteABook() throws Exception {
        User author = user("作者", "13900000005");
        Book book = publishedBook(author, "春风", null);
        signIn(user("举报人", "13900000006"));
        BookDetailActivity official = open(BookDetailActivity.class, "book_id", "301").get();
        await("the book's detail", () -> text(official, "一二三") != null);
        tap(byId(official, "img_bookdetail_opera"));
        // The popup is read straight from the application's latest popup window.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "举报");
        // The official book 301 cannot be reported, and the screen says so.
        assertNotNull("an official book is not reported", text(official, "官方作品不能举报"));

        BookDetailActivity activity = open(BookDetailActivity.class, "book_id", book.book_id).get();
        await("the book's detail", () -> text(activity, "春风") != null);
        // The first report is accepted and the second is refused as already reported.
        for (String answer : new String[]{"举报成功", "你已经举报过了"}) {
            tap(byId(activity, "img_bookdetail_opera"));
            click(popup(), "举报");
            confirm();
            await(answer, () -> answer.equals(toast()));
        }

        // As the author, the same menu's delete item removes the book.
        signIn(author);
        BookDetailActivity mine = open(BookDetailActivity.class, "book_id", book.book_id).get();
        await("the book's detail", () -> text(mine, "春风") != null);
        tap(byId(mine, "img_bookdetail_opera"));
        click(popup(), "删除");
        confirm();
        await("the book deleted", () -> mine.isFinishing());
        assertEquals("删除成功", toast());
        // Reopening a deleted book closes the screen with a deleted-by-author message.
        BookDetailActivity again = open(BookDetailActivity.class, "book_id", book.book_id).get();
        await("the deleted book closed", () -> again.isFinishing());
        assertEquals("该作品已被作者删除", toast());
    }

    @Test
    public void startCopyingABook() throws Exception {
        signIn(user("临帖人", "13900000007"));
        BookDetailActivity activity = open(BookDetailActivity.class, "book_id", "303").get();
        await("the book's detail", () -> text(activity, "上山口") != null);
        tap(byId(activity, "layout_bookdetail_copy"));
        // Either copy screen counts; peek leaves the intent in the queue.
        await("the copy screen", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && (CopyWritingActivity.class.getName().equals(next.getComponent().getClassName())
                    || CopybookChallengeActivity.class.getName().equals(next.getComponent().getClassName()));
        });
    }

    @Test
    public void savePictureAndShareAsPictureOrVideo() throws Exception {
        signIn(user("分享人", "13900000008"));
        BookDetailActivity activity = open(BookDetailActivity.class, "book_id", "301").get();
        await("the replay", () -> byId(activity, "layout_top_replay").getVisibility() == View.VISIBLE);
        // the picture's card saved to the gallery
        tap(byId(activity, "tv_top_tab_pic"));
        tap(byId(activity, "iv_pic_download"));
        await("the card saved", () -> activity.getString(R.string.pic_has_saved).equals(toast()));
        // The card is saved under DCIM/Camera in external storage; listFiles gives null when the
        // folder is missing, hence the null check.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        assertTrue(saved != null && saved.length > 0);
        // a full storage: the video is not begun
        tap(byId(activity, "img_bookdetail_share"));
        tap(popup().findViewById(R.id.layout_video));
        tap(popup().findViewById(R.id.layout_popmenus_share_wechat));
        await("the storage warning", () -> text(activity, "...存储空间不足") != null);
        // The warning dialog is closed with its close icon.
        tap(dialogs().get(0).findViewById(R.id.iv_close));

        // with room, the replay's frames are drawn and handed to FFmpegAndroid, whose ffmpeg (an Android executable) can't run on this host
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        tap(byId(activity, "img_bookdetail_share"));
        tap(popup().findViewById(R.id.layout_video));
        tap(popup().findViewById(R.id.layout_popmenus_share_wechat));
        await("the video's end", () -> text(activity, "视频生成失败，请重试") != null);
        // Dismiss the failure message before the picture share.
        click(activity, "好的");

        // the picture: the share card is drawn; with no WeChat on the phone it says so, with WeChat it goes through the share stand-in
        File card = new File(activity.getExternalCacheDir(), "sharebook_301.png");
        tap(byId(activity, "img_bookdetail_share"));
        tap(popup().findViewById(R.id.layout_pic));
        tap(popup().findViewById(R.id.layout_popmenus_share_wechat));
        await("no WeChat", () -> text(activity, "无法分享，您是否已安装微信客户端？") != null);
        assertTrue(card.length() > 0);
        click(activity, "好的");
        // With a WeChat package installed, the picture share goes on and leaves no dialog.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        tap(byId(activity, "img_bookdetail_share"));
        tap(popup().findViewById(R.id.layout_pic));
        tap(popup().findViewById(R.id.layout_popmenus_share_wechat));
        assertTrue(dialogs().isEmpty());
    }

    /**
     * Counts the store's likes whose info_id is the book and whose liker_id is the user, so
     * duplicates show as a count above 1.
     */
    static int likes(String bookId, User user) {
        int n = 0;
        try {
            for (Map<String, Object> like : server().store.likes) {
                if (bookId.equals(like.get("info_id")) && user.user_id.equals(like.get("liker_id"))) n++;
            }
        } catch (Exception e) {
            // Any exception from reaching the server is rethrown as an unchecked AssertionError,
            // so likes declares no exception and can be called inside await conditions.
            throw new AssertionError(e);
        }
        return n;
    }
}
