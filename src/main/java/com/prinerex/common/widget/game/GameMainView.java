/*
 * Runs one round of a writing game to music: it inflates the play screen, passes the round's
 * GameData to the child views and a GameCalculator, and builds a goals panel to match the game
 * mode. The round starts with an optional introduction, then pen setting, then music playback.
 * Each playback position goes to the calculator, whose OnCalculateCallback results come back here.
 * Most of those results are stored in reusable Runnable inner classes that post themselves, so the
 * child views are updated on the UI thread. The pause and fail overlays are inflated from
 * ViewStubs on first use, and their visibility is the only record of the dialog state. setData
 * must run before start, and onDestroy releases the player, calculator and child views.
 */
package com.prinerex.common.widget.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.handwrite.views.HandWriteView;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.game.GameSuccessActivity;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.bitmap.GameCalculator;
import app.bitmap.NoviceGuideController;
import app.game.GameCenterHelper;
import app.util.NotchHelper;

import java.io.File;
import java.util.List;

public class GameMainView extends FrameLayout implements GameMediaPlayer.OnMusicPlaybackListener, OnCalculateCallback, View.OnClickListener {
    /**
     * Prefix for the log lines written through L.
     */
    public String TAG = "GameMainView";
    public GameTopView        gameTopView;
    public HandWriteView      handWriteView;
    public GameGuideSurfaceView guideView;
    public ViewGroup          goalsParentView;
    public GameGoalsViewParent goalsView;

    public GameInkPlateView  inkPlateView;
    public GamePenSettingView penSettingView;
    public GameFailedView    vg_challenge_fail;

    public View           iv_pause;
    public GameInkIcon    ink_icon;
    public GameInkIconBG  ink_bg;
    public TextView       debugTextView;
    /**
     * Null until setData gets a non-null value, and start, showDialog and the skip and success
     * logic read it without a check, so setData has to come first.
     */
    public GameData       gameData;
    public GameMediaPlayer mediaPlayer;
    public GameIntroductionView introductionView;
    /**
     * Each runnable is created once and reused. Every update overwrites its fields and posts it
     * again, so if two updates arrive before the first run, both runs show only the latest values.
     */
    public ScoreUpdateRunnable    updateScoreRunnable;
    public BloodUpdateRunnable    updateBloodRunnable;
    public TopViewUpdateRunnable  updateTopViewRunnable;
    public GoalsUpdateRunnable    updateGoalsRunnable;
    public InkPlateShowRunnable   inkPlateShowRunnable;
    public CallbackRunnable       callbackRunnable;
    public ProgressRunnable       progressRunnable;
    public GameCalculator         calculator;
    public NoviceGuideController  guideControl;
    /**
     * Created on first need by initSkipView. Its tag holds a Boolean that becomes true once the
     * skip bar has been shown or dismissed, so it is offered at most once.
     */
    public View                 skipView;
    public View                 vg_content;
    /**
     * Stays null until the first pause, when the pause stub is inflated.
     */
    public ViewGroup            vg_pause;
    public Animation            shockAnim;

    /**
     * Last playback position from onMediaProgress, used to work out how far the player got when
     * the fail overlay is shown.
     */
    public int  currentTimeMillis;

    /**
     * Not stored anywhere: getDialogShowState works it out from which overlay is visible.
     */
    public enum State {STATE_NORMAL, STATE_PAUSE, STATE_FAIL}

    public GameMainView(@NonNull Context context) {
        super(context);
        init();
    }

    public GameMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameMainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The runnables are built before any callback can reach them, because the calculator
        // created below gets this view as its callback target.
        progressRunnable = new ProgressRunnable();
        updateTopViewRunnable = new TopViewUpdateRunnable();
        inkPlateShowRunnable = new InkPlateShowRunnable();
        updateBloodRunnable = new BloodUpdateRunnable();
        callbackRunnable = new CallbackRunnable();
        updateScoreRunnable = new ScoreUpdateRunnable();
        updateGoalsRunnable = new GoalsUpdateRunnable();

        // Passing this as the root attaches the layout to the frame, so the finds below and later
        // findViewById calls on this view reach the same children.
        View contentView = FrameLayout.inflate(getContext(), R.layout.view_game_main, this);
        vg_content = findViewById(R.id.vg_content);
        gameTopView = contentView.findViewById(R.id.challenge_top_view);
        handWriteView = contentView.findViewById(R.id.view_hand_write);
        guideView = contentView.findViewById(R.id.challenge_guide_view);
        goalsParentView = contentView.findViewById(R.id.vg_goals_container);

