/*
 * Shows a timed ink-plate bonus round as an overlay: show() fills the score and blood bars, then
 * runs an opening animation in which a mask flips in and the plate, bars and tip slide into place.
 * When that animation ends, or when the first-run tips overlay is dismissed, whichever comes
 * later, plate rotation is enabled and a one-second countdown runs on the view's message queue.
 * Each scroll of the plate reports a reward to the calculator, and updateBlood and updateScore
 * push new totals back into the bars. When the countdown reaches zero, a closing animation slides
 * everything out, reports a final reward and hides the view, which also stops the countdown.
 */
package com.prinerex.common.widget.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.model.AppConfig;
import com.garletix.qsbase.common.log.L;

import app.bitmap.GameCalculator;

public class GameInkPlateView extends FrameLayout {
    public String                     TAG = "ChallengeInkPlateViewNew";
    /**
     * Receives rewards from onScrollOnce and from the end of the closing animation; while it is
     * null, no reward is reported.
     */
    public                                  GameCalculator            calculator;
    public                                  CountDownRunnable         timeDownRunnable;
    public TextView                   tv_count_down;
    public GameInkPlate cip_plate;
    public View                       iv_plate_tips;
    public GameInkPlateMaskView       cip_mask;
    public View                       vg_content;
    public GameScoreProgressViewNoStar cspv_score;
    public GameBloodProgressView      cbpv_blood;
    public View                       iv_tips;
    public TextView                   tv_tips;
    /**
     * Plays the flip and then the content animation. Its isStarted() is checked so the countdown
     * is not started while it still runs.
     */
    public                                  AnimatorSet               animatorOpen;
    public                                  ValueAnimator             animatorClose;

    public GameInkPlateView(Context context) {
        super(context);
        init();
    }

    public GameInkPlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameInkPlateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View contentView = FrameLayout.inflate(getContext(), R.layout.view_game_ink_plate_content, this);
        tv_count_down = (TextView) contentView.findViewById(R.id.tv_count_down);
        cip_plate = (GameInkPlate) contentView.findViewById(R.id.cip_plate);
        iv_plate_tips = contentView.findViewById(R.id.iv_plate_tips);
        cip_mask = (GameInkPlateMaskView) contentView.findViewById(R.id.cip_mask);
        vg_content = contentView.findViewById(R.id.vg_content);
        cspv_score = (GameScoreProgressViewNoStar) contentView.findViewById(R.id.cspv_score);
        cbpv_blood = (GameBloodProgressView) contentView.findViewById(R.id.cbpv_blood);
        iv_tips = contentView.findViewById(R.id.iv_tips);
        tv_tips = (TextView) contentView.findViewById(R.id.tv_tips);

        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/typeface_challenge_0.otf");
        tv_count_down.setTypeface(typeface);

        cip_plate.bindView(this);

        initAnimator();

        timeDownRunnable = new CountDownRunnable();

