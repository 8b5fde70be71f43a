/*
 * Draws a health bar: a black base drawable, then a red drawable clipped to the fraction progress
 * / max of the view width. A drop in progress starts ReduceRunnable, which walks the displayed
 * value from the old to the new progress in steps of 0.05 per animation frame while cycling two
 * lightning frame sets, one stretched behind the red bar and one centred on its moving edge. At or
 * below 40% of max, LowPowerRunnable invalidates every 50 ms and onDraw ramps the alpha of a
 * low-power overlay up and down. isLowBlood, growUp and alpha are shared between that runnable and
 * onDraw; release stops both runnables.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.prinerex.R;

public class ChallengeBloodProgressView extends View {
    public Drawable blackDrawable;
    public Drawable redDrawable;
    public Drawable lowPowerDrawable;
    /**
     * Both start at 10000, so a new view shows a full bar.
     */
    public int      max   = 10000;
    public int      mProgress = 10000;
    /**
     * Reused on every draw as the clip for the red bar.
     */
    public Rect     rect;
    public ReduceRunnable reduceRunnable;
    public boolean isLowBlood;
    /**
     * Direction of the flash ramp: true raises alpha, false lowers it.
     */
    public boolean growUp;
    public int alpha;
    public LowPowerRunnable lowPowerRunnable;

    public ChallengeBloodProgressView(Context context) {
        super(context);
        init();
    }

    public ChallengeBloodProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChallengeBloodProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        blackDrawable = getResources().getDrawable(R.mipmap.ic_challenge_blood_black);
        redDrawable = getResources().getDrawable(R.mipmap.ic_challenge_blood_red);
        lowPowerDrawable = getResources().getDrawable(R.mipmap.ic_challenge_blood_low_power);

        // Bounds are fixed at each drawable's intrinsic size from the top-left corner; onMeasure
        // sizes the view to the red one.
        blackDrawable.setBounds(0, 0, blackDrawable.getIntrinsicWidth(), blackDrawable.getIntrinsicHeight());
        redDrawable.setBounds(0, 0, redDrawable.getIntrinsicWidth(), redDrawable.getIntrinsicHeight());
        lowPowerDrawable.setBounds(0, 0, lowPowerDrawable.getIntrinsicWidth(), lowPowerDrawable.getIntrinsicHeight());

        rect = new Rect();
    }


    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = redDrawable.getIntrinsicWidth();
        int height = redDrawable.getIntrinsicHeight();
        // EXACTLY specs make the view the red drawable's intrinsic size whatever the parent
        // offers.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override public void onDraw(Canvas canvas) {
        blackDrawable.draw(canvas);
        float fraction = 0;
        if (reduceRunnable != null && reduceRunnable.isRunning()) {
            // currentValue is a float, so this division is already fractional.
            fraction = reduceRunnable.getCurrentValue() / max;
            // Lightning frame A is drawn before the red bar, so the bar covers it where they
            // overlap.
            reduceRunnable.getLightningFrameA().draw(canvas);
        } else {
            // The 1f keeps integer division from truncating: 4000 of 10000 gives 0.4, not 0.
            fraction = mProgress * 1f / max;
        }
        // Example: width 300 and fraction 0.4 give a 120-pixel red strip.
        int redWidth = (int) (fraction * getWidth());
        rect.set(0, 0, redWidth, getHeight());
        // save/restore confines the clip to the red drawable; the lightning and overlay below draw
        // unclipped.
        canvas.save();
        canvas.clipRect(rect);
        redDrawable.draw(canvas);
        canvas.restore();

        if (reduceRunnable != null && reduceRunnable.isRunning()) {
            reduceRunnable.getLightningFrameB().draw(canvas);
        }
        // flashing low-blood overlay: alpha oscillates between 0 and 255
        if (isLowBlood) {
            // Steps of 50 from 0: 50, 100 … 250, then 300 clamps to 255 and turns down; 205 … 5,
            // then -45 clamps to 0 and turns up. Each draw moves one step.
            if (growUp) {
                alpha += 50;
                if (alpha > 255) {
                    alpha = 255;
                    growUp = false;
                }
            } else {
                alpha -= 50;
                if (alpha < 0) {
                    alpha = 0;
                    growUp = true;
                }
            }
            lowPowerDrawable.setAlpha(alpha);
            lowPowerDrawable.draw(canvas);
        }

    }




    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // A new max refills the bar, drops the low-blood state and cancels both animations; the
        // same max does nothing.
        if (this.max != max) {
            this.max = max;
            this.mProgress = max;
            isLowBlood = false;
            // isLowBlood is cleared directly here, so the next startLowPowerFlash call passes its
            // check and restarts the flash.
            if (lowPowerRunnable != null) removeCallbacks(lowPowerRunnable);
            if (reduceRunnable != null) reduceRunnable.stop();
            postInvalidate();
        }
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        if (mProgress != progress) {
            int oldProgress = mProgress;
            mProgress = progress;
            // Float ratio; with max 10000 any progress of 4000 or less starts the flash, and
            // startLowPowerFlash ignores repeat calls while already flashing.
            if (mProgress * 1f / max <= 0.4f) {
                if (lowPowerRunnable == null) lowPowerRunnable = new LowPowerRunnable();
                lowPowerRunnable.startLowPowerFlash();
            } else {
                if (lowPowerRunnable != null) lowPowerRunnable.stopLowPowerFlash();
            }
            // Decreases animate from the old value; increases stop any running animation and show
            // the new value at once. Example: 5000 to 3000 animates, 3000 to 6000 jumps.
            if (progress < oldProgress) {
                if (reduceRunnable == null) reduceRunnable = new ReduceRunnable();
                reduceRunnable.start(oldProgress, progress);
            } else {
                if (reduceRunnable != null) {
                    reduceRunnable.stop();
                }
                invalidate();

            }

        }
    }

    public boolean isMaxProgress() {
        return mProgress == max;
    }

    public class ReduceRunnable implements Runnable {
        /**
         * Current indices into lightningA and lightningB; start does not reset them, so frames
         * keep cycling across animations.
         */
        public int   frameA;
        public int   frameB;
        /**
         * Animation position from 0 to 1.
         */
        public float progress;
        public int   fromValue;
        public int   toValue;
        public float currentValue;
        public boolean                   running;
        public Drawable[]                lightningA;
        public Drawable[]                lightningB;

        public boolean isRunning() {
            return running;
        }

        public ReduceRunnable() {
            lightningA = new Drawable[6];
            lightningA[0] = getResources().getDrawable(R.mipmap.ic_blood_lightning_a_0);
            lightningA[1] = getResources().getDrawable(R.mipmap.ic_blood_lightning_a_1);
            lightningA[2] = getResources().getDrawable(R.mipmap.ic_blood_lightning_a_2);
            lightningA[3] = getResources().getDrawable(R.mipmap.ic_blood_lightning_a_3);
            lightningA[4] = getResources().getDrawable(R.mipmap.ic_blood_lightning_a_4);
            lightningA[5] = getResources().getDrawable(R.mipmap.ic_blood_lightning_a_5);
            lightningB = new Drawable[4];
            lightningB[0] = getResources().getDrawable(R.mipmap.ic_blood_lightning_b_0);
            lightningB[1] = getResources().getDrawable(R.mipmap.ic_blood_lightning_b_1);
            lightningB[2] = getResources().getDrawable(R.mipmap.ic_blood_lightning_b_2);
            lightningB[3] = getResources().getDrawable(R.mipmap.ic_blood_lightning_b_3);
        }

        public Drawable getLightningFrameA() {
            Drawable drawable = this.lightningA[this.frameA];
            // Frame A is stretched over the whole view.
            drawable.setBounds(0, 0, getWidth(), getHeight());
            return drawable;
        }

        public Drawable getLightningFrameB() {
            Drawable drawable = this.lightningB[this.frameB];
            int width = drawable.getIntrinsicWidth();
            float widthHalf = (float) width * 0.5F;
            // Half the amount the frame is taller than the view, so it overhangs equally above and
            // below. Example: frame 30 wide and 60 tall, view 40 tall, currentValue 4000 of 10000
            // on a 300-wide view: x 120, bounds (105, -10, 135, 50).
            int heightAdd = (int) ((float) (drawable.getIntrinsicHeight() - getHeight()) * 0.5F);
            float x = this.currentValue / (float) ChallengeBloodProgressView.this.max * (float) ChallengeBloodProgressView.this.getWidth();
            drawable.setBounds((int) (x - widthHalf), -heightAdd, (int) (x + widthHalf), getHeight() + heightAdd);
            return drawable;
        }


        public void run() {
            // 0.05 per frame means about 20 frames from start to end.
            this.progress += 0.05F;
            if (this.progress > 1.0F) {
                this.progress = 1.0F;
            }

            // Linear interpolation: from 5000 to 3000, progress 0.05 gives 4900 and progress 1
            // gives exactly 3000.
            this.currentValue = (float) this.fromValue - (float) (this.fromValue - this.toValue) * this.progress;
            ++this.frameA;
            ++this.frameB;
            // Wraps each index; A cycles through 6 frames and B through 4.
            if (this.frameA >= this.lightningA.length) {
                this.frameA = 0;
            }

            if (this.frameB >= this.lightningB.length) {
                this.frameB = 0;
            }

            // Reposts for the next animation frame until progress reaches 1; the last run clears
            // running and still invalidates, so onDraw then switches back to mProgress.
            if (this.progress < 1.0F) {
                ChallengeBloodProgressView.this.postOnAnimation(this);
            } else {
                this.running = false;
            }

            ChallengeBloodProgressView.this.invalidate();
        }

        public float getCurrentValue() {
            return currentValue;
        }


        public void start(int from, int to) {
            this.progress = 0.0F;
            this.running = true;
            this.fromValue = from;
            this.toValue = to;
            // Removing any pending post first keeps a restart from running two chains at once.
            ChallengeBloodProgressView.this.removeCallbacks(this);
            ChallengeBloodProgressView.this.post(this);
        }


        public void stop() {
            this.running = false;
            // Once running is false, any later draw uses mProgress and skips the lightning frames.
            ChallengeBloodProgressView.this.removeCallbacks(this);
        }

    }

    public class LowPowerRunnable implements Runnable {
        public void startLowPowerFlash() {
            // Ignored while already flashing, so repeated low readings do not restart the ramp.
            if (!isLowBlood) {
                isLowBlood = true;
                growUp = true;
                alpha = 0;
                removeCallbacks(this);
                // First tick after 400 ms, then run reposts every 50 ms until removed.
                postDelayed(this, 400);
            }
        }

        public void stopLowPowerFlash() {
            if (isLowBlood) {
                isLowBlood = false;
                removeCallbacks(this);
                // Redraw so the overlay disappears, since onDraw only draws it while isLowBlood is
                // set.
                invalidate();
            }
        }

        @Override public void run() {
            invalidate();
            // Reposts itself indefinitely; only removeCallbacks in stopLowPowerFlash or setMax
            // ends the loop.
            postDelayed(this, 50);
        }
    }

    public void release() {
        if (lowPowerRunnable != null) {
            lowPowerRunnable.stopLowPowerFlash();
            // References are dropped; a later setProgress creates fresh runnables on demand.
            lowPowerRunnable = null;
        }
        if (reduceRunnable != null) {
            reduceRunnable.stop();
            reduceRunnable = null;
        }
    }
}
