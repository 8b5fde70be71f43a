/*
 * Runs a timed writing challenge on screen. setData numbers every stroke line and hands the data
 * to the top bar, the guide view and the score calculator. start() then creates the music player,
 * whose progress drives the calculator. The calculator reports strokes, scores, blood, ink-plate
 * events and game end back through the callback methods, which store values in reusable Runnable
 * objects and post them so view updates run on the UI thread. The pause, fail and demo-over
 * overlays and the ink plate are inflated lazily from ViewStubs, and the current dialog state is
 * read back only from the overlays' visibility. setData must run before start, because playback
 * reads the music path and mark timing from that data.
 */
package com.prinerex.common.widget.copyTransform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.function.writingcopyfinish.ChallengeBookScoreShowActivity;
import com.prinerex.view.DemoPath;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.util.NotchHelper;
import app.challenge.ChallengeScoreCalculator;
import app.challenge.FastBitmapCache;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Sits between playback and scoring by implementing both the player listener and the calculator
 * callback, and also serves as click listener for the pause, ink and overlay buttons.
 */
public class ChallengeMainView extends FrameLayout implements CopyMediaPlayer.OnMusicPlaybackListener, OnCalculateCallback, View.OnClickListener {
    /**
     * Session settings; isDemoType() on it picks between the demo flow, which has no goals view,
     * and the ranked challenge flow.
     */
    public CopyData mCopyData;
    public ChallengeCalculator calculator;

    /**
     * Stroke timing data; setData writes markSize, markDuration, markTotalSize and the per-line
     * indexes into it.
     */
    public CopyTransformData mData;
    public CopyMediaPlayer mediaPlayer;
    /**
     * Latest playback position in milliseconds, used to work out the progress percentage on the
     * fail overlay.
     */
    public int currentTimeMillis;
    /**
     * Start time of the first line of the first word; checkSkipView and the skip button use it to
     * offer a jump over a long intro.
     */
    public int firstLineStartTime;
    public String TAG = "ChallengeMainView";
    /**
     * Loaded on the first blood decrease and reused afterwards.
     */
    public Animation shockAnim;
    /**
     * Inflated only when logging is open; otherwise it stays null.
     */
    public TextView debugTextView;

    public View vg_content;
    /**
     * Each of these Runnables is created once in init and reused. Each update method overwrites
     * the fields and posts the same instance, so if several updates arrive before a run, every
     * queued run shows the latest values.
     */
    public UpdateTopViewRunnable updateTopViewRunnable;
    public UpdateProgressRunnable progressRunnable;
    public UpdateGoalsRunnable updateGoalsRunnable;
    public InkPlateShowRunnable inkPlateShowRunnable;
    public ChallengeInkIcon ink_icon;
    /**
     * Skip-intro container found lazily in the top view. Its tag holds a Boolean that becomes true
     * once the prompt has been shown or dismissed.
     */
    public View skipView;

    public ViewGroup goalsParentView;
    /**
     * These overlays start null and are inflated from their ViewStubs the first time showDialog
     * needs them.
     */
    public ViewGroup vg_demo_over;
    public ViewGroup vg_pause;
    public ChallengeFailedParent vg_challenge_fail;
    public View iv_pause;

    public ChallengeTopView challengeTopView;
    /**
     * Created in setData only for non-demo sessions, so it is null in demo mode.
     */
    public ChallengeRankingViewParent goalsView;
    public ChallengeGuideSurfaceView guideView;
    public DemoPath demoPathView;
    /**
     * Null until getInkPlateView inflates it on the first ink-plate show.
     */
    public ChallengeInkPlateViewParent inkPlateView;
    public UpdateBloodRunnable updateBloodRunnable;
    public ChallengeCallbackRunnable callbackRunnable;
    public UpdateScoreRunnable updateScoreRunnable;

    public ChallengeMainView(@NonNull Context context) {
        super(context);
        init();
    }

