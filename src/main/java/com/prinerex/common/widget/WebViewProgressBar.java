/*
 * Draws a thin web-page loading bar as a gradient from transparent to a colour, whose right edge
 * is advanced one step per animation frame by ProgressAnimator. onProgressStarted restarts the
 * bar, which moves quickly to 70% of the width, then creeps to 95% and holds there.
 * onProgressCompleted runs it 20 pixels per frame past the full width, after which onDraw no
 * longer paints it. The stage limits are computed from the width on the first step and cleared on
 * configuration change.
 */
package com.prinerex.common.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.garletix.qsbase.common.log.L;

/**
 * 网页内部进度条
 */
public class WebViewProgressBar extends View {

    public GradientDrawable drawable;
    /**
     * Right edge of the painted bar in pixels; 0 hides it.
     */
    public int right;
    public ProgressAnimator runnable;

    public WebViewProgressBar(Context context) {
        super(context);
        init();
    }

    public WebViewProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setColors(new int[]{0x00ffffff, 0xffdc4335});
        // Radii are given as x,y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the leading right edge is rounded.
        drawable.setCornerRadii(new float[]{0, 0, density, density, density, density, 0, 0});
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        runnable = new ProgressAnimator();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The width may change with the configuration, so the stage limits are cleared and
        // recomputed on the next step.
        runnable.reset();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is painted once right passes the width, which hides the bar after completion.
        if (right > 0 && right <= getWidth()) {
            drawable.setBounds(0, 0, right, getHeight());
            drawable.draw(canvas);
        }
    }

    public void onProgressStarted() {
        L.i("OpenClassProgressBar", "onProgressStarted.....");
        runnable.start();
    }

    public void onProgressCompleted() {
        L.i("OpenClassProgressBar", "onProgressCompleted...............");
        runnable.complete();
    }

    public void setColor(@ColorInt int color) {
        // The start of the gradient stays transparent; only the end colour changes.
        drawable.setColors(new int[]{0x00ffffff, color});
    }

    public class ProgressAnimator implements Runnable {

        /**
         * loading is true between start and complete; active stays true from start until run finds
         * the bar past the full width.
         */
        public boolean loading;
        public boolean active;
        public int stage1End;
        public int stage2End;

        public void start() {
            // Removing pending callbacks first keeps two frame loops from running at once.
            removeCallbacks(this);
            right = 0;
            loading = true;
            active = true;
            post(this);
        }

        public void complete() {
            removeCallbacks(this);
            loading = false;
            post(this);
        }

        public void reset() {
            right = 0;
            stage1End = 0;
            stage2End = 0;
            // An active loop redraws on its own; otherwise one invalidate clears the bar.
            if (!active) {
                invalidate();
            }
        }

        @Override
        public void run() {
            // Without a width, run returns without reposting, so the bar stays still until start
            // or complete posts it again.
            if (stage1End == 0) {
                if (getWidth() <= 0) {
                    return;
                }
                // For a width of 1000, stage 1 ends at 700 and stage 2 at 950.
                stage1End = (int) (getWidth() * 0.7f);
                stage2End = (int) (getWidth() * 0.95f);
            }
            if (loading) {
                if (right <= stage1End) {
                    right += 5;
                    invalidate();
                    postOnAnimation(this);
                } else if (right <= stage2End) {
                    right += 1;
                    invalidate();
                    postOnAnimation(this);
                }
            } else {
                // The final step pushes right past the width and stops reposting; the else branch
                // runs only if run is entered with right already past the width.
                if (right <= getWidth()) {
                    right += 20;
                    invalidate();
                    if (right <= getWidth()) {
                        postOnAnimation(this);
                    }
                } else {
                    active = false;
                    invalidate();
                }
            }
        }
    }
}
