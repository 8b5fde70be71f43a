/*
 * Drives the game's screens under Robolectric from the start of a level to its result: a level is
 * loaded through the loading screen, played with touch events or left unwritten, failed, resumed
 * from its cache, and single game views are checked by their drawing. Every test depends on signIn
 * giving it a fresh player and fresh process-wide helpers, and on signOut closing what it opened.
 * Time moves only through run and await, which idle the paused main looper. GameClockShadow makes
 * SystemClock.sleep a real sleep, so music and background threads follow real time while frames
 * follow the test.
 */
package com.prinerex.game;

import static com.prinerex.game.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;

import com.prinerex.common.http.model.resp.ModelUserHomeData;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.widget.game.GameData;
import com.prinerex.common.widget.game.GameFailedView;
import com.prinerex.common.widget.game.GameGuideSurfaceView;
import com.prinerex.common.widget.game.GameInkPlateView;
import com.prinerex.common.widget.game.GameScoreTagView;
import com.prinerex.common.widget.level.LevelData;
import com.garletix.qsbase.common.widget.dialog.QsProgressDialog;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.game.GameCenterHelper;

/** Starting a level, playing it and resuming a task's challenge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = GameClockShadow.class)
public class GameLevelTest {

    @After
    public void tearDown() {
        // signOut closes every screen opened through start(), cancels the ink countdown timer,
        // lets frames run by themselves again and restores the server host; without it the next
        // test would inherit running players and a paused choreographer.
        signOut();
    }

    @Before
    public void setUp() throws Exception {
        // A new stub-server user has no passed levels and no kept challenge, which the box fill
        // and resume tests count on.
        signIn();
    }

    @Test
    public void startingALevelDownloadsAndUnpacksItsPackage() throws Exception {
        // The level is not opened here: the challenge screen's intent already carries the unpacked
        // level in its "bk_game_data" extra.
        GameData data = (GameData) startFirstLevel(true).getSerializableExtra("bk_game_data");
        assertEquals("10111", data.baseData.levelId);
        assertEquals(1, data.words.size());
        assertEquals("三: three strokes", 3, data.words.get(0).lines.size());
        // The image and music paths are checked as files on disk, so the package must have been
        // unpacked, not just downloaded.
        assertTrue(new File(data.words.get(0).lines.get(0).baseLine.imagePath).isFile());
        assertTrue(new File(data.baseData.musicPath).isFile());
    }

    @Test
    public void aLevelTheServerDoesNotKnowClosesTheLoadingScreen() throws Exception {
        ModelUserHomeData.ModelUserHomeDataInfo home = homeData();
        // The home data is changed before LevelData is built from it, so the request names a level
        // the stub server does not know.
        home.game.levelList.get(0).children.get(0).levelId = "999";
        GameCenterHelper.getInstance().startChallenge(new LevelData(home, 0));
        GameLoadingActivity loading = start(awaitStarted(GameLoadingActivity.class));
        // await advances the clock 16 ms at a time and fails after 30 s of real time.
        await("the loading screen closed", loading::isFinishing);
        assertEquals("获取关卡信息失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void strokesWrittenInTimeAreScoredAndPassTheLevel() throws Exception {
        GameChallengeActivity play = start(startFirstLevel(true));
        // playLevel returns after the last stroke, while the music is still playing, so the
        // success screen is waited for rather than read at once.
        playLevel(play);
        GameData result = (GameData) awaitStarted(GameSuccessActivity.class).getSerializableExtra("bk_game_data");
        assertTrue(result.isChallengeSuccess);
        GameData.ModelLine line = result.words.get(0).lines.get(0);
        // playLevel traces each stroke through its own base points, scaled from canvasSize to the
        // writing view's width.
        assertEquals("a stroke along its own line rates best", 4, line.strokeRating);
        assertTrue("scored " + result.words.get(0).score, result.words.get(0).score >= 100);
    }

    @Test
    public void aLevelLeftUnwrittenFailsAsItsMissedKeyPointsDrainTheBloodAndTheTaskIsSummedUp() throws Exception {
        // Difficulty index 2; its first level's result is faked as passed with 3 stars before the
        // game moves on.
        GameData first = (GameData) startLevel(true, 2).getSerializableExtra("bk_game_data");
        first.words.get(0).score = 120;
        first.startCount = 3;
        first.isChallengeSuccess = true;
        // Recording the first result and then loading the next level opens the loading screen
        // again, which the next awaitStarted picks up.
        GameCenterHelper.getInstance().onLevelChallengeComplete(first);
        GameCenterHelper.getInstance().loadNextLevel();
        start(awaitStarted(GameLoadingActivity.class));
        GameChallengeActivity play = start(awaitStarted(GameChallengeActivity.class)); // 正: five strokes, ten key points

        // Only the pen settings are closed and no touch follows, so every stroke goes unwritten.
        play.findViewById(com.prinerex.R.id.tv_ok).performClick();
        // The panel field is checked for null before isShown, since it may not exist yet while the
        // music plays.
        await("the failure panel", () -> play.gameMainView.vg_challenge_fail != null && play.gameMainView.vg_challenge_fail.isShown());
        GameFailedView failed = play.gameMainView.vg_challenge_fail;
        assertFalse(failed.gameData.isChallengeSuccess);
        assertEquals("10132", failed.gameData.baseData.levelId);
        failed.findViewById(com.prinerex.R.id.tv_next_step).performClick();
        assertTrue(play.isFinishing());
        // the level passed before is summed up, and the failed challenge is not kept to resume
        GameSumUpActivity sumUp = start(awaitStarted(GameSumUpActivity.class));
        // The summary's stars come from the first level's faked 3.
        assertTrue(sumUp.tv_star.getText().toString().contains("3"));
        assertNull(GameCenterHelper.getInstance().readCache());
    }

    @Test
    public void aFullBoxTappedOfflineOnTheFailurePanelClosesItsLoading() throws Exception {
        // Each upload uses passLevel's request with incrRate 100.
        passLevel("10111", 95); // three levels passed before fill the box
        passLevel("10121", 95);
        passLevel("10122", 95);
        GameData first = (GameData) startLevel(true, 2).getSerializableExtra("bk_game_data");
        first.isChallengeSuccess = true;
        GameCenterHelper.getInstance().onLevelChallengeComplete(first);
        GameCenterHelper.getInstance().loadNextLevel();
        start(awaitStarted(GameLoadingActivity.class));
        GameChallengeActivity play = start(awaitStarted(GameChallengeActivity.class));
        play.findViewById(com.prinerex.R.id.tv_ok).performClick();
        await("the failure panel", () -> play.gameMainView.vg_challenge_fail != null && play.gameMainView.vg_challenge_fail.isShown());
        GameFailedView failed = play.gameMainView.vg_challenge_fail;
        await("the box full", () -> failed.iv_treasure_box.isFullProgress());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the app's next request see itself offline.
        shadowOf(network).setActiveNetworkInfo(null);
        Thread.sleep(700); // a tap right after another is taken for a double tap and dropped
        failed.iv_treasure_box.performClick();
        await("the network error told", () -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        // The extra 100 ms lets anything posted after the toast run before the dialog is looked
        // for.
        run(100);
        assertNull("the loading closed", dialog(play, QsProgressDialog.class));
        // The failed opening leaves the box full.
        assertTrue(failed.iv_treasure_box.isFullProgress());
    }

    @Test
    public void anInkPlatePausedWhileItOpensCountsDownOnlyOnceItIsOpen() throws Exception {
        AppConfig.getInstance().isShowChallengeInkTips = true; // its first-time tips seen before
        GameChallengeActivity play = start(startFirstLevel(true));
        play.findViewById(com.prinerex.R.id.tv_ok).performClick();
        // The music must be under way before a plate can pop.
        playUntil(play, 1000);
        play.gameMainView.onInkPlateShow(6000, 0, 100, 100, 0); // a plate pops, as the calculator shows it
        run(300);
        GameInkPlateView plate = play.gameMainView.inkPlateView;
        assertTrue(plate.isShowing());
        // pause() returns true when it paused the game.
        assertTrue("back while it opens pauses the game", play.gameMainView.pause());
        play.findViewById(com.prinerex.R.id.iv_goon).performClick();
        // Counting from the pop: 300 + 1200 = 1500 ms, still inside the plate's 2 s of opening, so
        // the count stays at 6.
        run(1200); // the plate still opening (2 s)
        assertEquals("6", plate.tv_count_down.getText().toString());
        // 1500 + 1500 = 3000 ms, one second past the opening, so 6 has become 5.
        run(1500); // open, and its first second counted
        assertEquals("5", plate.tv_count_down.getText().toString());
        assertTrue("the plate turns while it counts", plate.cip_plate.rotateEnable);
    }

    @Test
    public void anUnfinishedTaskChallengeResumesAtItsNextLevel() throws Exception {
        GameData first = (GameData) startFirstLevel(true).getSerializableExtra("bk_game_data");
        first.words.get(0).score = 120;
        first.startCount = 3;
        first.isChallengeSuccess = true;
        // The success screen is opened directly with the faked result, as the game would open it.
        Intent success = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GameSuccessActivity.class);
        success.putExtra("bk_game_data", first);
        start(success);
        // Polled, since the cache is written only as the success screen's work runs on the clock.
        await("the challenge kept", () -> GameCenterHelper.getInstance().readCache() != null);

        // the app starts again: the home page finds the unfinished challenge of its current task and resumes it
        GameCenterHelper.clearInstance();
        assertTrue(GameCenterHelper.getInstance().isCurrentTask(homeData().game.taskId));
        GameCenterHelper.getInstance().restoreFromCache();
        start(awaitStarted(GameLoadingActivity.class));
        GameData next = (GameData) awaitStarted(GameChallengeActivity.class).getSerializableExtra("bk_game_data");
        // 10112 follows 10111, the first level, in the first difficulty.
        assertEquals("10112", next.baseData.levelId);
    }

    @Test
    public void theGuideLineRunsOnceOverItsStrokesTimeAndGoesOnAfterTwoPauses() throws Exception {
        GameChallengeActivity play = start(startFirstLevel(true));
        GameGuideSurfaceView guide = play.gameMainView.guideView;
        // Called directly, so the guide view has its surface before a line is animated.
        guide.surfaceCreated(guide.getHolder());
        GameData.ModelLine line = play.gameMainView.gameData.words.get(0).lines.get(0);
        // The second startLineAnim comes after 10 frames. The check expects the elapsed time,
        // duration minus remaining, to be about 20 × 16 = 320 ms, within 240–400. So the line
        // starts over and the 20 frames after it are each counted once.
        guide.animHandler.startLineAnim(line, null);
        guideFrames(guide, 10);
        guide.animHandler.startLineAnim(line, null); // a line comes while the last one is drawn
        guideFrames(guide, 20);
        assertEquals("20 frames of 16 ms, each drawn once", 320, guide.animHandler.duration - guide.animHandler.remaining, 80);
        // Two pauses then one resume must leave it running: pauses do not nest.
        guide.pause();
        guide.pause();
        guide.resume();
        assertFalse("one resume after two pauses", guide.animHandler.isPaused());
    }

    /**
     * The clock must move on the main looper and the guide's own handler thread must then be
     * idled, or the frame posted there never runs.
     */
    private static void guideFrames(GameGuideSurfaceView guide, int frames) {
        for (int i = 0; i < frames; i++) {
            run(16);
            shadowOf(guide.handlerThread.getLooper()).idle();
        }
    }

    @Test
    public void aRatingTagShownWhileTheLastStillBouncesIsDrawn() {
        // A bare activity serves only as the view's context; layout gives the tag its 300 × 300
        // size without a parent.
        GameScoreTagView tag = new GameScoreTagView(open(android.app.Activity.class, null));
        tag.layout(0, 0, 300, 300);
        tag.showTagByScore(4);
        run(100);
        tag.showTagByScore(3); // the next stroke rated while the last tag still bounces
        run(100);
        Bitmap shot = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        tag.draw(new Canvas(shot));
        // A visible centre pixel shows that the second tag was drawn while the first one still
        // bounced.
        assertTrue(Color.alpha(shot.getPixel(150, 150)) > 0);
    }
}