    public ChallengeMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChallengeMainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        progressRunnable = new UpdateProgressRunnable();
        updateTopViewRunnable = new UpdateTopViewRunnable();
        inkPlateShowRunnable = new InkPlateShowRunnable();
        updateBloodRunnable = new UpdateBloodRunnable();
        callbackRunnable = new ChallengeCallbackRunnable();
        updateScoreRunnable = new UpdateScoreRunnable();
        updateGoalsRunnable = new UpdateGoalsRunnable();
        // Inflates the main layout into this FrameLayout and collects the child views used
        // throughout the class.
        View parent = inflate(getContext(), R.layout.view_copy_challenge_main, this);
        vg_content = parent.findViewById(R.id.vg_content);
        challengeTopView = parent.findViewById(R.id.challenge_top_view);
        demoPathView = parent.findViewById(R.id.view_demo_path);
        guideView = parent.findViewById(R.id.challenge_guide_view);
        goalsParentView = parent.findViewById(R.id.vg_goals_container);
        iv_pause = parent.findViewById(R.id.iv_pause);
        ink_icon = parent.findViewById(R.id.ink_icon);
        iv_pause.setOnClickListener(this);
        ink_icon.setOnClickListener(this);
        demoPathView.setAutoSaveBiHuapic(false);
        // On screens with a notch, pushes the function bar down by 30dp, for example 90 px at
        // density 3.
        if (NotchHelper.hasNotchInScreen()) {
            View vg_function = parent.findViewById(R.id.vg_function);
            ViewGroup.LayoutParams layoutParams = vg_function.getLayoutParams();
            if (layoutParams instanceof MarginLayoutParams) {
                ((MarginLayoutParams) layoutParams).topMargin = (int) (30 * getResources().getDisplayMetrics().density);
            }
        }
        // The debug text view exists only when logging is open.
        if (QsHelper.isLogOpen()) {
            ViewStub viewStub = parent.findViewById(R.id.vs_challenge_debug);
            debugTextView = (TextView) viewStub.inflate();
        }
        // Challenge sound effects are preloaded here, when the view is built, before any challenge
        // event plays one.
        CopySoundPool.getInstance().preloadChallengeSounds();
    }

    /**
     * Returns the score last handed to the top-view runnable; the demo-over screen shows it as the
     * total.
     */
    private static int getScore(UpdateTopViewRunnable runnable) {
        return runnable.score;
    }


    /**
     * Does nothing when either argument is null, leaving earlier data in place. Otherwise it
     * derives mark sizing, numbers the lines and passes the data on. Each non-demo call adds a new
     * goals view to the container.
     */
    public void setData(CopyTransformData transformData, CopyData copyData) {
        if (transformData == null || copyData == null) return;
        mData = transformData;
        mCopyData = copyData;
        // Mark size is 20dp in pixels, for example 40 at density 2.
        mData.markSize = 20 * getResources().getDisplayMetrics().density;
        if (mData.challengeTimeMillis > 0) {
            // With no explicit mark duration, one mark lasts one beat: 120 BPM gives 60000 / 120 =
            // 500 ms.
            if (mData.markDuration == 0 && mData.musicBPM > 0) {
                mData.markDuration = 60000 / mData.musicBPM;
            }
            // Track length in pixels is the number of marks in the challenge times the mark size,
            // for example 60000 ms × 40 / 500 ms = 4800.
            mData.markTotalSize = mData.challengeTimeMillis * mData.markSize / mData.markDuration;
        }
        // Sets the early-appearance time to 200 ms when it is unset or negative.
        if (mData.timeComeOutEarly <= 0) mData.timeComeOutEarly = 200;

        if (L.isEnable()) {
            L.i(TAG, "setData..... transformData:" + transformData.toString());
            L.i(TAG, "setData..... copyData:" + copyData.toString());
        }

        // Gives every line a running index across all words and a lineIndex within its own word.
        // With two lines in word 0 and three in word 1, index runs 0 to 4, while lineIndex runs
        // 0,1 and then 0,1,2.
        int count = 0;
        int size = transformData.wordList.size();
        for (int i = 0; i < size; i++) {
            CopyTransformData.ModelWord modelWord = transformData.wordList.get(i);
            modelWord.wordIndex = i;
            int lineSize = modelWord.lineList.size();
            for (int j = 0; j < lineSize; j++) {
                CopyTransformData.ModelLine modelLine = modelWord.lineList.get(j);
                modelLine.index = count;
                modelLine.lineIndex = j;
                count++;
            }
        }
        // Numbering happens first, so these receivers get lines that already carry their indexes.
        challengeTopView.setData(transformData, copyData);
        getCalculator().setData(transformData, copyData);
        guideView.setData(transformData, copyData);
        // Reads the first word without a check. firstLineStartTime is set only if that word has at
        // least one line; otherwise it keeps its previous value, which is 0 on a new view.
        CopyTransformData.ModelWord modelWord = mData.wordList.get(0);
        if (modelWord.lineList.size() > 0) {
            CopyTransformData.ModelLine modelLine = modelWord.lineList.get(0);
            firstLineStartTime = modelLine.startTime;
        }
        ink_icon.setChallengeType(mCopyData.challengeType);
        // Demo sessions hide the goals area and never create goalsView. Other sessions get a fresh
        // ranking view that fills the container.
        if (mCopyData.isDemoType()) {
            goalsParentView.setVisibility(INVISIBLE);
        } else {
            goalsView = new ChallengeGoalsRankingViewOld(getContext());
            goalsParentView.addView(goalsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 开始播放
     */
    public void start() {
        // Posting defers startPlaying to the view's message queue instead of running it inside the
        // caller.
        post(new Runnable() {
            @Override
            public void run() {
                startPlaying();
            }
        });
    }

    /**
     * Returns true when the back press was consumed, either by pausing or by an overlay that is
     * already showing.
     */
    public boolean onBackPressed() {
        return pause();
    }

    /**
     * 暂停
     */
    public boolean pause() {
        // A visible overlay swallows the press without changing state. Otherwise, playing music is
        // paused behind the pause overlay. If the ink plate is up instead, it is paused the same
        // way unless its tips view is showing; in that case the press is still consumed but
        // nothing changes. Returns false only when nothing is playing or showing.
        State state = getDialogShowState();
        if (state != State.STATE_NORMAL) {
            return true;
        } else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            showDialog(State.STATE_PAUSE);
            pauseMusic();
            return true;
        } else if (inkPlateView != null && inkPlateView.isShowing()) {
            if (!inkPlateView.isTipsViewShowing()) {
                showDialog(State.STATE_PAUSE);
                inkPlateView.pause();
            }
            return true;
        }
        return false;
    }

    /**
     * 恢复
     */
    public void resume() {

    }


    /**
     * 销毁
     */
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        guideView.release();
        challengeTopView.release();
        if (goalsView != null) goalsView.release();
        FastBitmapCache.clearCache();
        // The calculator comes from getCalculator, so one is created here if none existed yet.
        getCalculator().release();
    }

    @Override
    public void onTouchEvent(int action, float x, float y) {
        guideView.onTouchEvent(action, x, y);
    }

    @Override
    public void onMediaStart() {
        // The media callbacks post their work, so guide and scroll-animation changes run on the UI
        // thread whichever thread the player reports from.
        post(new Runnable() {
            @Override
            public void run() {
                guideView.resume();
                challengeTopView.startScrollAnim();
            }
        });
    }

    @Override
    public void onMediaStop() {
        post(new Runnable() {
            @Override
            public void run() {
                guideView.pause();
                challengeTopView.stopScrollAnim();
            }
        });
    }

    @Override
    public void onMediaResume() {
        post(new Runnable() {
            @Override
            public void run() {
                guideView.resume();
                challengeTopView.startScrollAnim();
            }
        });
    }

    @Override
    public void onMediaProgress(int timeMillis, boolean isTapScroll) {
        // Stores the position and feeds the calculator directly on the calling thread, without
        // posting; view changes come back later through the other callbacks.
        currentTimeMillis = timeMillis;
        getCalculator().updateTimeMillis(timeMillis, isTapScroll);
    }

    @Override
    public void onStrokeTranslate(int timeMillis, int[] index) {
        // Stroke progress goes to the reusable progress runnable, which posts the top-view, guide
        // and skip updates.
        progressRunnable.update(timeMillis, index);
    }


    @Override
    public void onScoreCallback(boolean callbackGameOver, int[] index, int max, int score, Bitmap imageBg, int combo, int keyPoint, int coin) {
        if (L.isEnable()) {
            L.i(TAG, "onScoreCallback..... index:" + Arrays.toString(index)
                    + ", score:" + score + ", maxCombo:" + combo + ", keyPoint:" + keyPoint);
        }
        // Posts the score and preview update first, then enters onGameEnd if the calculator flags
        // the end.
        updateTopViewRunnable.update(index, max, score, imageBg, combo, keyPoint, coin);
        if (callbackGameOver) onGameEnd();
    }

    @Override
    public void onGameEnd() {
        // Demo sessions always finish as over. Ranked sessions finish as over only when the goals
        // view reports success, and as failed otherwise; setData creates goalsView for every
        // non-demo session.
        if (mCopyData.isDemoType()) {
            callbackRunnable.postEventCode(ChallengeCallbackRunnable.EVENT_CHALLENGE_OVER);
        } else if (goalsView.isChallengeSuccess()) {
            callbackRunnable.postEventCode(ChallengeCallbackRunnable.EVENT_CHALLENGE_OVER);
        } else {
            callbackRunnable.postEventCode(ChallengeCallbackRunnable.EVENT_CHALLENGE_FAILED);
        }
    }

    @Override
    public void onBloodCallback(int blood, boolean isDecrease) {
        // The blood change is always shown. At zero or below the game ends: demo sessions go
        // through onGameEnd, which posts over, and others post failed directly.
        updateBloodRunnable.update(blood, isDecrease);
        if (blood <= 0) {
            if (mCopyData.isDemoType()) onGameEnd();
            else callbackRunnable.postEventCode(ChallengeCallbackRunnable.EVENT_CHALLENGE_FAILED);
        }
    }

    /**
     * 展示墨汁盘回调
     */
    @Override
    public void onInkPlateShow(int showDuration, int paramB, int paramC, int paramD, int paramE, int combo) {
        if (L.isEnable()) L.i(TAG, "onInkPlateShow..... showDuration:" + showDuration);
        // A zero or negative duration is ignored; otherwise the plate is shown from the UI thread.
        if (showDuration > 0) inkPlateShowRunnable.show(showDuration, paramB, paramC, paramD, paramE, combo);
    }

    /**
     * 墨汁发生变化回调
     */
    @Override
    public void onInkPlateBloodAdded(int paramA, int paramB, int paramC, boolean isGoOn) {
        // Passing false for isDecrease means blood gained from the ink plate never triggers the
        // shake animation.
        updateBloodRunnable.update(paramB, false);
        if (inkPlateView != null) inkPlateView.updateBlood(paramA, paramB);
        // When play should continue, clears any overlay and resumes the music.
        if (isGoOn) {
            showDialog(State.STATE_NORMAL);
            if (mediaPlayer != null) mediaPlayer.resume();
        }
    }

    /**
     * Trial-pen mode hides and disables the pause and ink buttons, and hides the blood bar and
     * goals view; startPlaying switches it off.
     */
    public void setTrialPenIng(boolean trialPenIng) {
        if (goalsView != null) goalsView.setVisibility(trialPenIng ? INVISIBLE : VISIBLE);
        ink_icon.setVisibility(trialPenIng ? INVISIBLE : VISIBLE);
        iv_pause.setVisibility(trialPenIng ? INVISIBLE : VISIBLE);
        challengeTopView.getBloodView().setVisibility(trialPenIng ? INVISIBLE : VISIBLE);
        iv_pause.setEnabled(!trialPenIng);
        ink_icon.setEnabled(!trialPenIng);
    }

    public void setRankingInfo(List<ModelBookCopyUserList.CopiesModel> rankInfos) {
        // Ranking data is dropped in demo mode and while no goals view exists.
        if (!mCopyData.isDemoType() && goalsView != null) {
            goalsView.setData(rankInfos);
        }
    }

    /**
     * Lazily creates the score calculator with this view and registers it as the score callback.
     * Within this class every use goes through this getter, so the callback is always set.
     */
    public ChallengeCalculator getCalculator() {
        if (calculator == null) {
            calculator = new ChallengeScoreCalculator(this);
            calculator.setScoreCallback(this);
        }
        return calculator;
    }


    private void startPlaying() {
        // The player is created only once per view, from mCopyData's music path, so setData must
        // already have run. Later calls clear overlays, wipe the calculator canvas, show the
        // controls and start playback.
        if (mediaPlayer == null) {
            mediaPlayer = new CopyMediaPlayer(new File(mCopyData.musicPath));
            mediaPlayer.setListener(this);
        }
        showDialog(State.STATE_NORMAL);
        getCalculator().clearCanvas(true);
        setTrialPenIng(false);
        mediaPlayer.start();
    }

    private void pauseMusic() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The pause button pauses and shows the pause overlay without checking the current
            // state, unlike pause().
            case R.id.iv_pause:
                pauseMusic();
                showDialog(State.STATE_PAUSE);
                break;
            // Ink requests go to the calculator instead of opening the plate directly.
            case R.id.ink_icon:
                getCalculator().showInkPlat();
                break;
            case R.id.iv_restart:
                onRestartInner(v);
                break;
            // Continue hides the overlays and resumes whatever was paused: the ink plate if it is
            // showing, else the music.
            case R.id.iv_goon:
                showDialog(State.STATE_NORMAL);
                if (inkPlateView != null && inkPlateView.isShowing()) {
                    inkPlateView.resume();
                } else if (mediaPlayer != null) {
                    mediaPlayer.resume();
                }
                break;
            // Exit finishes the foreground activity; this button only gets a listener outside
            // novice-guide mode.
            case R.id.iv_exit:
                Activity activity = QsHelper.getScreenHelper().currentActivity();
                if (activity != null) activity.finish();
                break;
        }
    }

    private void onRestartInner(View v) {
        // Overlays are cleared and all views reset before the player seeks back to the start.
        showDialog(State.STATE_NORMAL);
        resetAllView();
        if (mediaPlayer != null) mediaPlayer.seek(0);
    }

    private void resetAllView() {
        // Setting the skip tag back to false below lets the skip prompt appear again on the next
        // pass; a visible ink plate is removed with GONE.
        getCalculator().reset();
        challengeTopView.resetView();
        demoPathView.clear();
        if (!mCopyData.isDemoType() && goalsView != null) {
            goalsView.resetView();
        }
        guideView.resetView();
        ink_icon.resetView();
        if (skipView != null) {
            skipView.setTag(false);
        }
        if (inkPlateView != null && inkPlateView.isShowing()) inkPlateView.setVisibility(GONE);
    }

    private void showDemoOverView() {
        // Runs 800 ms after the end event. Stars light by count: a count of 2 lights star_0 and
        // star_1 and leaves star_2 as an outline.
        postDelayed(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                guideView.resetView();
                showDialog(State.STATE_DEMO_OVER);
                ImageView star_0 = vg_demo_over.findViewById(R.id.iv_star_0);
                ImageView star_1 = vg_demo_over.findViewById(R.id.iv_star_1);
                ImageView star_2 = vg_demo_over.findViewById(R.id.iv_star_2);
                TextView tv_total_score = vg_demo_over.findViewById(R.id.tv_total_score);
                TextView tv_total_combo = vg_demo_over.findViewById(R.id.tv_total_combo);
                int startCount = challengeTopView.getStarCount();
                setStar(star_2, startCount >= 3);
                setStar(star_1, startCount >= 2);
                setStar(star_0, startCount >= 1);

                // The total is the last score posted to the top-view runnable; the combo comes
                // from mCopyData.
                int total_score = getScore(updateTopViewRunnable);
                tv_total_score.setText(total_score + "分");
                tv_total_combo.setText("连击" + mCopyData.combo);
                // Closing the demo result finishes the foreground activity.
                vg_demo_over.findViewById(R.id.iv_demo_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QsHelper.getScreenHelper().currentActivity().finish();
                    }
                });
            }

            private void setStar(ImageView imageView, boolean isLight) {
                imageView.setImageResource(isLight ? R.mipmap.ic_star_yellow_full : R.mipmap.ic_star_yellow_stroke);
            }
        }, 800);
    }

    private void showChallengeOverView() {
        // After 1 s, saves the star count into mCopyData first so the copy_data entry carries it.
        // It then opens the score activity with both data objects in the bundle and finishes the
        // current activity.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mCopyData.startCount = challengeTopView.getStarCount();
                Bundle bundle = new Bundle();
                bundle.putSerializable("copy_transform_data", mData);
                bundle.putSerializable("copy_data", mCopyData);
                Activity activity = QsHelper.getScreenHelper().currentActivity();
                QsHelper.intent2Activity(ChallengeBookScoreShowActivity.class, bundle);
                activity.finish();
            }
        }, 1000);
    }


    public enum State {STATE_NORMAL, STATE_DEMO_OVER, STATE_PAUSE, STATE_FAIL}

    /**
     * Checks demo-over, then pause, then fail; if several were visible, the earlier one wins.
     */
    private State getDialogShowState() {
        if (vg_demo_over != null && vg_demo_over.getVisibility() == VISIBLE) {
            return State.STATE_DEMO_OVER;
        } else if (vg_pause != null && vg_pause.getVisibility() == VISIBLE) {
            return State.STATE_PAUSE;
        } else if (vg_challenge_fail != null && vg_challenge_fail.getVisibility() == VISIBLE) {
            return State.STATE_FAIL;
        }
        return State.STATE_NORMAL;
    }


    /**
     * Shows one overlay and hides the other two, while STATE_NORMAL hides all three. The first use
     * inflates the stub, which also makes it visible; later uses only toggle visibility.
     */
    private void showDialog(State state) {
        switch (state) {
            case STATE_DEMO_OVER:
                if (vg_demo_over == null) {
                    ViewStub viewStub = findViewById(R.id.vs_demo_over);
                    vg_demo_over = (ViewGroup) viewStub.inflate();
                } else vg_demo_over.setVisibility(VISIBLE);
                if (vg_pause != null) vg_pause.setVisibility(GONE);
                if (vg_challenge_fail != null) vg_challenge_fail.setVisibility(GONE);
                break;

            case STATE_PAUSE:
                // Pause-overlay listeners are attached once, at inflation. In novice-guide mode
                // the exit button is hidden and left without a listener.
                if (vg_pause == null) {
                    ViewStub viewStub = findViewById(R.id.vs_challenge_pause);
                    vg_pause = (ViewGroup) viewStub.inflate();
                    vg_pause.findViewById(R.id.iv_restart).setOnClickListener(this);
                    vg_pause.findViewById(R.id.iv_goon).setOnClickListener(this);
                    View iv_exit = vg_pause.findViewById(R.id.iv_exit);
                    if (mCopyData.isNoviceGuide) {
                        iv_exit.setVisibility(GONE);
                    } else {
                        iv_exit.setOnClickListener(this);
                    }
                } else vg_pause.setVisibility(VISIBLE);
                if (vg_demo_over != null) vg_demo_over.setVisibility(GONE);
                if (vg_challenge_fail != null) vg_challenge_fail.setVisibility(GONE);
                break;

            case STATE_FAIL:
                // Failure also records the star count and passes progress as a percentage: 30000
                // ms played of a 60000 ms challenge gives 50. A zero challenge time leaves it at
                // 0.
                mCopyData.startCount = challengeTopView.getStarCount();
                if (vg_challenge_fail == null) {
                    ViewStub viewStub = findViewById(R.id.vs_challenge_failed);
                    vg_challenge_fail = (ChallengeFailedParent) viewStub.inflate();
                } else vg_challenge_fail.setVisibility(VISIBLE);

                int process = 0;
                if (mData.challengeTimeMillis > 0)
                    process = currentTimeMillis * 100 / mData.challengeTimeMillis;
                vg_challenge_fail.setData(mCopyData, mData, process);

                if (vg_demo_over != null) vg_demo_over.setVisibility(GONE);
                if (vg_pause != null) vg_pause.setVisibility(GONE);
                break;

            case STATE_NORMAL:
                if (vg_demo_over != null) vg_demo_over.setVisibility(GONE);
                if (vg_pause != null) vg_pause.setVisibility(GONE);
                if (vg_challenge_fail != null) vg_challenge_fail.setVisibility(GONE);
                break;
        }
    }


    /**
     * Inflates the ink plate from its stub on the first call, with an explicit layout, and links
     * it to the same calculator.
     */
    private ChallengeInkPlateViewParent getInkPlateView() {
        if (inkPlateView == null) {
            ViewStub viewStub = findViewById(R.id.vs_ink_plate);
            viewStub.setLayoutResource(R.layout.view_copy_challenge_ink_plate);
            inkPlateView = (ChallengeInkPlateViewParent) viewStub.inflate();
            inkPlateView.setCalculator(getCalculator());
        }
        return inkPlateView;
    }

    private void checkSkipView(int timeMillis) {
        // Applies only when the first line starts at 8 s or later and playback is past two marks.
        // With markDuration 500 and the first line at 10000 ms, the prompt appears once between
        // 1000 and 9000 ms and is hidden after 9000. The Boolean tag stops it reappearing once
        // shown or dismissed, until resetAllView clears it.
        if (firstLineStartTime >= 8000 && timeMillis > mData.markDuration * 2) {
            initSkipView();
            if (timeMillis < firstLineStartTime - mData.markDuration * 2) {
                if (skipView.getVisibility() != VISIBLE && !(boolean) skipView.getTag()) {
                    skipView.setVisibility(VISIBLE);
                    skipView.setTag(true);
                }
            } else {
                if (skipView.getVisibility() == VISIBLE) {
                    skipView.setTag(true);
                    skipView.setVisibility(GONE);
                }
            }
        }
    }

    private void initSkipView() {
        // Looks up the skip views once and starts the tag at false, which checkSkipView relies on
        // when it casts the tag.
        if (skipView == null) {
            skipView = challengeTopView.findViewById(R.id.vg_skip);
            View tv_skip = challengeTopView.findViewById(R.id.tv_skip);
            View iv_skip = challengeTopView.findViewById(R.id.iv_skip);
            skipView.setTag(false);
            // The text button jumps playback to two marks before the first line, for example 10000
            // - 2 × 500 = 9000 ms; the icon below only dismisses the prompt.
            tv_skip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipView.setTag(true);
                    skipView.setVisibility(GONE);
                    if (mediaPlayer != null)
                        mediaPlayer.seek(firstLineStartTime - mData.markDuration * 2);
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

    public int getMusicDuration() {
        // Returns 0 until start() has created the player.
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 各种Runnable
    ///////////////////////////////////////////////////////////////////////////
    public class UpdateProgressRunnable implements Runnable {
        public int timeMillis;
        public int[] index;

        /**
         * Stores the latest stroke time and index and posts this runnable; on the UI thread it
         * updates the top view, the guide index and the skip prompt.
         */
        public void update(int timeMillis, int[] index) {
            this.timeMillis = timeMillis;
            this.index = index;
            post(this);
        }

        @Override
        public void run() {
            challengeTopView.update(timeMillis, index);
            guideView.setCurrentIndex(index);
            checkSkipView(timeMillis);
        }
    }

    /**
     * Posted through challengeTopView. run sets the score and preview, clears the guide animation
     * and shows keyPoint on the ink icon. In ranked mode it also updates the user's score, combo
     * and coin in the goals view.
     */
    public class UpdateTopViewRunnable implements Runnable {
        public int[] index;
        public Bitmap preview;
        public int score;
        public int maxCombo;
        public int coin;
        public int keyPoint;


        public void update(int[] index, int totalWeight, int score, Bitmap preview, int maxCombo, int keyPoint, int coin) {
            this.index = index;
            this.score = score;
            this.preview = preview;
            this.maxCombo = maxCombo;
            this.keyPoint = keyPoint;
            this.coin = coin;
            challengeTopView.post(this);
        }

        @Override
        public void run() {
            challengeTopView.setScore(score);
            challengeTopView.updatePreviewView(index, preview);
            guideView.clearGuideAnim();
            ink_icon.setInkCombo(keyPoint);
            if (!mCopyData.isDemoType() && goalsView != null) {
                goalsView.setCurrentUserScore(score, maxCombo);
                goalsView.setCurrentUserCoin(coin);
            }
        }
    }

    /**
     * run pushes the countdown values and per-goal counts to the goals view as they stand, and
     * does nothing while goalsView is null.
     */
    public class UpdateGoalsRunnable implements Runnable {
        public int countDownCurrent, countDownTotal;
        public SparseIntArray goalCounts;

        @Override
        public void run() {
            if (goalsView != null) {
                goalsView.setCountDownInLiveMode(countDownCurrent, countDownTotal);
                goalsView.updateGoalsInChallengeMode(goalCounts);
            }
        }
    }


    /**
     * Lighter score update: sets the top-view score and, in ranked mode, the goals-view score and
     * combo.
     */
    public class UpdateScoreRunnable implements Runnable {
        public int score;
        public int combo;

        @Override
        public void run() {
            challengeTopView.setScore(score);
            if (!mCopyData.isDemoType() && goalsView != null) {
                goalsView.setCurrentUserScore(score, combo);
            }
        }
    }

    public class UpdateBloodRunnable implements Runnable {
        public int blood;
        public boolean isDecrease;

        /**
         * Posted through challengeTopView. Only a decrease shakes vg_content, so gains update the
         * bar without the animation.
         */
        public void update(int blood, boolean isDecrease) {
            this.blood = blood;
            this.isDecrease = isDecrease;
            challengeTopView.post(this);
        }

        @Override
        public void run() {
            challengeTopView.setBlood(blood);
            if (isDecrease) {
                if (shockAnim == null) {
                    shockAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_challenge_shock);
                }
                vg_content.startAnimation(shockAnim);
            }
        }
    }


    /**
     * Carries the ink-plate parameters to the UI thread. run pauses the music, shows the combo on
     * the icon and opens the plate at the location the ink icon reports.
     */
    public class InkPlateShowRunnable implements Runnable {
        public int duration;
        public int value2;
        public int value3;
        public int value4;
        public int value5;
        public int combo;

        public void show(int showDuration, int value2, int value3, int value4, int value5, int combo) {
            this.duration = showDuration;
            this.value2 = value2;
            this.value3 = value3;
            this.value4 = value4;
            this.value5 = value5;
            this.combo = combo;
            post(this);
        }

        @Override
        public void run() {
            pauseMusic();
            ink_icon.setInkCombo(combo);
            int[] location = ink_icon.getLocation();
            ChallengeInkPlateViewParent inkPlateView = getInkPlateView();
            inkPlateView.show(duration, value2, value3, value4, value5, location);
        }
    }

    /**
     * Delivers end-of-game events on the UI thread. Code 0 pauses behind the pause overlay. Code 3
     * leads to the demo or ranked result screen. Code 4 shows the fail overlay, plays the failure
     * sound and uploads a failure event. Any other code does nothing.
     */
    public class ChallengeCallbackRunnable implements Runnable {
        static final int EVENT_CHALLENGE_FAILED = 4;
        static final int EVENT_CHALLENGE_OVER = 3;
        static final int EVENT_IGNORE = 0;
        public int eventCode;

        /**
         * If two codes are posted before either runs, only the latest survives and both queued
         * runs act on it.
         */
        public void postEventCode(int eventCode) {
            if (L.isEnable()) L.i(TAG, "postCallbackEventCode...........code:" + eventCode);
            this.eventCode = eventCode;
            post(this);
        }

        @Override
        public void run() {
            L.i(TAG, "CallbackRunnable....eventCode:" + eventCode);
            switch (eventCode) {
                case EVENT_IGNORE:
                    pauseMusic();
                    showDialog(State.STATE_PAUSE);
                    break;
                case EVENT_CHALLENGE_OVER:
                    pauseMusic();
                    guideView.resetView();
                    if (mCopyData.isDemoType()) {
                        showDemoOverView();
                    } else {
                        showChallengeOverView();
                    }
                    break;
                case EVENT_CHALLENGE_FAILED:
                    pauseMusic();
                    guideView.resetView();
                    showDialog(State.STATE_FAIL);
                    CopySoundPool.getInstance().play(CopySoundPool.Music.CHALLENGE_FAILED);
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.挑战失败);
                    break;
            }
        }
    }
}