        // The tips overlay is shown only while the stored flag is false. The flag is set and
        // committed first, so later instances reading the same config skip the tips.
        boolean isShowTips = AppConfig.getInstance().isShowChallengeInkTips;
        if (!isShowTips) {
            AppConfig.getInstance().isShowChallengeInkTips = true;
            AppConfig.getInstance().commit();

            iv_plate_tips.setVisibility(VISIBLE);
            iv_plate_tips.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(GONE);
                    // If the opening animation is still running, its end listener starts the
                    // countdown instead, because by then the tips are gone.
                    if (!animatorOpen.isStarted()) {
                        startTimeDown();
                    }
                }
            });
        } else {
            iv_plate_tips.setVisibility(GONE);
        }
    }


    private void initAnimator() {
        // For the first second, the mask reveals itself from the start location set in show()
        // while the content stays hidden.
        ValueAnimator flipAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
        flipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float flipSection = (float) animation.getAnimatedValue();//0-1
                cip_mask.setProgress(flipSection);
            }
        });
        flipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                cip_mask.setVisibility(VISIBLE);
                cip_mask.setAlpha(1);
                // INVISIBLE rather than GONE keeps the children laid out, so the widths used for
                // the translations below stay valid. Alpha is reset because the closing animation
                // leaves it at 0.
                vg_content.setVisibility(INVISIBLE);
                vg_content.setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                vg_content.setVisibility(VISIBLE);
            }
        });

        ValueAnimator contentAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
        contentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();// 0~1

                // alpha runs from 1 to 0 over the first half and goes negative after it. At
                // fraction 0.25 it is 0.5, so the mask is half faded and the tip sits half its
                // width to the right. From fraction 0.5 on, both are held at their final values.
                float alpha = 1 - (2 * fraction);
                if (alpha >= 0 && alpha <= 1) {
                    cip_mask.setAlpha(alpha);
                    iv_tips.setTranslationX(iv_tips.getWidth() * alpha);
                } else {
                    iv_tips.setTranslationX(0);
                    cip_mask.setAlpha(0);
                }

                // The plate makes one full turn while the score bar slides in from its own width
                // to the right and the blood bar from its own width to the left.
                cip_plate.setRotation(360 * fraction);
                cspv_score.setTranslationX(cspv_score.getWidth() * (1 - fraction));
                cbpv_blood.setTranslationX(cbpv_blood.getWidth() * (fraction - 1));
            }
        });
        contentAnimator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also fires after cancel(), and show() cancels a running open before
            // restarting it. This flag keeps the cancelled run from starting the countdown.
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {
                canceled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                cip_mask.setVisibility(GONE);
                cip_plate.setRotation(0);
                // The countdown starts here only once the tips overlay is gone; otherwise the tips
                // click starts it.
                if (!canceled && iv_plate_tips.getVisibility() != VISIBLE) {
                    startTimeDown();
                }
            }
        });

        animatorOpen = new AnimatorSet();
        animatorOpen.playSequentially(flipAnimator, contentAnimator);

        // The 700 ms exit slides the tip left during the first half only, moves the score bar
        // right and the blood bar left by their full widths, and fades the content to transparent.
        animatorClose = ValueAnimator.ofFloat(0, 1).setDuration(700);
        animatorClose.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();// 0~1
                float alpha = -2 * fraction;
                // Past fraction 0.5 this check fails, so the tip keeps its last offset, close to
                // minus its width.
                if (alpha < 0 && alpha > -1) {
                    iv_tips.setTranslationX(iv_tips.getWidth() * alpha);
                }
                cspv_score.setTranslationX(cspv_score.getWidth() * fraction);
                cbpv_blood.setTranslationX(cbpv_blood.getWidth() * -fraction);
                vg_content.setAlpha(1 - fraction);
            }
        });
        animatorClose.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (calculator != null) {
                    // Passes true here, whereas onScrollOnce passes false.
                    calculator.addInkPlateReward(true);
                }
                // Hiding goes through the override below, which also stops the countdown.
                setVisibility(GONE);
            }
        });
    }

    /**
     * Reached from the content animation's end or from the tips click. Plate rotation is enabled
     * only now, after show() disabled it.
     */
    private void startTimeDown() {
        cip_plate.setRotateEnable(true);
        GameSoundPool.getInstance().play(GameSoundPool.Music.CHALLENGE_INK_PLATE_ROTATE);
        timeDownRunnable.start();
    }

    /**
     * Counts time2 down in milliseconds, 1000 per tick, on the view's queue. running guards
     * against posting the same runnable twice.
     */
    public class CountDownRunnable implements Runnable {
        public int     time2;
        public boolean running;

        public void setDuration2(int time) {
            this.time2 = time;
        }

        public void start() {
            // Does nothing once time2 has reached zero or while already running, so resume() after
            // the round has ended does not restart it.
            if (!running && time2 > 0) {
                running = true;
                // Posted with no delay, so the first tick subtracts a second at once. With 5000,
                // the display goes 5 (set by show), 4, 3, 2, 1, 0, and the close starts about four
                // seconds after start().
                post(this);
            }
        }

        @Override
        public void run() {
            time2 -= 1000;
            // Integer division truncates, so 3500 remaining shows 3.
            tv_count_down.setText(String.valueOf(time2 / 1000));

            if (time2 <= 0) {
                running = false;
                animatorClose.start();
            } else {
                postDelayed(this, 1000);
            }
        }

        public void stop() {
            running = false;
            // time2 is kept, so a later start() continues from the remaining time.
            removeCallbacks(this);
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public boolean isTipsViewShowing() {
        return iv_plate_tips.getVisibility() == VISIBLE;
    }

    public void onScrollOnce() {
        if (L.isEnable()) L.i(TAG, "onScrollOnce.........");
        GameSoundPool.getInstance().play(GameSoundPool.Music.CHALLENGE_ON_BLOOD_ADDED);
        if (calculator != null) {
            calculator.addInkPlateReward(false);
        }
    }

    public void pause() {
        GameSoundPool.getInstance().pause();
        timeDownRunnable.stop();
    }

    public void resume() {
        GameSoundPool.getInstance().resume();
        // While the open animation runs or the tips are visible, those paths start the countdown
        // instead.
        if (!animatorOpen.isStarted() && !isTipsViewShowing()) {
            timeDownRunnable.start();
        }
    }

    public void setCalculator(GameCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any hide, including the one at the end of the closing animation, stops the countdown.
        if (visibility != VISIBLE) {
            timeDownRunnable.stop();
        }
    }

    /**
     * time is in milliseconds. location needs at least three entries, which are handed to the mask
     * as its start location.
     */
    public void show(int time, int oldScore, int allScore, int oldBlood, int allBlood, int[] location) {
        setVisibility(VISIBLE);

        // Must be set before the opening animation ends, because the countdown starts from this
        // value at that point.
        timeDownRunnable.setDuration2(time);

        cspv_score.setMaxScore(allScore);
        cspv_score.setScore(oldScore);

        cbpv_blood.setMax(allBlood);
        cbpv_blood.setProgress(oldBlood);

        tv_count_down.setText(String.valueOf(time / 1000));

        // The plate cannot be rotated until the countdown begins.
        cip_plate.setRotateEnable(false);

        cip_mask.setStartLocation(location[0], location[1], location[2]);

        // Cancelling first makes a repeated show() restart the opening from the beginning, and the
        // cancelled run's end listener does not start the countdown.
        animatorOpen.cancel();
        animatorOpen.start();
        // The tip text depends on whether blood is already at its maximum.
        tv_tips.setText(getResources().getString(oldBlood == allBlood ? R.string.scroll_goon_get_more_score : R.string.fast_scroll_get_blood));

        GameSoundPool.getInstance().play(GameSoundPool.Music.CHALLENGE_INK_PLATE_OPEN);
    }

    public void updateBlood(int lastBlood, int newBloodTotal) {
        if (L.isEnable()) L.i(TAG, "updateBlood...." + lastBlood + ", " + newBloodTotal);
        cbpv_blood.setProgress(newBloodTotal);

        // Once blood reaches the bar's maximum, the tip switches to the same text show() uses for
        // full blood.
        if (newBloodTotal == cbpv_blood.getMax()) {
            tv_tips.setText(getResources().getString(R.string.scroll_goon_get_more_score));
        }
        // The second argument is 0 here and 1 in updateScore.
        cip_plate.displayNumAddAnim(lastBlood, 0);
    }

    public void updateScore(int lastScore, int newScoreTotal) {
        if (L.isEnable()) L.i(TAG, "updateScore...." + lastScore + ", " + newScoreTotal);
        cspv_score.setScore(newScoreTotal);
        cip_plate.displayNumAddAnim(lastScore, 1);
    }
}
