/*
 * Plays the rhythm challenge of copybook 302 end to end, and also checks three of its widgets on
 * their own. startMode opens the copies list, waits for the download dialog, chooses a mode, taps
 * start and returns the intent that was started; openChallenge starts that activity and makes the
 * media player report a track 2 s longer than the challenge. play then waits for each stroke's
 * start time on the board's clock and replays the copybook's stored points as touch events. setUp
 * and tearDown share state with the rest of the suite: they pause the choreographer and bracket
 * each test with CopyTestSupport.resetScreen, which snapshots the server's copies and then removes
 * the ones the test added.
 */
package com.prinerex.function.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinerex.home.HomeTestSupport;
import com.prinerex.R;
import com.prinerex.common.dialog.DialogProgressWhenDoCopy;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.common.widget.BarGraphView;
import com.prinerex.common.widget.copyTransform.ChallengeRankingListView;
import com.prinerex.common.widget.copyTransform.ChallengeScoreTagView;
import com.prinerex.function.copybook.CopyListActivity;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.function.writingcopyfinish.ChallengeBookScoreShowActivity;
import com.prinerex.game.GameClockShadow;
import com.prinerex.view.bean.StoragePoint;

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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Copy;
import stubserver.User;

/** The rhythm challenge of a copybook and its result, from the copies list of copybook 302 (music 101). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = GameClockShadow.class)
public class CopyChallengeTest {
    /**
     * Every activity started through start is recorded here, so tearDown can take each one through
     * pause, stop and destroy.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * The media info provider reads this field each time it is asked, so setting it in
     * openChallenge changes the length of every player prepared afterwards; until then players
     * report 60000 ms.
     */
    private int musicMillis = 60000;

    @Before
    public void setUp() throws Exception {
        // The first resetScreen call snapshots the server's copy keys; the call in tearDown
        // removes the copies added since, so the two calls must stay paired.
        CopyTestSupport.resetScreen();
        // frames run only as the test lets the clock move; the music plays as long as the copybook's rhythm says
        ShadowChoreographer.setPaused(true);
        // Every media source reports a duration of musicMillis and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(musicMillis, 0));
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> screen : screens) {
            // Activities the app has already finished and destroyed throw here; that exception is
            // caught and ignored.
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished and destroyed by the app
            }
        }
        // Unpausing restores normal frame timing for the test classes that run after this one in
        // the same process.
        ShadowChoreographer.setPaused(false);
        CopyTestSupport.resetScreen();
    }

    /**
     * setup takes the activity through create, start and resume; the controller is kept so
     * tearDown can close the activity.
     */
    private <T extends android.app.Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private CopybookChallengeActivity openChallenge(User user) throws Exception {
        Intent started = startMode(R.id.vg_challenge_mode);
        // Choosing the challenge mode in the dialog must start CopybookChallengeActivity.
        assertEquals(CopybookChallengeActivity.class.getName(), started.getComponent().getClassName());
        CopybookChallengeActivity challenge = start(CopybookChallengeActivity.class, started);
        // A track 2000 ms longer than challengeTimeMillis, for example 32000 ms for a 30000 ms
        // challenge, keeps playing until every stroke window has passed.
        musicMillis = challenge.transformData.challengeTimeMillis + 2000;
        return challenge;
    }

    /** from the copies list of copybook 302, the download's dialog: the mode tapped, then its start; what that starts */
    private Intent startMode(int mode) throws Exception {
        // Copybook 302 opened in list type 1, the list that offers the copy button tapped below.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), CopyListActivity.class).putExtra("id", "302").putExtra("list_type", "1");
        CopyListActivity copies = start(CopyListActivity.class, list);
        // mData set means the list has loaded, so the copy button has a book to act on.
        CopyTestSupport.waitFor(() -> copies.mData != null, 10000);
        CopyTestSupport.tap(copies.findViewById(R.id.tv_copylist_docopy));
        // the download's dialog: once the package and the music are in, it offers the challenge (chosen) or plain copying
        DialogProgressWhenDoCopy[] dialog = new DialogProgressWhenDoCopy[1];
        // The dialog is looked up again on each poll, because it is added only after the tap; the
        // one-element array lets the lambda keep what it found.
        try {
            CopyTestSupport.waitFor(() -> {
                for (Fragment f : copies.getSupportFragmentManager().getFragments()) if (f instanceof DialogProgressWhenDoCopy) dialog[0] = (DialogProgressWhenDoCopy) f;
                // Ready means: dialog view created, download progress at 100 and the challenge
                // option on screen; the 90 s budget covers the app's background download threads.
                return dialog[0] != null && dialog[0].getView() != null && dialog[0].getProgress() == 100
                        && dialog[0].getView().findViewById(R.id.vg_challenge_mode).isShown();
            }, 90000);
        } catch (AssertionError e) {
            // Rethrows with the fragments present and the last progress seen, keeping the timeout
            // as the cause.
            throw new AssertionError("the download's dialog: " + copies.getSupportFragmentManager().getFragments()
                    + (dialog[0] == null || dialog[0].getView() == null ? "" : " at " + dialog[0].getProgress()), e);
        }
        View shown = dialog[0].getView();
        assertEquals("挑战模式", ((TextView) shown.findViewById(R.id.vg_challenge_mode)).getText().toString());
        assertEquals("普通临摹", ((TextView) shown.findViewById(R.id.vg_normal_mode)).getText().toString());
        for (int id : new int[]{R.id.vg_challenge_mode, R.id.vg_normal_mode}) { // each word whole on its one line
            TextView word = shown.findViewById(id);
            // A label fits on one line when its measured text width is no more than the view width
            // minus its padding; for example 260 px of text fits a 300 px view with 20 px of
            // padding on each side.
            assertTrue(word.getText() + " cut", word.getPaint().measureText(word.getText().toString()) <= word.getWidth() - word.getTotalPaddingLeft() - word.getTotalPaddingRight());
        }
        // The chosen mode is tapped before start, which then launches that mode's activity.
        CopyTestSupport.tap(shown.findViewById(mode));
        View start = shown.findViewById(R.id.vg_progress);
        assertEquals("开始", ((TextView) start.findViewById(R.id.tv_progress)).getText().toString());
        CopyTestSupport.tap(start);
        Intent[] started = new Intent[1];
        // The next started activity is polled on the list's shadow until the app starts it.
        CopyTestSupport.waitFor(() -> (started[0] = shadowOf(copies).getNextStartedActivity()) != null, 10000);
        return started[0];
    }

    /** writes every stroke along its points while its time on the music runs */
    private static void play(CopybookChallengeActivity challenge) throws Exception {
        CopyData data = challenge.copyData;
        View pen = challenge.ccv_content.demoPathView;
        // The board must be laid out first; with a width of 0 the scale would be 0 and every point
        // would land at the origin.
        CopyTestSupport.waitFor(() -> pen.getWidth() > 0, 10000);
        // Maps stored points from the copybook's canvas size to board pixels; for example
        // canvasSize 500 on a 1000 px board gives a scale of 2.
        float scale = pen.getWidth() / (float) data.canvasSize;
        // Word w of transformData.wordList and word w of copyData.words are taken as the same
        // character, so both lists must line up index by index.
        for (int w = 0; w < challenge.transformData.wordList.size(); w++) {
            com.prinerex.common.widget.copyTransform.CopyTransformData.ModelWord word = challenge.transformData.wordList.get(w);
            for (int l = 0; l < word.lineList.size(); l++) {
                int startTime = word.lineList.get(l).startTime;
                // Each stroke starts 100 ms after its start time on the board's clock, inside the
                // window the music gives it.
                CopyTestSupport.waitFor(() -> challenge.ccv_content.currentTimeMillis >= startTime + 100, 30000);
                List<StoragePoint> points = data.words.get(w).lineList.get(l).linePoints;
                // One down time is shared by every event of the stroke, so the board treats them
                // as a single gesture.
                long down = SystemClock.uptimeMillis();
                for (int i = 0, n = points.size(); i < n; i++) {
                    // The first point is DOWN, the last is UP and the rest are MOVE; a one-point
                    // stroke sends only DOWN, because i == 0 is checked first.
                    int action = i == 0 ? MotionEvent.ACTION_DOWN : i == n - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                    MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, points.get(i).point_x * scale, points.get(i).point_y * scale, 0);
                    pen.dispatchTouchEvent(event);
                    // recycle hands the event back to MotionEvent's pool once it has been
                    // dispatched.
                    event.recycle();
                    // 20 ms of looper time between points lets the board draw and its clock
                    // advance as it would under a real finger.
                    CopyTestSupport.runMainLooper(20);
                }
            }
        }
    }

    @Test
    public void challengesACopybookToItsMusicAndUploadsTheResult() throws Exception {
        User user = HomeTestSupport.signIn("挑战者");
        // the music is downloaded to the storage the user lets the app write
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CopybookChallengeActivity challenge = openChallenge(user);
        play(challenge);
        Intent[] started = new Intent[1];
        // After the last stroke the app opens the result screen by itself; the intent is polled on
        // the application's shadow.
        CopyTestSupport.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 30000);
        assertEquals(ChallengeBookScoreShowActivity.class.getName(), started[0].getComponent().getClassName());

        // the result uploaded as the copybook's challenge copy, its score the characters' sum
        ChallengeBookScoreShowActivity score = start(ChallengeBookScoreShowActivity.class, started[0]);
        // mUploadSuccessed turning true marks the end of the upload, so the server's store can be
        // read.
        CopyTestSupport.waitFor(() -> score.mUploadSuccessed, 20000);
        Copy copy = null;
        // Scans every stored copy and keeps the last one made by this user.
        for (Copy c : CopyTestSupport.server().store.copies.values()) if (c.userId.equals(user.user_id)) copy = c;
        assertEquals("302", copy.bookId);
        assertTrue("score " + copy.score, copy.score > 0);
        // The copy's picture key must exist among the uploaded objects.
        assertTrue(CopyTestSupport.server().store.ossObjects.containsKey(copy.picKey));
        // The rank counter expects this copy in first place.
        assertEquals("1/", ((TextView) score.findViewById(R.id.text_copypicshow_rankcount)).getText().toString());
    }

    @Test
    public void theDownloadOffersTheChallengeOrPlainCopyingEachByItsWord() throws Exception {
        HomeTestSupport.signIn("临摹者");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The same dialog, with plain copying chosen, must start CopyWritingActivity for book 302.
        Intent started = startMode(R.id.vg_normal_mode);
        assertEquals(CopyWritingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("302", started.getStringExtra("book_id"));
    }

    @Test
    public void aChallengeWithoutItsDataOrItsBeatDoesNotStart() throws Exception {
        HomeTestSupport.signIn("挑战者");
        // No extras at all: the challenge must finish at once with the first toast asserted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CopybookChallengeActivity.class);
        CopybookChallengeActivity noData = start(CopybookChallengeActivity.class, intent);
        assertTrue(noData.isFinishing());
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());

        // The same intent is reused, now carrying an empty transform and an empty copy data, with
        // no beat set; it gets past the data check but stops at the second toast.
        intent.putExtra("bk_book_transform_data", new com.prinerex.common.widget.copyTransform.CopyTransformData())
                .putExtra("bk_book_copy_data", new CopyData());
        CopybookChallengeActivity noBeat = start(CopybookChallengeActivity.class, intent);
        assertTrue(noBeat.isFinishing());
        assertEquals("未设置音乐BPM", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theScoreChartWidensToTheBarsItIsGiven() {
        Activity host = start(Activity.class, new Intent());
        BarGraphView chart = new BarGraphView(host);
        // -2 is WRAP_CONTENT, so the chart's width comes from its own measurement and the height
        // is fixed at 300 px.
        host.setContentView(chart, new ViewGroup.LayoutParams(-2, 300));
        CopyTestSupport.runMainLooper(100);
        chart.setValue(new float[]{50, 60, 70, 80}); // the bars grow
        CopyTestSupport.runMainLooper(100);
        chart.setValue(new float[]{50, 60, 70}, false); // new scores while they still grow
        CopyTestSupport.runMainLooper(100);
        // Three bars with two gaps between them; for example a bar width of 40 and a gap of 20
        // give 3*40 + 2*20 = 160 px.
        assertEquals(3 * chart.barItemWidth + 2 * chart.barItemDistance, chart.getWidth());
    }

    @Test
    public void aRatingTagShownWhileTheLastStillBouncesIsDrawn() {
        Activity host = start(Activity.class, new Intent());
        ChallengeScoreTagView tag = new ChallengeScoreTagView(host);
        host.setContentView(tag, new ViewGroup.LayoutParams(300, 300));
        // The second score comes 100 ms after the first, while the first tag is still animating.
        tag.showTagByScore(4);
        CopyTestSupport.runMainLooper(100);
        tag.showTagByScore(3);
        CopyTestSupport.runMainLooper(100);
        Bitmap shot = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        tag.draw(new Canvas(shot));
        // A non-transparent centre pixel shows that the second tag was drawn and not left blank.
        assertTrue(Color.alpha(shot.getPixel(150, 150)) > 0);
    }

    @Test
    public void theRankingKeepsItsScoreOrderAsTheUserClimbsTwiceQuickly() {
        Activity host = start(Activity.class, new Intent());
        ChallengeRankingListView ranking = new ChallengeRankingListView(host);
        host.setContentView(ranking);
        ModelBookCopyUserList list = new ModelBookCopyUserList();
        list.copies = new ArrayList<>();
        // Only score is set on each copy; the ranking is expected to order rows by it.
        for (int score : new int[]{90, 80, 70, 60}) {
            ModelBookCopyUserList.CopiesModel copy = new ModelBookCopyUserList.CopiesModel();
            copy.score = score;
            list.copies.add(copy);
        }
        ranking.setRankingInfo(list);
        ranking.setCurrentUserScore(65, 1); // from the last row to the fourth
        CopyTestSupport.runMainLooper(100);
        ranking.setCurrentUserScore(85, 2); // on to the second before the first move is shown
        // 50 steps of 20 ms give both moves a full second of looper time to finish.
        for (int i = 0; i < 50; i++) CopyTestSupport.runMainLooper(20);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            View row = ranking.recyclerView.findViewHolderForAdapterPosition(i).itemView;
            shown.append(((TextView) row.findViewById(R.id.tv_ranking)).getText()).append(((TextView) row.findViewById(R.id.tv_score)).getText()).append(' ');
        }
        // Each row reads its rank followed by its score text: 90, the user's 85, 80, 70, 60,
        // numbered 1 to 5.
        assertEquals("190分 285分 380分 470分 560分 ", shown.toString());
    }
}
