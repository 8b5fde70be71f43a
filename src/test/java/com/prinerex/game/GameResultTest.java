package com.prinerex.game;

import static com.prinerex.game.GameTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.ReceiveChallengeTreasureDialog;
import com.prinerex.common.widget.NoviceGuideFrameView;
import com.prinerex.common.widget.game.GameData;
import com.prinerex.game.fragment.GameRankingFragment;
import com.prinerex.game.fragment.RankingListFragment;
import com.prinerex.home.HomeActivity;
import com.prinerex.home.widget.TaskUnlockedDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.game.GameCenterHelper;

/** A level passed: its result uploaded, the treasure box opened, the rankings, the next level; the task's summary. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = GameClockShadow.class)
public class GameResultTest {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    @After
    public void tearDown() {
        signOut();
    }

    /** the first level of the task's first difficulty, loaded, with its one character written as well as it can be */
    private static GameData passedFirstLevel() throws Exception {
        GameData data = (GameData) startFirstLevel(true).getSerializableExtra("bk_game_data");
        data.words.get(0).score = 130;
        data.words.get(0).lines.get(0).strokeRating = 4;
        data.combo = 2;
        data.startCount = 3;
        data.isChallengeSuccess = true;
        return data;
    }

    /** another level's result of the same form */
    private static GameData copy(GameData data) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
            out.writeObject(data);
        }
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()))) {
            return (GameData) in.readObject();
        }
    }

    private static GameSuccessActivity openSuccess(GameData data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameSuccessActivity.class);
        intent.putExtra("bk_game_data", data);
        return start(intent);
    }

    @Test
    public void aPassedLevelFillsTheTreasureBoxShowsTheRankingsAndGoesOn() throws Exception {
        passLevel("10121", 95); // two levels passed before fill the box to two thirds
        passLevel("10122", 95);
        GameSuccessActivity success = openSuccess(passedFirstLevel());
        await("the result uploaded and the box full", () -> success.iv_treasure_box.isFullProgress());
        assertEquals(GameSuccessActivity.class, success.getClass());

        // leaving with a full box asks first; the player goes back to open it
        success.tv_continue.performClick();
        await("the question", () -> dialog(success, CommonDialog.class) != null);
        find(dialog(success, CommonDialog.class).getView(), "去领取").performClick();
        run(300);
        Thread.sleep(700); // a tap right after another is taken for a double tap and dropped
        success.iv_treasure_box.performClick();
        await("the box opened", () -> dialog(success, ReceiveChallengeTreasureDialog.class) != null);
        assertEquals(30, coins());
        assertFalse(success.iv_treasure_box.isFullProgress());
        dialog(success, ReceiveChallengeTreasureDialog.class).dismiss();

        success.tv_continue.performClick();
        await("the rankings", () -> success.getSupportFragmentManager().findFragmentByTag("GameRankingFragment") != null);
        GameRankingFragment ranking = (GameRankingFragment) success.getSupportFragmentManager().findFragmentByTag("GameRankingFragment");
        await("the player's own rank", () -> "01".contentEquals(ranking.tv_rank.getText()));
        assertTrue("the rankings shown, not their loading view", ranking.tv_rank.isShown());
        RankingListFragment all = (RankingListFragment) ranking.getViewPagerAdapter().getData(0).fragment;
        await("the ranking of all players", () -> all.getData().size() >= 1);
        assertEquals(130, all.getData().get(0).score);

        ranking.getView().findViewById(R.id.tv_next).performClick();
        Intent next = awaitStarted(GameLoadingActivity.class);
        assertEquals(1, next.getIntExtra("bk_level_position", -1));
        assertTrue(success.isFinishing());
    }

    /** a new player's guided first level: the guide's box opens (a guided level fills it), then the guide leads on to the rankings */
    @Test
    public void aNewPlayersGuidedLevelOpensTheBoxAndGoesOn() throws Exception {
        GameData data = (GameData) startFirstLevel(false).getSerializableExtra("bk_game_data");
        assertTrue(data.baseData.isNoviceGuide);
        data.words.get(0).score = 95;
        data.isChallengeSuccess = true;
        GameSuccessActivity success = openSuccess(data);
        await("the guide to the box", () -> find(success.getWindow().getDecorView(), "点击打开宝箱") != null);
        assertTrue(success.iv_treasure_box.isFullProgress());
        tapGuide(success, success.iv_treasure_box);
        await("the box opened", () -> dialog(success, ReceiveChallengeTreasureDialog.class) != null);
        run(100);
        TextView coins = dialog(success, ReceiveChallengeTreasureDialog.class).tv_coin;
        assertEquals("领取 30 金币", coins.getText().toString());
        assertEquals("the coin line whole, on one line", 1, coins.getLineCount());
        dialog(success, ReceiveChallengeTreasureDialog.class).dismiss();
        await("the guide's next step", () -> find(success.getWindow().getDecorView(), "点击这里查看成绩") != null);
        Thread.sleep(700); // a tap right after another is taken for a double tap and dropped
        tapGuide(success, success.tv_continue);
        await("the rankings and the next level", () -> find(success.getWindow().getDecorView(), "下一关") != null);
    }

    /** a tap on the guide's frame at the middle of the view it points at */
    private static void tapGuide(GameSuccessActivity success, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        View frame = success.noviceGuideView.findViewById(R.id.ng_frame);
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(0, 0, action, x, y, 0);
            frame.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void givingUpAFullTreasureBoxEmptiesIt() throws Exception {
        passLevel("10121", 95);
        passLevel("10122", 95);
        GameSuccessActivity success = openSuccess(passedFirstLevel());
        await("the box full", () -> success.iv_treasure_box.isFullProgress());
        success.tv_continue.performClick();
        await("the question", () -> dialog(success, CommonDialog.class) != null);
        find(dialog(success, CommonDialog.class).getView(), "放弃").performClick();
        await("the rankings", () -> success.getSupportFragmentManager().findFragmentByTag("GameRankingFragment") != null);
        // the box starts over: a level passed now fills a third of it
        assertEquals(34, passLevel("10131", 95).chestRate);
        assertEquals(0, coins());
    }

    @Test
    public void aResultTheServerRefusesShowsTheErrorAndATapUploadsItAgain() throws Exception {
        GameData data = passedFirstLevel();
        data.baseData.levelId = "999";
        GameSuccessActivity success = openSuccess(data);
        await("the error view", () -> find(success.getWindow().getDecorView(), "成绩提交失败，点击重试") != null);
        assertEquals("没有该关卡", ShadowToast.getTextOfLatestToast());

        success.gameData.baseData.levelId = "10112"; // the server answers again (a level the other tests do not rank)
        View error = find(success.getWindow().getDecorView(), "成绩提交失败，点击重试");
        while (!error.hasOnClickListeners()) error = (View) error.getParent(); // the whole error view is tapped
        error.performClick();
        await("the result uploaded", () -> success.tv_continue.isShown());
        assertEquals("the level passed with its three stars", 3, homeData().game.levelList.get(0).children.get(1).starNum);
    }

    /** back on Home after a level whose stars unlock the next task: its dialog's buttons say 关闭 and 前往, and 前往 opens the tasks at it */
    @Test
    public void theTaskUnlockedDialogOffersCloseOrGoToTheTask() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        GameData data = passedFirstLevel();
        data.words.get(0).score = 95; // three stars, ranked below the other tests' 130
        openSuccess(data);
        await("the task-unlocked dialog", () -> dialog(home, TaskUnlockedDialog.class) != null);
        View shown = dialog(home, TaskUnlockedDialog.class).getView();
        assertNotNull(find(shown, "关闭"));
        assertNotNull("the coin line says where its coins are claimed", find(shown, "任务解锁奖励金币，点击前往领取"));
        find(shown, "前往").performClick();
        assertEquals("102", awaitStarted(TaskMainActivity.class).getStringExtra("bk_location_task_id"));
    }

    @Test
    public void theTaskSummaryFollowsTheLastLevelOfADifficulty() throws Exception {
        GameData first = passedFirstLevel();
        first.coinAdded = 4;
        GameCenterHelper.getInstance().onLevelChallengeComplete(first);
        GameData second = copy(first);
        second.baseData.levelId = "10112";
        second.coinAdded = 2;
        GameCenterHelper.getInstance().onLevelChallengeComplete(second);
        GameCenterHelper.getInstance().loadNextLevel();
        GameSumUpActivity sumUp = start(awaitStarted(GameSumUpActivity.class));
        assertEquals("一横一竖", sumUp.tv_task_name.getText().toString());
        assertTrue(sumUp.tv_star.getText().toString().contains("6"));
        assertTrue(sumUp.tv_coin.getText().toString().contains("6"));
    }

    @Test
    public void theGuidesDimLayerCoversItsFrameAfterAResize() {
        NoviceGuideFrameView frame = new NoviceGuideFrameView(open(android.app.Activity.class, null));
        frame.clipRect(new RectF(10, 10, 50, 50));
        Bitmap shot = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        frame.layout(0, 0, 200, 300);
        frame.draw(new Canvas(shot));
        frame.layout(0, 0, 400, 600); // the screen turned or laid out anew
        frame.draw(new Canvas(shot));
        assertTrue(Color.alpha(shot.getPixel(350, 550)) > 0);
    }
}
