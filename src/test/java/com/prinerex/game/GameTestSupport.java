package com.prinerex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinerex.common.http.CoinHttp;
import com.prinerex.common.http.GameHttp;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.req.ModelLevelChallengeReq;
import com.prinerex.common.http.model.resp.ModelLevelChallengeResult;
import com.prinerex.common.http.model.resp.ModelUserHomeData;
import com.prinerex.common.http.model.resp.ModelUserInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.MeltaTecHelper;
import com.prinerex.common.widget.game.GameBaseData;
import com.prinerex.common.widget.game.GameData;
import com.prinerex.common.widget.level.LevelData;
import com.garletix.qsbase.common.utils.QsHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.encryption.EncryptionParams;
import app.game.GameCenterHelper;
import app.util.ScreenUtils;
import app.util.ServerUrls;
import app.gameloader.GameLoaderManager;
import stubserver.StubServer;
import stubserver.User;

/** What the game tests share: the server stand-in, a signed-in player, screens opened, levels loaded and played. */
final class GameTestSupport {
    private GameTestSupport() {
    }

    /** A certificate made for the tests: the app's requests carry its signature's SHA-1, as an installed app's do. */
    private static final String CERTIFICATE = "MIIBSDCB76ADAgECAghvz9RgLQp2zTAKBggqhkjOPQQDAjAYMRYwFAYDVQQDEw1wcmluZXJleC10ZXN0MCAXDTI2MTIxNzAxNTcyNloYDzIxMjYxMTIzMDE1NzI2WjAYMRYwFAYDVQQDEw1wcmluZXJleC10ZXN0MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAENeiNJ/soYOWFJflnh4CAhEPpDqWXS4q6UcRSCh1WEaphzjGKq+PaGubeNe5Dwijgi8Pf+oBdzTprk9ntqhmH5qMhMB8wHQYDVR0OBBYEFFy2VxaXsp3hCgqg6etMhxwu00KmMAoGCCqGSM49BAMCA0gAMEUCIQCrkCRaTlomIfXs2MTIB3qNcHbUGYsndjvbaoqLd6D2ywIga1VoJdJbp4YgRLm9gsOjFncV9S6Pw58PckM05dGQsrA=";

