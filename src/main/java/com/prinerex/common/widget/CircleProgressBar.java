/*
 * Draws a circular progress ring with a centred percentage label. For its first 200 animation
 * frames, InitRunnable shows a spinning arc that grows and shrinks. After that, ProgressRunnable
 * takes over and eases the ring toward mProgress. onDraw has the active runnable draw its arc into
 * rectF, then draws the text, which always shows mProgress rather than the animated value.
 * Progress set during the intro is kept and applied when the intro ends.
 */
package com.prinerex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * description ：圆环进度条
 */
public class CircleProgressBar extends View {
    public int   mProgress;
    public Paint paint;
    public Paint textPaint;
    public float strokeWidth;
    public RectF rectF;
    /**
     * Width of "0", used as the width of every character when centring the label.
     */
    public float charWidth;
    /**
     * Midpoint of the font's top and bottom relative to the baseline. Subtracting it from the
     * view's centre y puts the middle of the text at the centre.
     */
    public float baseline;
    public ProgressRunnable progressRunnable;
    public InitRunnable     initRunnable;

    public CircleProgressBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        strokeWidth = 3 * density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        rectF = new RectF();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(10 * density);
        textPaint.setColor(Color.WHITE);
        charWidth = textPaint.measureText("0");
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        baseline = (fontMetrics.bottom + fontMetrics.top) / 2;
        progressRunnable = new ProgressRunnable();
        initRunnable = new InitRunnable();
        initRunnable.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (initRunnable.isRunning()) {
            initRunnable.draw(canvas);
        } else {
            progressRunnable.draw(canvas);
        }
        String text = mProgress + "%";
        // Example: "75%" with a 6px charWidth starts 9px left of the centre.
        canvas.drawText(text, getWidth() / 2f - charWidth * text.length() / 2, getHeight() / 2f - baseline, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The ring is a square whose side is the smaller of the two spec sizes, anchored at the
        // top left. It is inset by half the stroke so the stroke is not clipped.
        int min = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        rectF.set(strokeWidth / 2, strokeWidth / 2, min - strokeWidth / 2, min - strokeWidth / 2);
    }

    /**
     * 0-100
     */
    public void setProgress(int progress) {
        if (this.mProgress != progress) {
            this.mProgress = progress;
            // While the intro runs, animateTo does nothing; InitRunnable picks up mProgress when
            // it finishes.
            progressRunnable.animateTo(mProgress);
        }
    }

    /**
     * Eases currentProgress from where it stands toward targetProgress, in at most 50 frames,
     * along a decelerating curve.
     */
    public class ProgressRunnable implements Runnable {
        public final Interpolator interpolator = new DecelerateInterpolator(2f);
        public          int       targetProgress;
        public float currentProgress;
        public float startProgress;
        public int   step;

        public void animateTo(int targetProgress) {
            if (!initRunnable.isRunning()) {
                // Drops any pending frame so two chains never run at once.
                removeCallbacks(this);
                startProgress = currentProgress;
                this.targetProgress = targetProgress;
                step = 0;
                post(this);
            }
        }

        @Override
        public void run() {
            // Steps only while currentProgress is more than 0.01 below the target and fewer than
            // 50 steps have run.
            if (step < 50 && (targetProgress - currentProgress) > 0.01f) {
                // DecelerateInterpolator with factor 2 gives 1 - (1 - t)^4. Going from 0 to 80,
                // step 25 gives t 0.5, ratio 0.9375 and progress 75.
                float ratio = interpolator.getInterpolation(++step * 1.0f / 50);
                float differ = targetProgress - startProgress;
                // The rise is at least 0.01 per frame so the value keeps moving, and the next
                // lines clamp it at the target.
                currentProgress = startProgress + (differ * ratio < 0.01f ? 0.01f : differ * ratio);
                if (currentProgress > targetProgress) {
                    currentProgress = targetProgress;
                }
                invalidate();
                postOnAnimation(this);
            }
        }

        public void draw(Canvas canvas) {
            // 100 percent maps to a full 360 degree arc, drawn clockwise from the bottom (90
            // degrees).
            float arcLength = currentProgress * 360.0f / 100.0f;
            canvas.drawArc(rectF, 90, arcLength, false, paint);
        }
    }

    /**
     * Intro spinner shown for 200 frames. Its sweep length rises and falls between 0 and 180
     * degrees, and its start angle turns once every 50 frames.
     */
    public class InitRunnable implements Runnable {
        public int     frameCount;
        public float   sweep;
        public float   arcLength;
        public float   sweepAngle;
        public boolean increasing = true;

        public boolean isRunning() {
            // frameCount reaches 200 in the 200th run; the next posted run sees false and starts
            // the progress animation.
            return frameCount < 200;
        }

        public void start() {
            frameCount = 0;
            sweep = 0;
            post(this);
        }

        @Override
        public void run() {
            if (isRunning()) {
                frameCount++;
                // sweep moves by 1 per frame and turns back at 50 and 0.
                if (sweep >= 50) {
                    increasing = false;
                } else if (sweep <= 0) {
                    increasing = true;
                }
                if (increasing) {
                    sweep += 1;
                } else {
                    sweep -= 1;
                }
                // Example: sweep 25 gives a 90 degree arc.
                arcLength = sweep / 50.0f * 180;
                sweepAngle = (frameCount % 50) * 1.0f / 50 * 360;
                postOnAnimation(this);
                invalidate();
            } else {
                progressRunnable.animateTo(mProgress);
            }
        }

        public void draw(Canvas canvas) {
            canvas.drawArc(rectF, sweepAngle + 90, arcLength, false, paint);
        }
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
