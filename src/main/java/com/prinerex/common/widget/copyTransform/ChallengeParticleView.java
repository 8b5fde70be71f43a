/*
 * Draws a stardust effect: thirty particles, each a soft radial-gradient dot, fly from points
 * scattered in a start square to points scattered in an end square while fading out, optionally
 * with a bitmap that moves and resizes between the same two squares. setAnimFromData and
 * setAnimEndData pick each particle's random start and end points. update stores the progress
 * ratio in lastRatio, places the bitmap and invalidates. onDraw feeds lastRatio to each Particle's
 * updateBounds, so positions are recomputed only when a frame is drawn, and nothing shows until
 * update runs with reset false.
 */
package com.prinerex.common.widget.copyTransform;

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

/**
 * 星尘动效控件
 */
@SuppressWarnings("FieldCanBeLocal")
public class ChallengeParticleView extends View {
    /**
     * Base particle diameter in pixels, 12 dp; each particle multiplies it by its own scale.
     */
    public float               particleSize;
    public Particle[]          particleArr;
    public Random              random;
    /**
     * One drawable shared by all particles; onDraw re-bounds and re-fades it for each particle in
     * turn.
     */
    public GradientDrawable    drawable;
    public Interpolator        interpolator;
    public boolean             isRunning;
    /**
     * Progress from 0 to 1 last passed to update, read by every particle's updateBounds during
     * onDraw.
     */
    public float               lastRatio;
    public BitmapDrawable      bitmapDrawable;

    /**
     * End square of the bitmap, as top-left corner and side length in pixels.
     */
    public float mEndX;
    public float mEndY;
    public int   mEndSize;

    /**
     * Start square; update interpolates the bitmap bounds from this square to the end square.
     */
    public float mStartX;
    public float mStartY;
    public int   mStartSize;

    public ChallengeParticleView(Context context) {
        super(context);
        init();
    }

    public ChallengeParticleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChallengeParticleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * random must exist before the particles are built, because the Particle constructor draws its
     * interpolator factor and scale from it.
     */
    private void init() {
        float density = getResources().getDisplayMetrics().density;
        random = new Random();
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        drawable.setColors(new int[]{0xFFFFC410, 0x00FFFFFF});
        drawable.setGradientRadius(2 * density);
        // At density 2 this is 24 px, so with a particle scale of 0.2 to 1 a dot spans about 4.8
        // to 24 px.
        particleSize = density * 12;

        interpolator = new DecelerateInterpolator(2f);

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

            // Example: a particle 20 px wide gets a gradient radius of 6 px, so its color fades to
            // transparent within 6 px of its centre.
            for (Particle item : particleArr) {
                item.updateBounds();
                drawable.setBounds(item.left, item.top, item.right, item.bottom);
                int gradientRadius = item.right - item.left;
                drawable.setGradientRadius(gradientRadius * 0.3f);
                drawable.setAlpha(item.alpha);
                drawable.draw(canvas);
            }

        }
    }

    public void setAnimEndData(float x, float y, int size, Bitmap bitmap) {
        L.i("ChallengeParticleView", "setAnimEndData...... position(" + x + ", " + y + "), size:" + size);
        // random.nextInt needs a positive bound, so a non-positive size falls back to 10 px.
        if (size <= 0) size = 10;
        mEndX = x;
        mEndY = y;
        mEndSize = size;

        if (bitmap != null) {
            bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        } else {
            bitmapDrawable = null;
        }
        lastRatio = 0;
        for (Particle item : particleArr) {
            // Each end point lands in [x, x+size) by [y, y+size), so particles converge on
            // different spots of the target.
            item.endX = x + random.nextInt(size);
            item.endY = y + random.nextInt(size);
        }
    }

    public void setAnimFromData(float x, float y, int size) {
        L.i("ChallengeParticleView", "setAnimFromData...... position(" + x + ", " + y + "), size:" + size);
        if (size <= 0) size = 10;
        mStartX = x;
        mStartY = y;
        mStartSize = size;

        for (Particle item : particleArr) {
            // Start points are spread over the start square the same way.
            item.startX = x + random.nextInt(size);
            item.startY = y + random.nextInt(size);
        }
    }

    public void setStarColor(@ColorInt int color) {
        // The outer color is fully transparent, which gives each dot a soft edge.
        int[] colors = new int[]{color, 0x00FFFFFF};
        drawable.setColors(colors);
    }

    /**
     * reset true hides the effect and drops the bitmap. Example with a bitmap: start x 0, size
     * 100, end x 200, size 50, ratio 0.5 gives r 0.9375, left 187 and size 53.1, so right 240.
     */
    public void update(float ratio, boolean reset) {
        if (reset) {
            isRunning = false;
            bitmapDrawable = null;
            lastRatio = 0;
        } else {
            isRunning = true;
            lastRatio = ratio;
            if (bitmapDrawable != null) {
                float r = interpolator.getInterpolation(ratio);
                float size = mStartSize + (mEndSize - mStartSize) * r;
                bitmapDrawable.setBounds((int) (mStartX + (mEndX - mStartX) * r), (int) (mStartY + (mEndY - mStartY) * r), (int) (mStartX + (mEndX - mStartX) * r + size), (int) (mStartY + (mEndY - mStartY) * r + size));
            }
        }
        invalidate();
    }

    public class Particle {
        public float               startX;
        public float               startY;
        public float               endX;
        public float               endY;
        public Interpolator        interpolator;
        public int                 left;
        public int                 top;
        public int                 right;
        public int                 bottom;
        public int                 alpha;
        public float               scale;

        public Particle() {
            // Per-particle deceleration factor in [0.01, 3.01), so particles arrive at different
            // speeds.
            interpolator = new DecelerateInterpolator(random.nextFloat() * 3 + 0.01f);
            scale = 0.2f + random.nextFloat() * 0.8f;
        }

        /**
         * Centres the dot on the interpolated point with half-width particleSize/2 times scale.
         * Alpha follows the raw lastRatio, not the curve: ratio 0.5 gives alpha 127, ratio 1 gives
         * 0.
         */
        public void updateBounds() {
            float ratio = interpolator.getInterpolation(lastRatio);
            left = (int) (startX + (endX - startX) * ratio - particleSize * 0.5f * scale);
            top = (int) (startY + (endY - startY) * ratio - particleSize * 0.5f * scale);
            right = (int) (startX + (endX - startX) * ratio + particleSize * 0.5f * scale);
            bottom = (int) (startY + (endY - startY) * ratio + particleSize * 0.5f * scale);
            alpha = (int) ((1 - lastRatio) * 255);
        }

        @Override public String toString() {
            return "ParticleItem{" + "startX=" + startX +
                    ", startY=" + startY +
                    ", endX=" + endX +
                    ", endY=" + endY +
                    ", scale=" + scale +
                    '}';
        }
    }
}