    /**
     * A new user of the stand-in, signed in as the login records it (UserConfig.updateUserInfo). The game's
     * process-wide helpers start over for them, frames run only as the tests let the clock move, and the music
     * files play for 19.8 s (the length of the level music).
     */
    static User signIn() throws Exception {
        GameCenterHelper.clearInstance();
        MeltaTecHelper.instance = null;
        GameLoaderManager.instance = null;
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(19800, 0));
        previousHost = System.getProperty(ServerUrls.ONLINE_HOST_PROPERTY);
        StubServer server = StubServer.shared();
        System.setProperty(ServerUrls.ONLINE_HOST_PROPERTY, server.url());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(Base64.getDecoder().decode(CERTIFICATE))};
        User user = new User();
        user.user_id = server.store.nextId();
        user.user_name = "玩家" + user.user_id;
        server.store.users.put(user.user_id, user);
        ModelUserInfo info = new ModelUserInfo();
        info.user_id = user.user_id;
        info.user_name = user.user_name;
        UserConfig.getInstance().updateUserInfo(info);
        return user;
    }

    private static final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * The server host before this test: a test class with its own shadows runs in a sandbox of its own, with a
     * server of its own, and the host setting is the process's; it goes back to the server it named before (a
     * sandbox that starts its server later sets it itself).
     */
    private static String previousHost;

    /**
     * The screens a test opened are closed (their players, threads and timers stop), the ink-point countdown stops,
     * frames run by themselves again (the paused choreographer is process-wide) and the screen size the app kept is
     * forgotten, for the tests that follow.
     */
    static void signOut() {
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the app and destroyed before
            }
        }
        screens.clear();
        if (MeltaTecHelper.instance != null && MeltaTecHelper.instance.timer != null) MeltaTecHelper.instance.timer.cancel();
        ShadowChoreographer.setPaused(false);
        // the screen size the app keeps once read is this test's display's
        ScreenUtils.screenWidth = 0;
        ScreenUtils.screenHeight = 0;
        if (previousHost != null) System.setProperty(ServerUrls.ONLINE_HOST_PROPERTY, previousHost);
    }

    static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) intent.putExtras(extras);
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
            screens.add(screen);
            run(100);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** lets ms of the clock pass on the main looper (frames, delays) */
    static void run(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Lets the clock run until the condition holds (background threads are real threads), at most 30 s of real time. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            run(16);
            if (condition.getAsBoolean()) return;
            assertTrue("waited in vain for " + what, System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /** The next activity started (by any screen or helper), waited for: its class must be cls. */
    static Intent awaitStarted(Class<?> cls) throws InterruptedException {
        AtomicReference<Intent> started = new AtomicReference<>();
        await(cls.getSimpleName() + " started", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) started.set(intent);
            return started.get() != null;
        });
        assertEquals(cls.getName(), started.get().getComponent().getClassName());
        return started.get();
    }

    /** The first shown view under root whose text is text, or null. */
    static View find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The dialog fragment of this type the activity shows, or null. */
    static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null && ((DialogFragment) fragment).getDialog().isShowing()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** a request of the app's own client, run off the main thread as its presenters do */
    static <T> T http(Callable<T> request) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            try {
                result.set(request.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        thread.start();
        thread.join();
        if (failure.get() != null) throw failure.get();
        return result.get();
    }

    /** the home page's game data (GameHttp.getUserPracticeInfo), as MainFragment gets it */
    static ModelUserHomeData.ModelUserHomeDataInfo homeData() throws Exception {
        return http(() -> QsHelper.getHttpHelper().create(GameHttp.class).getUserPracticeInfo(new BaseModelReq())).data;
    }

    /** a level passed with the given score, uploaded as the success screen does: the server's answer */
    static ModelLevelChallengeResult.ResultInfo passLevel(String levelId, int score) throws Exception {
        ModelLevelChallengeReq req = new ModelLevelChallengeReq();
        req.levelId = levelId;
        req.isSuccess = 1;
        req.score = score;
        req.charScores = String.valueOf(score);
        req.levelStrokesNum = "1,0,0,0,0";
        req.incrRate = 100;
        return http(() -> QsHelper.getHttpHelper().create(GameHttp.class).uploadChallengeInfo(req)).data;
    }

    /** the player's coins, as the app's coin client reads them */
    static int coins() throws Exception {
        return Integer.parseInt(http(() -> QsHelper.getHttpHelper().create(CoinHttp.class, EncryptionParams.generateEncryptionParams()).getUserCoinNumber()).info.num);
    }

    /**
     * Starts the current task's first difficulty as the home page's start button does (past the novice guide when
     * the player is done with it), and waits through the loading screen for the game: its intent.
     */
    static Intent startFirstLevel(boolean noviceGuideDone) throws Exception {
        return startLevel(noviceGuideDone, 0);
    }

    /** the same for the difficulty at this index of the current task */
    static Intent startLevel(boolean noviceGuideDone, int difficulty) throws Exception {
        ModelUserHomeData.ModelUserHomeDataInfo home = homeData();
        if (noviceGuideDone) home.user.disableNoviceGuide();
        GameCenterHelper.getInstance().startChallenge(new LevelData(home, difficulty));
        start(awaitStarted(GameLoadingActivity.class));
        return awaitStarted(GameChallengeActivity.class);
    }

    /** lets the music play until the game has reached the time (ms) */
    static void playUntil(GameChallengeActivity play, int time) throws InterruptedException {
        await("the music at " + time + " ms", () -> play.gameMainView.currentTimeMillis >= time);
    }

    /**
     * Plays the level: the pen settings are taken as they are, then every stroke is written along its own points,
     * as touch events on the writing area while the stroke's time runs, and the music plays to its end.
     */
    static void playLevel(GameChallengeActivity play) throws InterruptedException {
        play.findViewById(com.prinerex.R.id.tv_ok).performClick();
        GameData data = play.gameMainView.gameData;
        View pen = play.gameMainView.handWriteView;
        float scale = pen.getWidth() / (float) data.baseData.canvasSize;
        for (GameData.ModelWord word : data.words) {
            for (GameData.ModelLine line : word.lines) {
                GameBaseData.ModelBaseLine base = line.baseLine;
                playUntil(play, base.startTime + 100);
                long down = SystemClock.uptimeMillis();
                for (int i = 0, n = base.basePoints.size(); i < n; i++) {
                    GameBaseData.ModelBasePoint point = base.basePoints.get(i);
                    int action = i == 0 ? MotionEvent.ACTION_DOWN : i == n - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                    MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, point.point_x * scale, point.point_y * scale, 0);
                    pen.dispatchTouchEvent(event);
                    event.recycle();
                    run(20);
                }
            }
        }
    }
}
