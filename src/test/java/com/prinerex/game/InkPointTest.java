/*
 * Tests of the ink-point count behind the home page's start button, run under Robolectric with
 * GameClockShadow in place. Each test first uploads one passed-level challenge whose coinNum sets
 * the account's coins. Some tests then spend all five points through MeltaTecHelper. Each then
 * presses start on a loaded MainFragment and waits for GameLoadingActivity. With points left, the
 * start spends one. With none left, the start opens MeltaTecAddDialog, and its coin button or its
 * free button decides whether coins are charged before the level spends a point.
 */
package com.prinerex.game;

import static com.prinerex.game.GameTestSupport.*;
import static org.junit.Assert.*;

import android.support.v4.app.Fragment;

import com.prinerex.R;
import com.prinerex.common.http.GameHttp;
import com.prinerex.common.http.model.req.ModelLevelChallengeReq;
import com.prinerex.common.utils.MeltaTecHelper;
import com.prinerex.common.widget.meltaTecAdd.MeltaTecAddDialog;
import com.prinerex.home.HomeActivity;
import com.prinerex.home.fragment.MainFragment;
import com.garletix.qsbase.common.utils.QsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Ink points: a level's start spends one; with none left the start asks for a refill, with coins or free. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = GameClockShadow.class)
public class InkPointTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test begins signed in.
        signIn();
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, including one that throws, so a failed test still
        // signs out.
        signOut();
    }

    /** a player past the novice guide, with the coins a passed level's key points earned */
    private static void veteranWithCoins(int coins) throws Exception {
        // Reports level 10111 passed with isNoviceGuid set to 1. Of these fields, only coinNum
        // changes from test to test.
        ModelLevelChallengeReq req = new ModelLevelChallengeReq();
        req.levelId = "10111";
        req.isSuccess = 1;
        req.isNoviceGuid = 1;
        req.score = 95;
        req.coinNum = coins;
        req.charScores = "95";
        req.levelStrokesNum = "1,0,0,0,0";
        // Every coin amount the tests later assert starts from this coinNum. For example, 260 less
        // the 250 refill gives the 10 checked in the coin-refill test.
        http(() -> QsHelper.getHttpHelper().create(GameHttp.class).uploadChallengeInfo(req));
    }

    /** the five ink points spent, as five started levels spend them */
    private static void spendAllInkPoints() throws InterruptedException {
        // Refresh, then wait for a count of 5, so the loop starts from a known full count.
        MeltaTecHelper.getInstance().refreshMeltaTecInfo();
        await("a new player's full ink points", () -> MeltaTecHelper.getInstance().getInkPoints() == 5);
        // Five spends take the count from 5 to 0. Each spend waits for its own callback before the
        // next starts, so spends never overlap.
        for (int i = 0; i < 5; i++) {
            AtomicReference<Boolean> spent = new AtomicReference<>();
            // The reference stays null until the callback runs, and the await below watches for
            // that. It then holds success && spend, so a refused spend reads false.
            MeltaTecHelper.getInstance().spendOneMeltaTec((success, spend) -> spent.set(success && spend));
            await("an ink point spent", () -> spent.get() != null);
            assertTrue(spent.get());
        }
    }

    /** the home page's game tab, loaded, its start button pressed */
    private static HomeActivity pressStart() throws InterruptedException {
        // The activity's fragments get their game data later, so the fragment is polled for rather
        // than taken at once.
        HomeActivity home = open(HomeActivity.class, null);
        AtomicReference<MainFragment> main = new AtomicReference<>();
        await("the home page's game data", () -> {
            // Every attached fragment is scanned, and a MainFragment is kept only once its mInfo
            // is non-null. This way the click below lands on a fragment that has its game data.
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MainFragment && ((MainFragment) fragment).mInfo != null) main.set((MainFragment) fragment);
            }
            return main.get() != null;
        });
        // The click's outcome is read by the caller, either as the loading screen starting or as
        // the refill dialog showing.
        main.get().iv_start_challenge.performClick();
        return home;
    }

    @Test
    public void aStartedLevelSpendsAnInkPoint() throws Exception {
        // Zero coins and a full count of 5 mean no refill is needed. The start goes straight to
        // loading and the count falls to 4.
        veteranWithCoins(0);
        pressStart();
        awaitStarted(GameLoadingActivity.class);
        await("the ink point spent", () -> MeltaTecHelper.getInstance().getInkPoints() == 4);
    }

    @Test
    public void withNoInkPointsLeftTheStartRefillsWithCoinsAndPlays() throws Exception {
        // 260 coins covers the 250 price checked below and leaves 10.
        veteranWithCoins(260);
        spendAllInkPoints();
        HomeActivity home = pressStart();
        // The dialog appears only because spendAllInkPoints left the count at 0.
        await("the refill asked for", () -> dialog(home, MeltaTecAddDialog.class) != null);
        MeltaTecAddDialog refill = dialog(home, MeltaTecAddDialog.class);
        // The price text can be set after the dialog shows, so the test waits for it instead of
        // reading it at once.
        await("the price of five points", () -> "250 补满墨点".contentEquals(refill.tv_coin_spend.getText()));
        refill.getView().findViewById(R.id.btn_coin_spend).performClick();
        awaitStarted(GameLoadingActivity.class);
        assertEquals("墨点补充成功", ShadowToast.getTextOfLatestToast());
        assertEquals("coins are charged after the refill", 10, coins());
        // The refill restores five points and the started level spends one of them, hence 4.
        await("one of the five spent on the level", () -> MeltaTecHelper.getInstance().getInkPoints() == 4);
    }

    @Test
    public void withTooFewCoinsNothingIsChargedAndAFreePointStillPlays() throws Exception {
        // 40 coins is below the 250 price, so the coin refill is refused.
        veteranWithCoins(40);
        spendAllInkPoints();
        HomeActivity home = pressStart();
        await("the refill asked for", () -> dialog(home, MeltaTecAddDialog.class) != null);
        MeltaTecAddDialog refill = dialog(home, MeltaTecAddDialog.class);
        refill.getView().findViewById(R.id.btn_coin_spend).performClick();
        await("the refusal", () -> "金币不足，无法补充".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(40, coins());
        // A refused refill charges nothing and adds no point.
        assertEquals(0, MeltaTecHelper.getInstance().getInkPoints());

        Thread.sleep(700); // a tap right after another is taken for a double tap and dropped
        // The free option starts the level without coins. The free point it gives is spent on that
        // level, so the count ends at 0, not 1, and the coins stay at 40.
        refill.tv_meltatec_free.performClick();
        awaitStarted(GameLoadingActivity.class);
        assertEquals(40, coins());
        await("the free point spent on the level", () -> MeltaTecHelper.getInstance().getInkPoints() == 0);
    }
}
