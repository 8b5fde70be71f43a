/*
 * Drives CopyWritingActivity through copybooks 301 and 303: writing, publishing, scoring, sharing,
 * replaying and refusing an empty copy. open builds the activity and waits until the board shows
 * the first character. write draws each stroke with CopyTestSupport.drawStroke and waits for the
 * per-stroke score view to move off a "0" it sets first. The main test then follows the published
 * copy into the server's store, the score screen, the WeChat share count and the copies list.
 * resetScreen runs before and after each test, so copies saved by one test do not reach later
 * rankings.
 */
package com.prinerex.function.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prinerex.home.HomeTestSupport;
import com.prinerex.R;
import com.prinerex.function.writing.fragment.CopyWritingMainFragment;
import com.prinerex.function.copybook.CopyListActivity;
import com.prinerex.function.writingcopyfinish.CopyScoreShareActivity;
import com.prinerex.function.writingcopyfinish.CopyScoreShowActivity;
import com.prinerex.view.DemoPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.font.util.FontPreferences;
import stubserver.Copy;
import stubserver.User;

/**
 * The fixed 360x640dp xxhdpi screen gives the board the same pixel size in every run, so the 100 x
 * 100 stroke boxes map to the same points each time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CopyWritingTest {
    /** the strokes of 一二三 as copybook 301 writes them, in a 100 x 100 box */
    static final float[][][] BOOK_301 = {{{15, 50, 85, 50}}, {{25, 35, 75, 35}, {15, 68, 85, 68}},
            {{22, 25, 78, 25}, {28, 50, 72, 50}, {15, 78, 85, 78}}};

    static ActivityController<CopyWritingActivity> open(String bookId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CopyWritingActivity.class).putExtra("book_id", bookId);
        ActivityController<CopyWritingActivity> controller = Robolectric.buildActivity(CopyWritingActivity.class, intent).setup();
        // The title's "name 1/N" pattern appears only once the first character is set; the board's
        // width must also be non-zero before strokes can be scaled onto it.
        CopyWritingActivity activity = controller.get();
        // the board is ready once the first character is set on it (its title counts it): the list fills before
        CopyTestSupport.waitFor(() -> activity.mNameTextView != null && activity.mNameTextView.getText().toString().matches(".* 1/\\d+")
                && activity.mMainFragmentCopy.writeView.getWidth() > 0, 30000);
        // The controller is returned, not the activity, so a test can take the screen through
        // pause, stop and destroy itself.
        return controller;
    }

    /** writes the character on the board and waits for the score it shows */
    static int write(CopyWritingMainFragment main, float[][] strokes) throws Exception {
        // For 三 the loop draws three strokes and returns the score shown after the third.
        for (float[] stroke : strokes) { // each stroke is scored as it ends
            // "0" is a marker reset before each stroke, so the wait ends only once this stroke's
            // score replaces it; a stroke that truly scored 0 would time out.
            main.mOneScoreView.setText("0");
            CopyTestSupport.drawStroke(main.writeView, stroke);
            CopyTestSupport.waitFor(() -> !"0".equals(main.mOneScoreView.getText().toString()), 10000);
        }
        // The last score shown is taken as the character's score; the caller checks it against the
        // value saved for that character.
        return Integer.parseInt(main.mOneScoreView.getText().toString());
    }

    @Before
    @After
    public void resetScreen() throws Exception {
        CopyTestSupport.resetScreen();
    }

    @Test
    public void copyWritesABookAndPublishesIt() throws Exception {
        User user = HomeTestSupport.signIn("临摹者");
        ActivityController<CopyWritingActivity> writing = open("301");
        CopyWritingActivity activity = writing.get();
        CopyWritingMainFragment main = activity.mMainFragmentCopy;
        for (int i = 0; i < BOOK_301.length; i++) {
            int score = write(main, BOOK_301[i]);
            // Every character drawn from BOOK_301 must score above 60.
            assertTrue("score " + score, score > 60);
            // Each character's score is stored under book "301" and its index, and the score total
            // is built from these values below.
            assertEquals(score, FontPreferences.getInstance().getUserValue("301", i));
            // Between characters the test waits for doingSomething to clear, taps next, then waits
            // for mCurrentPosition to advance; the last character skips this step.
            if (i + 1 < BOOK_301.length) {
                CopyTestSupport.waitFor(() -> !main.doingSomething, 10000);
                CopyTestSupport.tap(main.writing_next);
                // A final copy of the index, so the lambda can capture it.
                final int next = i + 1;
                CopyTestSupport.waitFor(() -> activity.mCurrentPosition == next, 10000);
            }
        }
        // The action bar's right button opens the preview, which holds the upload button.
        CopyTestSupport.tap(activity.findViewById(R.id.tv_actionbar_right));
        CopyTestSupport.waitFor(() -> activity.mMainFragmentPreview != null && activity.mMainFragmentPreview.isResumed(), 10000);
        CopyTestSupport.tap(activity.mMainFragmentPreview.tv_upload);
        Intent[] started = new Intent[1];
        // Publishing ends by starting the score screen, polled on the activity's shadow.
        CopyTestSupport.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 20000);
        assertTrue(activity.isFinishing());
        // the host keeps a destroyed screen's views animating: the writing dot's endless pulse would keep every later idle busy
        main.getView().findViewById(R.id.view_copywritingdotview).clearAnimation();
        writing.pause().stop().destroy();

        // the copy in the stand-in: its picture in OSS, its score the characters' sum
        int sum = 0;
        // The expected copy score is the sum of the three stored character scores.
        for (int i = 0; i < BOOK_301.length; i++) sum += FontPreferences.getInstance().getUserValue("301", i);
        Copy copy = null;
        // Keeps the last copy in the store made by this user.
        for (Copy c : CopyTestSupport.server().store.copies.values()) if (c.userId.equals(user.user_id)) copy = c;
        assertEquals(sum, copy.score);
        assertTrue(CopyTestSupport.server().store.ossObjects.containsKey(copy.picKey));

        // the score of the copy, its rank among the copybook's copies
        assertEquals(CopyScoreShowActivity.class.getName(), started[0].getComponent().getClassName());
        // Built directly, so it is not closed by the test afterwards.
        CopyScoreShowActivity score = Robolectric.buildActivity(CopyScoreShowActivity.class, started[0]).setup().get();
        CopyTestSupport.waitFor(() -> true, 100);
        TextView rank = score.findViewById(R.id.text_copypicshow_rankcount);
        // The score screen is opened for the stored copy's id.
        assertEquals(copy.id, started[0].getStringExtra("copyId"));
        // The rank shows as digits followed by a slash.
        assertTrue(rank.getText().toString().matches("\\d+/"));
        assertEquals("3", ((TextView) score.findViewById(R.id.text_copypicshow_allcount)).getText().toString());

        // the score card shared to WeChat, counted by the stand-in
        CopyTestSupport.tap(score.findViewById(R.id.share));
        // Tapping share must start CopyScoreShareActivity straight away.
        Intent shareIntent = shadowOf(score).getNextStartedActivity();
        assertEquals(CopyScoreShareActivity.class.getName(), shareIntent.getComponent().getClassName());
        CopyScoreShareActivity share = Robolectric.buildActivity(CopyScoreShareActivity.class, shareIntent).setup().get();
        CopyTestSupport.tap(share.findViewById(R.id.layout_popmenus_share_wechat));
        // copy is reassigned in the loop above, so the lambda needs this final alias.
        Copy shared = copy;
        // The server raises the copy's share count once the WeChat share is reported.
        CopyTestSupport.waitFor(() -> shared.shares > 0, 10000);

        // leaving the score opens the copybook's copies, the user's own among them
        score.onBackPressed();
        // Back on the score screen starts the copies list rather than simply closing.
        Intent list = shadowOf(score).getNextStartedActivity();
        assertEquals(CopyListActivity.class.getName(), list.getComponent().getClassName());
        CopyListActivity copies = Robolectric.buildActivity(CopyListActivity.class, list).setup().get();
        CopyTestSupport.waitFor(() -> copies.mData != null, 10000);
        // The user's own copy appears in the list's "mine" section, under the user's name.
        assertEquals(View.VISIBLE, copies.layout_copylist_mine.getVisibility());
        assertEquals(user.user_name, copies.copyitem_name.getText().toString());
    }

    @Test
    public void aStrokeFlickedInOneGoIsScored() throws Exception {
        HomeTestSupport.signIn("临摹者");
        CopyWritingActivity activity = open("301").get();
        CopyWritingMainFragment main = activity.mMainFragmentCopy;
        // 一 in one quick flick: the finger's down and up, no move reported between them
        View board = main.writeView;
        // Maps the 100 x 100 box onto the board's pixels, as drawStroke does.
        float sx = board.getWidth() / 100f, sy = board.getHeight() / 100f;
        long down = SystemClock.uptimeMillis();
        main.mOneScoreView.setText("0");
        // DOWN at (15, 50) and UP at (85, 50), 16 ms apart, with no MOVE between them; the
        // endpoints are those of BOOK_301's first stroke.
        board.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 15 * sx, 50 * sy, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(down, down + 16, MotionEvent.ACTION_UP, 85 * sx, 50 * sy, 0));
        CopyTestSupport.waitFor(() -> !"0".equals(main.mOneScoreView.getText().toString()), 10000);
        // Even without the middle points, the stroke must score above 60.
        assertTrue(Integer.parseInt(main.mOneScoreView.getText().toString()) > 60);
        main.getView().findViewById(R.id.view_copywritingdotview).clearAnimation();
    }

    @Test
    public void replaysTheCopybooksWritingAtThePickedSpeed() throws Exception {
        HomeTestSupport.signIn("临摹者");
        CopyWritingActivity activity = open("301").get();
        CopyWritingMainFragment main = activity.mMainFragmentCopy;
        // The replay button must be visible on the board before it is tapped.
        assertEquals(View.VISIBLE, main.writing_preview_replay.getVisibility());
        CopyTestSupport.tap(main.writing_preview_replay);
        CopyTestSupport.waitFor(() -> activity.mMainFragmentReply != null && activity.mMainFragmentReply.isResumed(), 10000);
        // the fastest speed picked; the first character's writing played, the replay goes on to the second
        activity.mMainFragmentReply.speedpicker_replay.findViewWithTag(30).performClick();
        assertEquals(30, DemoPath.Replay_Speed);
        // The title reaching " 2/3" means the first character's replay finished and the second
        // began; the 20 s budget allows for the replay's drawing.
        CopyTestSupport.waitFor(() -> activity.mNameTextView.getText().toString().endsWith(" 2/3"), 20000);
        assertTrue(activity.mNameTextView.getText().toString().startsWith(activity.getString(R.string.str_writing_replay)));
        // back leaves the replay for the writing board
        CopyTestSupport.tap(activity.findViewById(R.id.vg_actionbar_left));
        // Either detached or no longer added counts as the replay fragment having gone.
        CopyTestSupport.waitFor(() -> activity.mMainFragmentReply.isDetached() || !activity.mMainFragmentReply.isAdded(), 10000);
        assertTrue(activity.mNameTextView.getText().toString().startsWith(activity.getString(R.string.str_writing_learn)));
        main.getView().findViewById(R.id.view_copywritingdotview).clearAnimation();
    }

    @Test
    public void aCopyWithNothingWrittenIsNotPublished() throws Exception {
        User user = HomeTestSupport.signIn("临摹者");
        // Copybook 303 is opened and nothing is written on it before publishing is tried.
        CopyWritingActivity activity = open("303").get();
        CopyTestSupport.tap(activity.findViewById(R.id.tv_actionbar_right));
        CopyTestSupport.waitFor(() -> activity.mMainFragmentPreview != null && activity.mMainFragmentPreview.isResumed(), 10000);
        CopyTestSupport.tap(activity.mMainFragmentPreview.tv_upload);
        CopyTestSupport.waitFor(() -> true, 500);
        // Uploading an empty copy raises this toast instead of publishing.
        assertEquals(activity.getString(R.string.str_writing_no_continue), ShadowToast.getTextOfLatestToast());
        // No copy in the store may belong to this user.
        for (Copy c : CopyTestSupport.server().store.copies.values()) assertTrue(!c.userId.equals(user.user_id));
        activity.mMainFragmentCopy.getView().findViewById(R.id.view_copywritingdotview).clearAnimation();
    }
}