        iv_pause = contentView.findViewById(R.id.iv_pause);
        ink_icon = contentView.findViewById(R.id.ink_icon);
        ink_bg = contentView.findViewById(R.id.ink_bg);
        penSettingView = contentView.findViewById(R.id.pen_setting);

        iv_pause.setOnClickListener(this);
        ink_icon.setOnClickListener(this);
        handWriteView.setAutoSaveStrokeImage(false);
        // After the pen is chosen, the first word's brush type and width are applied to the
        // writing view before playback starts. A change only resets writing, with false, and does
        // not start playback.
        penSettingView.setListener(new GamePenSettingView.PenSettingListener() {
            @Override
            public void onComplete() {
                // With no words the brush is left as it is and playback still starts.
                if (gameData.words != null && !gameData.words.isEmpty()) {
                    GameBaseData.ModelBaseWord baseWord = gameData.words.get(0).baseWord;
                    handWriteView.setBrushType(baseWord.brushType);
                    handWriteView.setBrushSize((int) baseWord.brushWidth);
                }

                startPlaying();
            }

            @Override
            public void onChanged() {
                calculator.resetWriting(false);
            }
        });

        // On notched screens the function bar is pushed down by 30 dp, for example 90 px at
        // density 3. This only happens when its params carry margins.
        if (NotchHelper.hasNotchInScreen()) {
            View functionView = contentView.findViewById(R.id.vg_function);
            ViewGroup.LayoutParams params = functionView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                marginLayoutParams.topMargin = (int) (getResources().getDisplayMetrics().density * 30);
            }
        }

        // The debug text view exists only while logging is on, so debugTextView is null otherwise.
        if (QsHelper.isLogOpen()) {
            debugTextView = (TextView) ((ViewStub) contentView.findViewById(R.id.vs_challenge_debug)).inflate();
        }
        // Built after the child views are found, with this view as its callback target.
        calculator = new GameCalculator(this);

        GameSoundPool.getInstance().preload();
    }

    private void initIntroductionView() {
        // The introduction stub is inflated once. Finishing the introduction moves on to pen
        // setting.
        if (introductionView == null) {
            introductionView = (GameIntroductionView) ((ViewStub) findViewById(R.id.vs_introduction)).inflate();
            introductionView.setListener(new GameIntroductionView.CompleteListener() {
                @Override
                public void onComplete() {
                    startPenSetting();
                }
            });
        }
    }

    private void initSkipView() {
        // The skip bar lives inside the top view. Both of its buttons hide it and mark it as used,
        // but only the text button moves the music, to one second before the first line, for
        // example to 11000 ms when the line starts at 12000 ms.
        if (skipView == null) {
            skipView = gameTopView.findViewById(R.id.vg_skip);
            View tv_skip = gameTopView.findViewById(R.id.tv_skip);
            View iv_skip = gameTopView.findViewById(R.id.iv_skip);
            skipView.setTag(false);
            tv_skip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipView.setTag(true);
                    skipView.setVisibility(GONE);
                    if (mediaPlayer != null) mediaPlayer.seekTo(gameData.firstLineStartTime - 1000);
                }
            });
            iv_skip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipView.setTag(true);
                    skipView.setVisibility(GONE);
                }
            });
        }
    }

    public GameInkPlateView getInkPlateView() {
        // Inflated on first request and tied to the same calculator that reports the plate's
        // scores.
        if (inkPlateView == null) {
            inkPlateView = (GameInkPlateView) ((ViewStub) findViewById(R.id.vs_ink_plate)).inflate();
            inkPlateView.setCalculator(calculator);
        }
        return inkPlateView;
    }

    /**
     * Returns true when back is consumed. While the novice guide is unfinished back is always
     * swallowed; otherwise the result of pause decides.
     */
    public boolean onBackPressed() {
        if (!isNoviceGuideComplete()) return true;
        return pause();
    }

    public void onDestroy() {
        // The player, goals view, pen setting and guide controller may never have been created, so
        // each is null-checked. The other views come from the layout and always exist.
        if (mediaPlayer != null) mediaPlayer.release();
        guideView.release();
        ink_bg.release();
        gameTopView.release();
        if (goalsView != null) goalsView.release();
        if (penSettingView != null) penSettingView.release();
        if (guideControl != null) guideControl.releaseGuide();
        calculator.release();
    }

    public void setData(GameData gameData) {
        // A null value is ignored and the previous data stays in place.
        if (gameData == null) return;
        this.gameData = gameData;
        if (L.isEnable()) {
            L.i(TAG, "setData..... gameData:" + gameData.toString());
        }
        gameTopView.setData(gameData);
        // The calculator gets the data before the goals view is built, so callbacks that reach
        // goalsView must not come before this method finishes.
        calculator.startGame(gameData);
        guideView.setData(gameData);
        penSettingView.setData(gameData);
        // Clearing the container keeps repeated setData calls from stacking goals panels.
        goalsParentView.removeAllViews();
        // The number font is shared by the goals view and, in challenge mode, by the top view's
        // line translate view.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/colour_number.ttf");
        // A missing mode, ranking mode and any mode not matched below all get the ranking panel.
        if (gameData.baseData.gameMode == null) {
            goalsView = new GameGoalsRankingView(getContext());
        } else if (gameData.baseData.gameMode.isRankingMode()) {
            goalsView = new GameGoalsRankingView(getContext());
        } else if (gameData.baseData.gameMode.isChallengeMode()) {
            goalsView = new GameGoalsChallengeView(getContext());
            goalsView.setGoalsInChallengeMode(gameData.baseData.gameMode.lineGoals);
            gameTopView.getLineTranslateView().setTypeface(typeface);
        } else if (gameData.baseData.gameMode.isLiveMode()) {
            goalsView = new GameGoalsLiveView(getContext());
            int[] countDowns = gameData.baseData.gameMode.timeCountdowns;
            // The first countdown is passed for both values at start.
            goalsView.setCountDownInLiveMode(countDowns[0], countDowns[0]);
        } else if (gameData.baseData.gameMode.isWelfareMode()) {
            goalsView = new GameGoalsCoinView(getContext());
            goalsView.setTotalCoinInCoinMode(gameData.baseData.gameMode.allCoin);
        } else {
            goalsView = new GameGoalsRankingView(getContext());
        }

        goalsView.setTypeface(typeface);
        goalsParentView.addView(goalsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // guideControl is only non-null for novice rounds, and its presence switches many later
        // branches from the normal flow to the guide's flow.
        if (gameData.baseData.isNoviceGuide) {
            guideControl = new NoviceGuideController(this, gameData);
        }
    }

    public void setRankingInfo(List<ModelBookCopyUserList.CopiesModel> data) {
        goalsView.setData(data);
    }

    public void start() {
        // Posted to the view's queue rather than run at once, so it runs on the UI thread after
        // the calls already queued. Rounds with an introduction reach pen setting only when the
        // introduction completes.
        post(new Runnable() {
            @Override
            public void run() {
                if (gameData.baseData.hasIntroduction()) {
                    initIntroductionView();
                    introductionView.setData(gameData.baseData.introduction.introductionInfos);
                } else {
                    startPenSetting();
                }
            }
        });
    }

    private void startPenSetting() {
        // The HUD is hidden first. Then either the guide controller takes over pen setting, or the
        // pen setting view starts with true.
        sePenSettingIn(true);
        if (guideControl != null) {
            guideControl.onPenSetting();
        } else {
            penSettingView.start(true);
        }
    }

    private void startPlaying() {
        if (guideControl != null) guideControl.showHeadsetGuide();
        // The player is created only once and reused when the player returns to pen setting, so
        // later rounds keep the first music file.
        if (mediaPlayer == null) {
            mediaPlayer = new GameMediaPlayer(new File(gameData.baseData.musicPath));
            mediaPlayer.setListener(this);
        }

        // Order: close any overlay, reset writing with true, block writing, bring back the HUD,
        // start the ink background, then play the music.
        showDialog(State.STATE_NORMAL);
        calculator.resetWriting(true);
        handWriteView.setWriteEnable(false);
        sePenSettingIn(false);
        ink_bg.setVisibility(VISIBLE);
        ink_bg.start();
        mediaPlayer.start();
    }

    /**
     * 用于开启笔设置时要各种view隐藏和显示
     */
    public void sePenSettingIn(boolean isIn) {
        // INVISIBLE rather than GONE keeps each control's place in the layout, and disabling the
        // pause and ink icons blocks taps while they are hidden.
        if (goalsView != null) goalsView.setVisibility(isIn ? INVISIBLE : VISIBLE);
        ink_icon.setVisibility(isIn ? INVISIBLE : VISIBLE);
        iv_pause.setVisibility(isIn ? INVISIBLE : VISIBLE);
        gameTopView.getBloodView().setVisibility(isIn ? INVISIBLE : VISIBLE);
        iv_pause.setEnabled(!isIn);
        ink_icon.setEnabled(!isIn);
    }

    public void pauseMusic() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    public boolean pause() {
        // Returns true when the request is handled, including when an overlay is already up, and
        // false only when there is nothing to pause.
        if (getDialogShowState() != State.STATE_NORMAL) {
            return true;
        } else {
            // Playing music or a visible pen setting view both bring up the pause overlay. In the
            // pen setting case its countdown is also stopped, so it cannot run out behind the
            // overlay.
            if ((mediaPlayer != null && mediaPlayer.isPlaying()) || isPenSettingViewShowing()) {
                showDialog(State.STATE_PAUSE);//显示弹窗
                pauseMusic();
                if (isPenSettingViewShowing())
                    penSettingView.stopCountDown();
                return true;
            }
            // While the ink plate's tips are showing, the pause is swallowed without an overlay,
            // so the tips are not covered.
            if (inkPlateView != null && inkPlateView.isShowing()) {
                if (!inkPlateView.isTipsViewShowing()) {
                    showDialog(State.STATE_PAUSE);
                    inkPlateView.pause();
                }
                return true;
            }
        }

        return false;
    }

    public void resume() {
        // Only the pen setting countdown restarts on its own, and only if no overlay is up. Music
        // stays paused until the player taps go on.
        if (isPenSettingViewShowing() && getDialogShowState() == State.STATE_NORMAL) {
            penSettingView.startCountDown();
        }
    }

    private State getDialogShowState() {
        // The pause overlay is checked first, so it wins if both overlays are visible.
        if (vg_pause != null && vg_pause.getVisibility() == VISIBLE) {
            return State.STATE_PAUSE;
        } else if (vg_challenge_fail != null && vg_challenge_fail.getVisibility() == VISIBLE) {
            return State.STATE_FAIL;
        } else {
            return State.STATE_NORMAL;
        }
    }

    /***  弹窗显示状态切换 ***/
    private void showDialog(State state) {
        switch (state) {
            case STATE_NORMAL:
                if (vg_pause != null) vg_pause.setVisibility(GONE);
                if (vg_challenge_fail != null) vg_challenge_fail.setVisibility(GONE);
                break;
            case STATE_PAUSE:
                // ViewStub.inflate shows the new view, so visibility is set only on later calls.
                // In novice rounds the exit button is hidden and gets no listener.
                if (vg_pause == null) {
                    vg_pause = (ViewGroup) ((ViewStub) findViewById(R.id.vs_challenge_pause)).inflate();
                    vg_pause.findViewById(R.id.iv_goon).setOnClickListener(this);
                    View iv_exit = vg_pause.findViewById(R.id.iv_exit);
                    if (gameData.baseData.isNoviceGuide) {
                        iv_exit.setVisibility(GONE);
                    } else {
                        iv_exit.setOnClickListener(this);
                    }
                } else {
                    vg_pause.setVisibility(VISIBLE);
                }
                if (vg_challenge_fail != null) vg_challenge_fail.setVisibility(GONE);
                break;
            case STATE_FAIL:
                // The star count and failed flag are written to gameData before the fail view
                // reads it.
                gameData.startCount = gameTopView.getStarCount();
                gameData.isChallengeSuccess = false;
                if (vg_challenge_fail == null) {
                    vg_challenge_fail = (GameFailedView) ((ViewStub) findViewById(R.id.vs_challenge_failed)).inflate();
                } else {
                    vg_challenge_fail.setVisibility(VISIBLE);
                }

                // Percent of the challenge reached, for example 45000 * 100 / 180000 = 25. A
                // non-positive challenge length leaves it at 0. The int product stays in range
                // while currentTimeMillis is below 21474837.
                int progress = 0;
                if (gameData.baseData.challengeTimeMillis > 0) {
                    progress = currentTimeMillis * 100 / gameData.baseData.challengeTimeMillis;
                }
                vg_challenge_fail.setData(gameData, progress);
                if (vg_pause != null) vg_pause.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pause:
                // The pause button does nothing until the novice guide is complete.
                if (isNoviceGuideComplete()) {
                    pauseMusic();
                    showDialog(State.STATE_PAUSE);
                }
                break;
            case R.id.iv_goon:
                // Go on resumes whatever was paused, checked in this order: ink plate, then pen
                // setting countdown (not while the guide is showing), then music.
                showDialog(State.STATE_NORMAL);
                if (inkPlateView != null && inkPlateView.isShowing()) {
                    inkPlateView.resume();
                } else if (isPenSettingViewShowing()) {
                    if (!isNoviceGuideShowing()) penSettingView.startCountDown();
                } else {
                    if (mediaPlayer != null) mediaPlayer.resume();
                }
                break;
            case R.id.iv_exit:
                // Exit clears the game center data and finishes the current activity.
                GameCenterHelper.getInstance().clearData();
                Activity activity = QsHelper.getScreenHelper().currentActivity();
                if (activity != null) activity.finish();
                break;
        }
    }

    @Override
    public void onMediaStart() {
        // Start and resume both restart the guide animation and top scrolling. Like stop, they are
        // posted so the views are touched on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                guideView.resume();
                gameTopView.startScrollAnim();
            }
        });
    }

    @Override
    public void onMediaProgress(int currentTimeMillis, boolean isPlaying) {
        // Not posted: the position is stored and passed to the calculator on the thread that
        // delivered it.
        this.currentTimeMillis = currentTimeMillis;
        calculator.onTimeUpdate(currentTimeMillis, isPlaying);
    }

    @Override
    public void onMediaResume() {
        post(new Runnable() {
            @Override
            public void run() {
                guideView.resume();
                gameTopView.startScrollAnim();
            }
        });
    }

    @Override
    public void onMediaStop() {
        post(new Runnable() {
            @Override
            public void run() {
                guideView.pause();
                gameTopView.stopScrollAnim();
            }
        });
    }

    public int getMusicDuration() {
        // Returns 0 before playback has created the player.
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public boolean isNoviceGuideShowing() {
        // A missing controller counts as not showing here but as complete in
        // isNoviceGuideComplete.
        return guideControl != null && guideControl.isShowing();
    }

    public boolean isNoviceGuideComplete() {
        return guideControl == null || guideControl.isCompleted();
    }

    public boolean isPenSettingViewShowing() {
        return penSettingView.getVisibility() == VISIBLE;
    }

    @Override public void onStrokeTranslate(int elapsedTime, int minTransTime, int maxTransTime, int remainingTime) {
        // The calculator's stroke timing is forwarded to ProgressRunnable, which keeps the values
        // in the order elapsed, min, max, remaining.
        progressRunnable.updateProgress(elapsedTime, minTransTime, maxTransTime, remainingTime);
    }

    @Override public void onTouchEvent(int action, float x, float y) {
        // Touches go to the guide view and, in novice rounds, to the guide controller.
        guideView.onTouchEvent(action, x, y);
        if (guideControl != null) {
            guideControl.onTouchUp(action);
        }
    }

    @Override public void updateGoalsViewInChallengeMode(SparseIntArray counts) {
        updateGoalsRunnable.setChallengeGoals(counts);
    }

    @Override public void updateGoalsViewInLiveMode(int timeCountDown1, int timeCountDown2) {
        updateGoalsRunnable.setLiveCountDown(timeCountDown1, timeCountDown2);
    }

    @Override public void onScoreCallback(boolean isFail, GameData.ModelWord modelWord, int rating, int score, Bitmap bitmap, int maxCombo, int inkTipNumber, int coinNumber) {
        // The top view and goals panel update through a posted runnable, while a fail goes
        // straight to onGameEnd, where the goals view decides the outcome.
        if (L.isEnable()) L.i(TAG, "onScoreCallback..... , score:" + score + ", maxCombo:" + maxCombo + ", keyPoint:" + inkTipNumber);
        updateTopViewRunnable.updateTopView(modelWord, rating, score, bitmap, maxCombo, inkTipNumber, coinNumber);
        if (isFail) {
            onGameEnd();
        }
    }

    @Override public void onBloodCallback(int percent, boolean needShock) {
        updateBloodRunnable.updateBlood(percent, needShock);
        // Blood at or below 0 posts a failure directly, without the goals or novice guide checks
        // in onGameEnd.
        if (percent <= 0) {
            callbackRunnable.postFailedEvent();
        }
    }

    @Override public void onInkPlateScoreAdded(int fileId, int score, int healthPoint, int maxCombo, boolean isPlaying) {
        updateScoreRunnable.updateScore(fileId, healthPoint);
        if (inkPlateView != null) inkPlateView.updateScore(score, healthPoint);
        // Music resumes after an ink plate result only while playing, with no overlay up and a
        // player present. In novice rounds the guide controller is told instead.
        if (isPlaying) {
            if (getDialogShowState() == State.STATE_NORMAL && mediaPlayer != null) {
                if (guideControl != null) {
                    guideControl.onInkPlateCompleted();
                } else {
                    mediaPlayer.resume();
                }
            }
        }
    }

    @Override public void onInkPlateBloodAdded(int fileId, int score, int blood, boolean isPlaying) {
        updateBloodRunnable.updateBlood(score, false);
        if (inkPlateView != null) inkPlateView.updateBlood(fileId, score);
        if (isPlaying) {
            if (getDialogShowState() == State.STATE_NORMAL && mediaPlayer != null) {
                if (guideControl != null) {
                    guideControl.onInkPlateCompleted();
                } else {
                    mediaPlayer.resume();
                }
            }
        }
    }

    @Override public void onInkPlateShow(int showDuration, int inkScore, int blood, int inkPlateScoreBarPercent, int inkCombo) {
        if (L.isEnable()) L.i(TAG, "onInkPlateShow..... showDuration:" + showDuration);
        // A plate with zero or negative duration is not shown.
        if (showDuration > 0) {
            this.inkPlateShowRunnable.schedule(showDuration, inkScore, blood, inkPlateScoreBarPercent, inkCombo);
        }
    }

    @Override public void onGameEnd() {
        // While the guide is unfinished the end is held back, and finishGame lets it be run later.
        // Success or failure then depends on the goals view.
        if (isNoviceGuideComplete()) {
            if (goalsView.isChallengeSuccess()) {
                callbackRunnable.postOverEvent();
            } else {
                callbackRunnable.postFailedEvent();
            }
        }
    }

    public class ProgressRunnable implements Runnable {

        public int time, duration, totalTime, remainTime;

        public void updateProgress(int time, int duration, int totalTime, int remainTime) {
            this.time = time;
            this.totalTime = totalTime;
            this.remainTime = remainTime;
            this.duration = duration;
            post(this);
        }

        @Override
        public void run() {
            gameTopView.updateTime(time, duration, totalTime, remainTime);
            checkSkipView(time);
            if (guideControl != null) guideControl.onLineCome(time);
        }
    }

    public class TopViewUpdateRunnable implements Runnable {

        public Bitmap          bitmap;
        public int             score, rating, maxCombo, inkCombo, coin;
        public GameData.ModelWord word;

        public void updateTopView(GameData.ModelWord modelWord, int rating, int score, Bitmap bitmap, int maxCombo, int inkCombo, int coin) {
            this.word = modelWord;
            this.rating = rating;
            this.score = score;
            this.bitmap = bitmap;
            this.maxCombo = maxCombo;
            this.inkCombo = inkCombo;
            this.coin = coin;

            gameTopView.post(this);
        }

        @Override
        public void run() {
            gameTopView.setScore(score);
            gameTopView.updatePreviewView(word, bitmap);
            gameTopView.showScoreRatingTag(rating);
            ink_icon.setInkCombo(inkCombo);
            goalsView.setCurrentUserScore(score, maxCombo);
            goalsView.setCurrentUserCoin(coin);
        }
    }

    public class ScoreUpdateRunnable implements Runnable {

        public int combo, score;

        public void updateScore(int combo, int score) {
            this.combo = combo;
            this.score = score;
            gameTopView.post(this);
        }

        @Override
        public void run() {
            gameTopView.setScore(score);
            goalsView.setCurrentUserScore(score, combo);
        }
    }

    public class BloodUpdateRunnable implements Runnable {

        public boolean shock;
        public int     blood;

        public void updateBlood(int blood, boolean shock) {
            this.blood = blood;
            this.shock = shock;
            gameTopView.post(this);
        }

        @Override
        public void run() {
            gameTopView.setBlood(blood);
            if (shock) {
                if (shockAnim == null)
                    shockAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_challenge_shock);
                vg_content.startAnimation(shockAnim);
            }
        }
    }

    public class GoalsUpdateRunnable implements Runnable {

        public int        countDownFirst;
        public int        countDownSecond;
        public SparseIntArray challengeGoals;

        public void setLiveCountDown(int countDownFirst, int countDownSecond) {
            this.countDownFirst = countDownFirst;
            this.countDownSecond = countDownSecond;
            post(this);
        }

        @Override
        public void run() {
            if (goalsView != null) {
                goalsView.setCountDownInLiveMode(countDownFirst, countDownSecond);
                goalsView.updateGoalsInChallengeMode(challengeGoals);
            }
        }

        public void setChallengeGoals(SparseIntArray challengeGoals) {
            this.challengeGoals = challengeGoals;
            post(this);
        }
    }

    public class InkPlateShowRunnable implements Runnable {

        public int showDuration, score, blood, inkCombo, keyPoint;

        public void schedule(int showDuration, int score, int blood, int keyPoint, int inkCombo) {
            this.showDuration = showDuration;
            this.score = score;
            this.blood = blood;
            this.keyPoint = keyPoint;
            this.inkCombo = inkCombo;
            post(this);
        }

        @Override
        public void run() {
            // Music is paused before the plate appears. The plate then opens from the ink icon's
            // location, unless the guide controller handles it.
            pauseMusic();
            if (guideControl != null) {
                guideControl.onInkPlateStarted(inkCombo, showDuration, score, blood, keyPoint);
            } else {
                ink_icon.setInkCombo(inkCombo);
                int[] location = ink_icon.getLocation();
                getInkPlateView().show(showDuration, score, gameData.maxScore, blood, keyPoint, location);
            }
        }
    }

    public class CallbackRunnable implements Runnable {

        public int eventCode;

        public void postFailedEvent() {
            if (L.isEnable()) L.i(TAG, "postFailedEvent...........");
            eventCode = 2;
            post(this);
        }

        public void postOverEvent() {
            if (L.isEnable()) L.i(TAG, "postOverEvent...........");
            eventCode = 1;
            post(this);
        }

        /** Ends the game the novice guide held back: success or failure as the goals stand. */
        public void finishGame() {
            onGameEnd();
        }

        @Override
        public void run() {
            L.i(TAG, "CallbackRunnable....eventCode:" + eventCode);
            switch (eventCode) {
                // A win pauses music, opens the success screen after a delay and reports the
                // finished level.
                case 1:
                    pauseMusic();
                    showGameSuccessView();

                    EventUploadUtils.finishLevel(gameData.baseData.getUMGameLevelId());
                    break;
                case 2:
                    // A loss pauses music, shows the fail overlay, plays the fail sound and
                    // reports the event.
                    pauseMusic();
                    showDialog(State.STATE_FAIL);
                    GameSoundPool.getInstance().play(GameSoundPool.Music.CHALLENGE_FAILED);
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.挑战失败);
                    break;
            }
        }
    }

    private void showGameSuccessView() {
        // After one second the star count and success flag are written to gameData. It is then
        // passed whole under bk_game_data to the success activity, and the current activity is
        // finished.
        postDelayed(new Runnable() {
            @Override public void run() {
                gameData.startCount = gameTopView.getStarCount();
                gameData.isChallengeSuccess = true;
                Bundle bundle = new Bundle();
                bundle.putSerializable("bk_game_data", gameData);
                Activity activity = QsHelper.getScreenHelper().currentActivity();
                QsHelper.intent2Activity(GameSuccessActivity.class, bundle);
                activity.finish();
            }
        }, 1000);
    }

    private void checkSkipView(int currentTime) {
        // The skip bar is only offered when the first line starts at 8 s or later, and only after
        // the first second of play. For example, with a start of 12000 ms it appears once between
        // 1001 and 10999 ms and is hidden from 11000 ms.
        if (gameData.firstLineStartTime < 1000 * 8 || currentTime <= 1000) return;
        initSkipView();
        if (currentTime < gameData.firstLineStartTime - 1000) {
            // The tag starts as false in initSkipView, so the unboxing cast always finds a
            // Boolean. Once true, the bar is not shown again after being dismissed.
            if (skipView.getVisibility() != VISIBLE && !(boolean) skipView.getTag()) {
                skipView.setVisibility(VISIBLE);
                skipView.setTag(true);
            }
        } else if (skipView.getVisibility() == VISIBLE) {
            skipView.setTag(true);
            skipView.setVisibility(GONE);
        }
    }
}
