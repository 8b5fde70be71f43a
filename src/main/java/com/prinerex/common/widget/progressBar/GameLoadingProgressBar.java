/*
 * Draws a rounded horizontal progress bar: a grey track, a red fill, and a two-frame sprite riding
 * at the fill's leading edge. setProgress stores the integer target and passes it to
 * ProgressAnimator, which eases the drawn value runProgress toward it over at most 50 display
 * frames. onDraw turns runProgress into a fill length, treating 100 as the full track width.
 * FrameAnimator is started from init, switches the sprite frame every 250 ms and keeps reposting
 * itself. onMeasure sets the view's height to the sprite's height and fits the track inside it.
 */
package com.prinerex.common.widget.progressBar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.prinerex.R;
import com.garletix.qsbase.common.log.L;

public class GameLoadingProgressBar extends View {

    /**
     * This is the last requested target; the drawn value is runProgress, which lags behind it
     * while the animation runs.
     */
    public int progress;
    public Bitmap[] frameTextures;
    public RectF rectBG;
    public RectF rectFG;
    public ProgressAnimator progressRunnable;
    public float runProgress;
    public int frameIndex;
    /**
     * The track starts a quarter of the sprite's width in from the left. The other three quarters
     * are reserved on the right, so the sprite still fits at 100.
     */
    public float positionCorrect;
    public float progressHeight;
    public Paint paintBG;
    public Paint paintFG;

    public GameLoadingProgressBar(Context context) {
        super(context);
        init();
    }

    public GameLoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameLoadingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        positionCorrect = 1f / 4f;
        int[] frames = {R.mipmap.ic_game_loadint_frame_01, R.mipmap.ic_game_loadint_frame_02};
        frameTextures = new Bitmap[frames.length];
        for (int i = 0; i < frames.length; i++) {
            frameTextures[i] = BitmapFactory.decodeResource(getResources(), frames[i]);
        }
        float density = getResources().getDisplayMetrics().density;
        // The track is 6 dp tall and sits on the bottom edge of the view.
        progressHeight = 6 * density;

        paintBG = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBG.setColor(0xffd8d8d8);
        paintFG = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFG.setColor(getResources().getColor(R.color.font_red));

        rectBG = new RectF();
        rectFG = new RectF();

        // Not kept in a field: the runnable keeps itself alive by posting itself again every 250
        // ms.
        FrameAnimator runnable = new FrameAnimator();
        runnable.startAnimation();
        progressRunnable = new ProgressAnimator();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A corner radius of half the height gives the track fully rounded ends.
        canvas.drawRoundRect(rectBG, rectBG.height() * 0.5f, rectBG.height() * 0.5f, paintBG);
        // The fill grows from the track's left edge by width * runProgress / 100. For example, a
        // 360 px track at runProgress 25 gives a 90 px fill.
        rectFG.set(rectFG.left, rectFG.top, rectFG.left + rectBG.width() * runProgress / 100f, rectFG.bottom);
        canvas.drawRoundRect(rectFG, rectFG.height() * 0.5f, rectFG.height() * 0.5f, paintFG);
        // The sprite's x equals the fill length. Because the track is inset by a quarter of the
        // sprite, the end of the fill always lands a quarter of the way into the sprite.
        canvas.drawBitmap(frameTextures[frameIndex], rectBG.width() * runProgress / 100f, 0, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        Bitmap bitmap = frameTextures[0];
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        // Example: a 400 px width with a 40 px sprite puts the track from 10 to 370. At
        // runProgress 100 the sprite spans 360 to 400, ending flush with the view.
        rectBG.set(bitmapWidth * positionCorrect, bitmapHeight - progressHeight, widthSize - bitmapWidth * (1 - positionCorrect), bitmapHeight);
        // The fill starts at zero width; onDraw sets its right edge on every draw.
        rectFG.set(rectBG.left, rectBG.top, rectBG.left, rectBG.bottom);
        // The height is forced to the sprite bitmap's height whatever the parent asks for; the
        // width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(bitmapHeight, MeasureSpec.EXACTLY));
    }

    public void setProgress(int newProgress) {
        if (L.isEnable()) L.i("GameLoadingProgressBar", "setProgress...." + newProgress);
        // An unchanged value does not restart the easing. A lower value leaves the fill where it
        // is, because run only advances while the target is above runProgress.
        if (progress != newProgress) {
            progress = newProgress;
            progressRunnable.animateTo(progress);
        }
    }

    /**
     * duration counts animation frames, not milliseconds.
     */
    public class ProgressAnimator implements Runnable {
        public int duration = 50;
        public int elapsedFrames;
        public float startProgress;
        public int targetProgress;
        public Interpolator interpolator = new DecelerateInterpolator(2.0f);

        public void animateTo(int progress) {
            // Cancelling any pending step keeps a single chain running. Starting from the value
            // currently drawn lets a new target continue smoothly from mid-animation.
            removeCallbacks(this);
            startProgress = runProgress;
            targetProgress = progress;
            elapsedFrames = 0;
            post(this);
        }

        @Override
        public void run() {
            // Stops after 50 steps, or once runProgress is within 0.01 of the target.
            if (elapsedFrames < duration && targetProgress - runProgress > 0.01f) {
                elapsedFrames++;
                // The interpolator computes 1 - (1 - t)^4. For example, going from 0 to 100, step
                // 25 gives t = 0.5, a factor of 0.9375 and runProgress 93.75.
                float interpolatedRelativeAngle = interpolator.getInterpolation((float) elapsedFrames / (float) duration)
                        * (targetProgress - startProgress);
                // The offset from the start is at least 0.01, so the first step always moves the
                // bar.
                if (interpolatedRelativeAngle < 0.01f) {
                    interpolatedRelativeAngle = 0.01f;
                }
                runProgress = startProgress + interpolatedRelativeAngle;
                // Clamping keeps the float math from overshooting the integer target.
                if (runProgress > targetProgress) {
                    runProgress = targetProgress;
                }
                invalidate();
                // postOnAnimation schedules the next step for the next display frame.
                postOnAnimation(this);
            }
        }
    }

    /**
     * Alternates frameIndex 0, 1, 0 and so on every 250 ms. Nothing in the class ever removes
     * these callbacks.
     */
    public class FrameAnimator implements Runnable {

        public void startAnimation() {
            postDelayed(this, 250);
        }

        @Override
        public void run() {
            if (frameIndex < frameTextures.length - 1) {
                frameIndex++;
            } else {
                frameIndex = 0;
            }
            invalidate();

            postDelayed(this, 250);
        }
    }
}
