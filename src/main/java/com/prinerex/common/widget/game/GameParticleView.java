/*
 * Draws a burst of thirty soft round particles, plus an optional bitmap, that travel from a start
 * area to an end area while an outside caller feeds in progress. setAnimFromData and
 * setAnimEndData scatter each particle's start and end points at random inside a square of the
 * given size. update(ratio, isEnd) stores the shared progress, moves the bitmap's bounds and
 * invalidates. onDraw then has every particle recompute its box and alpha from that progress
 * before drawing. Particles are drawn only while isRunning is set, and update with isEnd clears
 * it.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.garletix.qsbase.common.log.L;

import java.util.Random;

public class GameParticleView extends View {
    /**
     * All particles share one oval radial-gradient drawable; onDraw re-bounds and redraws it for
     * each particle, so its bounds, radius and alpha afterwards belong to the last particle drawn.
     */
    public GradientDrawable drawable;
    public Interpolator     interpolator;

    public Random     random;
    public float      particleSize;
    public Particle[] particleArr;

    public float mStartX;
    public float mStartY;
    public int   mStartSize;

    public float mEndX;
    public float mEndY;
    public int   mEndSize;

    /**
     * Progress last passed to update. Every Particle reads it in update2, so all particles run on
     * one clock while each applies its own interpolator.
     */
    public float             lastRatio;
    public boolean           isRunning;
    public BitmapDrawable bitmapDrawable;

    public GameParticleView(Context context) {
        super(context);
        init();
    }

    public GameParticleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameParticleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // random must exist before the particles are built below, because each Particle
        // constructor draws from it.
        random = new Random();

        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        drawable.setColors(new int[]{0xFFFFC410, 0x00FFFFFF});
        drawable.setGradientRadius(2f * density);

        particleSize = 12f * density;
        interpolator = new DecelerateInterpolator(2);

        particleArr = new Particle[30];
        for (int i = 0; i < particleArr.length; i++) {
            particleArr[i] = new Particle();
        }
    }


    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isRunning) {
            if (bitmapDrawable != null) {
                bitmapDrawable.draw(canvas);
            }
            // Particles are advanced inside onDraw, so positions move only when the view redraws,
            // which update triggers through invalidate.
            for (Particle particle : particleArr) {
                particle.update2();
                drawable.setBounds(particle.left, particle.top, particle.right, particle.bottom);
                // The radius is 30% of the particle's width, replacing the fixed radius set in
                // init; a 12 px box gives a 3.6 px radius.
                drawable.setGradientRadius((particle.right - particle.left) * 0.3f);
                drawable.setAlpha(particle.alpha);
                drawable.draw(canvas);
            }
        }
    }

    public void setAnimEndData(float x, float y, int size, Bitmap bitmap) {
        L.i("ChallengeParticleView", "setAnimEndData...... position(" + x + ", " + y + "), size:" + size);
        // nextInt needs a positive bound, so a non-positive size falls back to 10 px; each end
        // point then lands in [x, x+size) by [y, y+size).
        if (size <= 0) size = 10;
        mEndX = x;
        mEndY = y;
        mEndSize = size;
        if (bitmap != null) {
            bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        } else {
            bitmapDrawable = null;
        }
        // Resets the shared progress so that particles drawn before the next update sit at their
        // start points.
        lastRatio = 0;

        for (Particle particle : particleArr) {
            particle.endX = x + random.nextInt(size);
            particle.endY = y + random.nextInt(size);
        }
    }

    public void setAnimFromData(float x, float y, int size) {
        L.i("ChallengeParticleView", "setAnimFromData...... position(" + x + ", " + y + "), size:" + size);
        if (size <= 0) size = 10;
        mStartX = x;
        mStartY = y;
        mStartSize = size;

        for (Particle particle : particleArr) {
            particle.startX = x + random.nextInt(size);
            particle.startY = y + random.nextInt(size);
        }
    }

    public void setParticleColor(@ColorInt int bgColor) {
        int[] intArr = {bgColor, 0x00FFFFFF};
        drawable.setColors(intArr);
    }

    /**
     * With isEnd the view stops drawing and drops the bitmap. Otherwise progress is stored and, if
     * a bitmap is set, its square bounds slide from the start point toward the end point along the
     * decelerating curve while the side grows from mStartSize to mEndSize; sizes 10 and 50 at an
     * interpolated 0.5 give a side of 30.
     */
    public void update(float ratio, boolean isEnd) {
        if (isEnd) {
            isRunning = false;
            bitmapDrawable = null;
            lastRatio = 0;
        } else {
            isRunning = true;
            lastRatio = ratio;
            if (bitmapDrawable != null) {
                float rt = interpolator.getInterpolation(ratio);
                float dScale = mEndSize - mStartSize;
                float size = mStartSize + dScale * rt;
                int left = (int) (mStartX + (mEndX - mStartX) * rt);
                int top = (int) (mStartY + (mEndY - mStartY) * rt);
                int right = (int) (mStartX + (mEndX - mStartX) * rt + size);
                int bottom = (int) (mStartY + (mEndY - mStartY) * rt + size);

                bitmapDrawable.setBounds(left, top, right, bottom);
            }
        }
        invalidate();
    }

    public class Particle {
        public int              left;
        public int              top;
        public int              right;
        public int              bottom;
        public int              alpha;
        public float            scale;
        public float            startX;
        public float            startY;
        public float            endX;
        public float            endY;
        public Interpolator     interpolator;

        public Particle() {
            // A decelerate factor between 0.01 and 3.01 gives each particle its own easing; the
            // small offset keeps the factor above zero.
            this.interpolator = new DecelerateInterpolator(random.nextFloat() * 3 + 0.01f);
            // Size multiplier in [0.2, 1.0), applied to particleSize.
            this.scale = random.nextFloat() * 0.8f + 0.2f;
        }

        /**
         * Centres a square of side particleSize*scale on the point interpolated from start to end
         * with this particle's own curve. Alpha fades linearly with the raw shared progress, so a
         * lastRatio of 0.5 gives 127.
         */
        public void update2() {
            float ratio = interpolator.getInterpolation(lastRatio);
            left = (int) (startX + (endX - startX) * ratio - particleSize * 0.5f * scale);
            top = (int) (startY + (endY - startY) * ratio - particleSize * 0.5f * scale);
            right = (int) (startX + (endX - startX) * ratio + particleSize * 0.5f * scale);
            bottom = (int) (startY + (endY - startY) * ratio + particleSize * 0.5f * scale);
            alpha = (int) (255f * (1f - lastRatio));
        }

        @Override public String toString() {
            return "ParticleItem{" + "startX=" + startX + ", startY=" + startY + ", endX=" + endX + ", endY=" + endY + ", scale=" + scale + '}';
        }
    }
}
