/*
 * A fixed-size health bar that stacks three images: a black base, a red fill clipped to the
 * current ratio, and a flashing low-health overlay. setProgress drives two Runnables posted on the
 * view's own message queue. LowPowerAnimation begins once the ratio falls to 40% or below and
 * invalidates every 50 ms, so each onDraw steps the overlay's alpha. ReduceAnimation plays on
 * every decrease, moving the fill from the old value to the new one over about 20 display frames
 * with lightning overlays. onDraw reads the flags and values that both Runnables write, and
 * release() stops both and drops them.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.prinerex.R;

public class GameBloodProgressView extends View {

    /**
     * max and mProgress both start at 10000, so a new bar draws full.
     */
    public int     max = 10000;
    public int     mProgress = 10000;
    public Drawable drawable0, drawable1, drawable2;
    public Rect     rect;
    public LowPowerAnimation lowPowerRunnable;
    public ReduceAnimation   reduceRunnable;
    /**
     * Shared with LowPowerAnimation: it sets these when flashing starts, and onDraw then changes
     * alpha and growUp on every draw.
     */
    public boolean isLowBlood, growUp;
    public int     alpha;

    public GameBloodProgressView(Context context) {
        super(context);
        init();
    }

    public GameBloodProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameBloodProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        drawable0 = getResources().getDrawable(R.mipmap.ic_challenge_blood_black);
        drawable1 = getResources().getDrawable(R.mipmap.ic_challenge_blood_red);
        drawable2 = getResources().getDrawable(R.mipmap.ic_challenge_blood_low_power);
        // Bounds sit at the origin at each image's intrinsic size; onMeasure sizes the view to
        // drawable1, so the base and fill line up with the view.
        drawable0.setBounds(0, 0, drawable0.getIntrinsicWidth(), drawable0.getIntrinsicHeight());
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
        drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
        rect = new Rect();
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return mProgress;
    }

    public boolean isMaxProgress() {
        return mProgress == max;
    }

    @Override public void onDraw(Canvas canvas) {
        drawable0.draw(canvas);
        float ratio;
        // While a decrease is animating, the fill follows the animated value rather than
        // mProgress. The else branch multiplies by 1f because int division would turn 4000/10000
        // into 0.
        if (reduceRunnable != null && reduceRunnable.running) {
            ratio = reduceRunnable.getCurrentValue() / max;
            reduceRunnable.getFrameA().draw(canvas);
        } else {
            ratio = mProgress * 1f / max;
        }
        // Example: 4000 of 10000 on a 200 px wide view clips the red layer to 80 px.
        float drawWidth = ratio * getWidth();
        rect.set(0, 0, (int) drawWidth, getHeight());
        // save and restore keep the clip on the red layer only, so the lightning and flash
        // overlays are not cut.
        canvas.save();
        canvas.clipRect(rect);
        drawable1.draw(canvas);
        canvas.restore();
        // Frame B is drawn after the fill, so the lightning marker sits over the fill's edge.
        if (reduceRunnable != null && reduceRunnable.running) reduceRunnable.getFrameB().draw(canvas);

        // alpha goes back and forth in steps of 50, one step per draw: 0, 50, … 250, then 300 is
        // clamped to 255 and the direction flips; on the way down 5 becomes -45, which is clamped
        // to 0 and flips again.
        if (isLowBlood) {
            if (growUp) {
                alpha += 50;
                if (alpha > 255) {
                    growUp = false;
                    alpha = 255;
                }
            } else {
                alpha -= 50;
                if (alpha < 0) {
                    growUp = true;
                    alpha = 0;
                }
            }
            drawable2.setAlpha(alpha);
            drawable2.draw(canvas);
        }
    }

    /**
     * The parent's specs are ignored; the view is always exactly the intrinsic size of the red
     * image.
     */
    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int w;
        final int h;
        w = drawable1.getIntrinsicWidth();
        h = drawable1.getIntrinsicHeight();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Nulling both fields means a later setProgress builds fresh animation objects, and their
     * frame images are loaded again.
     */
    public void release() {
        if (lowPowerRunnable != null) {
            lowPowerRunnable.stop();
            lowPowerRunnable = null;
        }
        if (reduceRunnable != null) {
            reduceRunnable.stop();
            reduceRunnable = null;
        }
    }

    /**
     * A new max refills the bar. Low-blood state is cleared by removing the callback directly
     * instead of calling stop(), and postInvalidate redraws, which can also be requested off the
     * UI thread. Passing the current max changes nothing.
     */
    public void setMax(int max) {
        if (this.max != max) {
            this.max = max;
            mProgress = max;
            if (lowPowerRunnable != null) {
                isLowBlood = false;
                removeCallbacks(lowPowerRunnable);
            }
            if (reduceRunnable != null) reduceRunnable.stop();
            postInvalidate();
        }
    }

    /**
     * Setting the current value again is ignored, so neither animation restarts.
     */
    public void setProgress(int progress) {
        if (mProgress != progress) {
            int lastProgress = this.mProgress;
            this.mProgress = progress;
            float ratio = mProgress * 1f / max;
            // With max 10000, a progress of 4000 gives 0.4 and starts flashing, while 4001 stops
            // it; start() does nothing if flashing is already on.
            if (ratio <= 0.4f) {
                if (lowPowerRunnable == null) lowPowerRunnable = new LowPowerAnimation();
                lowPowerRunnable.start();
            } else {
                if (lowPowerRunnable != null) lowPowerRunnable.stop();
            }

            // A drop animates from the old value to the new one and redraws through the
            // animation's own invalidate. A rise cancels any running drop and redraws at once, so
            // the bar jumps to the new value.
            if (progress < lastProgress) {
                if (reduceRunnable == null) reduceRunnable = new ReduceAnimation();
                reduceRunnable.start(lastProgress, progress);
            } else {
                if (reduceRunnable != null) reduceRunnable.stop();
                invalidate();
            }
        }
    }

    /**
     * One instance is kept and reused for every later decrease until release().
     */
    public class ReduceAnimation implements Runnable {

        public int fromValue;      //起始的progress值
        public int toValue;        //最终的progress值
        public float currentValue; //当前的progress值
        public float progress;
        public boolean running;
        public int frameAIndex, frameBIndex;

        /**
         * Frames are loaded once, in the constructor, and cycled by index in run().
         */
        public Drawable[] lightningAFrames = new Drawable[6];//铺满整个血槽的闪电动画帧
        public Drawable[] lightningBFrames = new Drawable[4];//当前血量位置的闪电动画帧

        public ReduceAnimation() {
            lightningAFrames[0] = getResources().getDrawable(R.mipmap.ic_blood_lightning_a_0);
            lightningAFrames[1] = getResources().getDrawable(R.mipmap.ic_blood_lightning_a_1);
            lightningAFrames[2] = getResources().getDrawable(R.mipmap.ic_blood_lightning_a_2);
            lightningAFrames[3] = getResources().getDrawable(R.mipmap.ic_blood_lightning_a_3);
            lightningAFrames[4] = getResources().getDrawable(R.mipmap.ic_blood_lightning_a_4);
            lightningAFrames[5] = getResources().getDrawable(R.mipmap.ic_blood_lightning_a_5);
            lightningBFrames[0] = getResources().getDrawable(R.mipmap.ic_blood_lightning_b_0);
            lightningBFrames[1] = getResources().getDrawable(R.mipmap.ic_blood_lightning_b_1);
            lightningBFrames[2] = getResources().getDrawable(R.mipmap.ic_blood_lightning_b_2);
            lightningBFrames[3] = getResources().getDrawable(R.mipmap.ic_blood_lightning_b_3);
        }

        public Drawable getFrameA() {
            Drawable drawable = lightningAFrames[frameAIndex];
            // Frame A is stretched over the whole view.
            drawable.setBounds(0, 0, getWidth(), getHeight());
            return drawable;
        }

        /**
         * Frame B is centred horizontally on the current fill edge and vertically on the view. An
         * image 60 px tall on a 40 px view gives top 10, so its bounds run from -10 to 50.
         */
        public Drawable getFrameB() {
            Drawable drawable = lightningBFrames[frameBIndex];
            float halfWidth = drawable.getIntrinsicWidth() * 0.5f;
            int top = (int) ((drawable.getIntrinsicHeight() - getHeight()) * 0.5f);
            float centerX = currentValue / max * getWidth();
            drawable.setBounds((int) (centerX - halfWidth), -top, (int) (centerX + halfWidth), getHeight() + top);
            return drawable;
        }

        public void stop() {
            running = false;
            removeCallbacks(this);
        }

        @Override public void run() {
            // The step is 0.05 per frame, so a drop takes about 20 frames. The clamp makes the
            // last frame land exactly on toValue.
            progress += 0.05f;
            if (progress > 1) progress = 1;

            // Linear interpolation: from 8000 to 6000 at progress 0.25 gives 8000 - 2000 * 0.25 =
            // 7500.
            currentValue = fromValue - (fromValue - toValue) * progress;
            // The two frame sequences loop on their own cycles of 6 and 4 frames.
            if (++frameAIndex >= lightningAFrames.length) frameAIndex = 0;
            if (++frameBIndex >= lightningBFrames.length) frameBIndex = 0;

            // postOnAnimation runs the next step on the next display frame. Once it finishes,
            // running goes false and onDraw falls back to mProgress, which already holds toValue.
            if (progress < 1) {
                postOnAnimation(this);
            } else {
                running = false;
            }
            invalidate();
        }

        public float getCurrentValue() {
            return currentValue;
        }

        /**
         * removeCallbacks stops a drop that is still running before the new one is posted, so only
         * one chain of steps is ever queued.
         */
        public void start(int from, int to) {
            this.progress = 0;
            this.running = true;
            this.fromValue = from;
            this.toValue = to;
            removeCallbacks(this);
            post(this);
        }
    }

    /**
     * 小于等于40%时，血槽开始出现警报闪烁循环
     */
    public class LowPowerAnimation implements Runnable {

        public LowPowerAnimation() {
        }

        /**
         * Only the change into low health does anything. The first flash step waits 400 ms and
         * starts from alpha 0, fading in.
         */
        public void start() {
            if (!isLowBlood) {
                isLowBlood = true;
                growUp = true;
                alpha = 0;
                removeCallbacks(this);
                postDelayed(this, 400);
            }
        }

        /**
         * Only acts while flashing; the invalidate redraws once without the overlay.
         */
        public void stop() {
            if (isLowBlood) {
                isLowBlood = false;
                removeCallbacks(this);
                invalidate();
            }
        }

        /**
         * Reposts itself every 50 ms until stop() or setMax removes the callback.
         */
        @Override public void run() {
            invalidate();
            postDelayed(this, 50);
        }
    }
}
