/*
 * Tests the copy detail screen against the stub server that BooksTestSupport.begin sets up and
 * closeAll tears down around each test. Copies are made with copied, whose returned id opens
 * BookCopyDetailActivity directly; otherwise the copy is reached from its book's copiers list.
 * Tests tap views by id and use await until the server's answer shows as text, a toast or a
 * started activity. Sharing is checked through the card file handed to ShareBookActivity, whose
 * rank text changes when another copy of book 302 outranks the first.
 */
package com.prinerex.bookcopydetail;

import static com.prinerex.bookdetail.BooksTestSupport.*;
import static com.prinerex.home.HomeTestSupport.byId;
import static com.prinerex.home.HomeTestSupport.started;
import static com.prinerex.home.HomeTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.bookdetail.BooksTestSupport;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.function.writing.CopybookChallengeActivity;
import com.prinerex.function.writingcopyfinish.ShareBookActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.User;

/** A copy's detail, its comments, its likes, its report and deletion, copying its book, following its author. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BookCopyDetailTest {
    @Before
    public void begin() throws Exception {
        BooksTestSupport.begin();
    }

    @After
    public void close() throws Exception {
        closeAll();
    }

    @Test
    public void aCopysDetailCommentsAndLikes() throws Exception {
        User copier = user("临摹人", "13900000011");
        // The only copy of book 302, so the detail reads rank 1 of 1.
        copied(copier, "302", 240);
        User viewer = signIn(user("看帖人", "13900000012"));
        BookDetailActivity book = open(BookDetailActivity.class, "book_id", "302").get(); // the copy, from the book's copiers
        await("the copier", () -> text(book, "临摹人") != null);
        click(book, "临摹人");
        BookCopyDetailActivity activity = open(BookCopyDetailActivity.class, started(BookCopyDetailActivity.class)).get();
        // The detail has loaded once the copier's name and the rank are both shown.
        await("the copy's detail", () -> text(activity, "临摹人") != null && text(activity, "排名 1/1") != null);
        shot(activity, "copy");

        // an empty comment is refused, a typed one is kept and listed
        tap(byId(activity, "img_bookdetail_comment"));
        tap(byId(activity, "btn_fontinfo_comment_send"));
        assertEquals("评论内容不能为空", toast());
        ((EditText) byId(activity, "edit_fontinfo_comment")).setText("临得很像");
        tap(byId(activity, "btn_fontinfo_comment_send"));
        await("the comment in the list", () -> text(activity, "临得很像") != null);

        // a like, then the liker in the likes tab
        tap(byId(activity, "img_bookdetail_favour"));
        tap(byId(activity, "textview_bookdetail_tab_favour"));
        await("the liker in the list", () -> text(activity, "看帖人") != null);
        // A second like is refused with a toast.
        tap(byId(activity, "img_bookdetail_favour"));
        assertEquals("你已经赞过了", toast());

        // follow the copier
        tap(byId(activity, "text_bookdetail_headerfavour"));
        // The follow is checked through follows(viewer, copier) rather than on screen.
        await("the copier followed", () -> follows(viewer, copier));

        // copy the book from here: a challenge copybook; once its package is ready (fetched, or kept from before) the normal mode is chosen
        tap(byId(activity, "layout_bookdetail_copy"));
        // Either a copy screen has already started, or the loading dialog has reached 100 and
        // waits for a mode choice.
        await("the package ready", () -> copyScreenStarted() || loadingDone() != null);
        Dialog loading = loadingDone();
        if (loading != null) {
            // Choose the normal mode, then tap the progress area to go on.
            tap(loading.findViewById(R.id.vg_normal_mode));
            tap(loading.findViewById(R.id.vg_progress));
        }
        await("the copy screen", BookCopyDetailTest::copyScreenStarted);

        // the original book
        click(activity, "...原帖");
        // The original-book link reopens the detail of book 302.
        assertEquals("302", started(BookDetailActivity.class).getStringExtra("book_id"));
    }

    @Test
    public void reportACopyAndDeleteOnesOwn() throws Exception {
        User copier = user("临摹者", "13900000013");
        String copyId = copied(copier, "301", 200);
        signIn(user("举报者", "13900000014"));
        BookCopyDetailActivity activity = open(BookCopyDetailActivity.class, "book_id", "301", "copy_id", copyId).get();
        await("the copy's detail", () -> text(activity, "临摹者") != null);
        // The first report is accepted and the second is refused as already reported.
        for (String answer : new String[]{"举报成功", "你已经举报过了"}) {
            tap(byId(activity, "img_bookdetail_opera"));
            click(popup(), "举报");
            confirm();
            await(answer, () -> answer.equals(toast()));
        }

        // Signed in as the copier, the same menu offers delete.
        signIn(copier);
        BookCopyDetailActivity mine = open(BookCopyDetailActivity.class, "book_id", "301", "copy_id", copyId).get();
        await("the copy's detail", () -> text(mine, "临摹者") != null);
        tap(byId(mine, "img_bookdetail_opera"));
        click(popup(), "删除");
        confirm();
        await("the copy deleted", mine::isFinishing);
        BookCopyDetailActivity again = open(BookCopyDetailActivity.class, "book_id", "301", "copy_id", copyId).get();
        // Reopening a deleted copy closes the screen at once with a deleted message.
        await("the deleted copy closed", again::isFinishing);
        assertEquals("临摹已删除", toast());
    }

    /** The copy's share: its card with the copy's rank, drawn into a picture for Weibo's share screen */
    @Test
    public void shareACopy() throws Exception {
        String copyId = copied(user("分享的临摹者", "13900000015"), "302", 240);
        signIn(user("分享者", "13900000016"));
        BookCopyDetailActivity activity = open(BookCopyDetailActivity.class, "book_id", "302", "copy_id", copyId).get();
        await("the copy's detail", () -> text(activity, "分享的临摹者") != null);
        tap(byId(activity, "img_bookdetail_share"));
        // With a single copy of 302, the share card's rank text is 排名1/1 | .
        assertEquals("排名1/1 | ", ((TextView) popup().findViewById(R.id.text_share_bookcopy_info)).getText().toString());
        tap(popup().findViewById(R.id.layout_popmenus_share_sina));
        // The image path passed to ShareBookActivity must name a non-empty file, the drawn card.
        assertTrue(new File(started(ShareBookActivity.class).getStringExtra("img_url")).length() > 0);
    }

    /** Shared again after a better copy came: the card is drawn with the new rank, not the first share's picture */
    @Test
    public void aCopySharedAgainShowsItsNewRank() throws Exception {
        String copyId = copied(user("先临摹者", "13900000017"), "302", 240);
        signIn(user("再分享者", "13900000018"));
        byte[] first = sharedCard(copyId, "排名1/1 | ");
        // A later copy with 290 against this copy's 240 moves this copy to rank 2 of 2.
        copied(user("后临摹者", "13900000019"), "302", 290);
        // The card is drawn anew with the new rank, so its bytes differ from the first share's.
        assertFalse(Arrays.equals(first, sharedCard(copyId, "排名2/2 | ")));
    }

    /**
     * Opens the copy, waits for the expected rank, checks the share card's rank text, and returns
     * the bytes of the card file that the Weibo share passes on.
     */
    static byte[] sharedCard(String copyId, String rank) throws Exception {
        BookCopyDetailActivity activity = open(BookCopyDetailActivity.class, "book_id", "302", "copy_id", copyId).get();
        // The detail shows the rank after 排名 and a space; substring(2, 5) takes it from the share
        // text, so 排名2/2 | gives 2/2.
        await("the copy's rank", () -> text(activity, "排名 " + rank.substring(2, 5)) != null);
        tap(byId(activity, "img_bookdetail_share"));
        assertEquals(rank, ((TextView) popup().findViewById(R.id.text_share_bookcopy_info)).getText().toString());
        tap(popup().findViewById(R.id.layout_popmenus_share_sina));
        return Files.readAllBytes(new File(started(ShareBookActivity.class).getStringExtra("img_url")).toPath());
    }

    static boolean copyScreenStarted() {
        // Peek leaves the intent queued, so a later started call can still read it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Either copy screen counts, since the book may open as a normal copy or as a challenge
        // copybook.
        return next != null && (CopyWritingActivity.class.getName().equals(next.getComponent().getClassName())
                || CopybookChallengeActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    /** the copy's loading dialog with its package ready, or null */
    static Dialog loadingDone() {
        // Returns the first open dialog whose pb_progress bar is at 100; dialogs without that bar
        // are skipped.
        for (Dialog d : dialogs()) {
            ProgressBar progress = d.findViewById(R.id.pb_progress);
            if (progress != null && progress.getProgress() == 100) return d;
        }
        return null;
    }
}
