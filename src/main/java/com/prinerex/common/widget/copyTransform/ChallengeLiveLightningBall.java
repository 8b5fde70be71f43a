/*
 * Shows an animated ball whose frame advances every 100 ms, a ring that fills clockwise from the
 * top as a countdown elapses, and a short lightning flash that starts when the countdown reaches
 * zero. The view sizes itself to the first ball frame, and every drawable's bounds are fixed once
 * in init relative to that size. LightningAnimRunnable holds the animation state and reposts
 * itself from construction until release() removes it, so release() is what stops the loop.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.prinerex.R;

public class ChallengeLiveLightningBall extends AppCompatImageView {
    public Drawable[] lightningBalls;
    public Drawable[] lightnings;

    public RectF rectF;
    public Paint paint;
    public LightningAnimRunnable animRunnable;

    public ChallengeLiveLightningBall(Context context) {
        super(context);
        init();
    }

    public ChallengeLiveLightningBall(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChallengeLiveLightningBall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        lightningBalls = new Drawable[6];
        lightningBalls[0] = getResources().getDrawable(R.mipmap.ic_goals_live_00);
        lightningBalls[1] = getResources().getDrawable(R.mipmap.ic_goals_live_01);
        lightningBalls[2] = getResources().getDrawable(R.mipmap.ic_goals_live_02);
        lightningBalls[3] = getResources().getDrawable(R.mipmap.ic_goals_live_03);
        lightningBalls[4] = getResources().getDrawable(R.mipmap.ic_goals_live_04);
        lightningBalls[5] = getResources().getDrawable(R.mipmap.ic_goals_live_05);
        // All six ball frames share the first frame's intrinsic size, which onMeasure also uses as
        // the view size.
        Drawable baseDrawable = lightningBalls[0];
        int width = baseDrawable.getIntrinsicWidth();
        int height = baseDrawable.getIntrinsicHeight();
        for (Drawable d : lightningBalls) {
            d.setBounds(0, 0, width, height);
        }

        lightnings = new Drawable[3];
        lightnings[0] = getResources().getDrawable(R.mipmap.ic_blood_lightning_big_00);
        lightnings[1] = getResources().getDrawable(R.mipmap.ic_blood_lightning_big_01);
        lightnings[2] = getResources().getDrawable(R.mipmap.ic_blood_lightning_big_02);
        for (Drawable d : lightnings) {
            // For example, a 100 px ball and an 80 px lightning image give an offset of (100 - 80)
            // / 2 = 10, so the image spans 10 to 90.
            int offset = (width - d.getIntrinsicWidth()) / 2;
            d.setBounds(offset, 0, offset + d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }

        float density = getResources().getDisplayMetrics().density;
        // The ring's bounds are inset by one density unit, the same as the stroke width, so the
        // stroke stays inside the view.
        rectF = new RectF(density, density, width - density, height - density);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xaaffe0ff);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);

        animRunnable = new LightningAnimRunnable();
        animRunnable.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        animRunnable.drawFrame(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable baseDrawable = lightningBalls[0];
        int width = baseDrawable.getIntrinsicWidth();
        int height = baseDrawable.getIntrinsicHeight();
        // Both dimensions are forced to exactly the first ball frame's size, whatever the parent's
        // constraints.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setCountDown(int totalTime, int surTime) {
        animRunnable.setProgress(totalTime, surTime);
        // A remaining time of zero restarts the lightning flash from its first frame.
        if (surTime == 0) {
            animRunnable.resetLightningIndex();
        }
    }


    public class LightningAnimRunnable implements Runnable {
        /**
         * ballIndex cycles through the ball frames. lightningIndex and lightningAlpha drive the
         * flash. sweepAngle is the ring's clockwise extent from the top, in degrees.
         */
        public int ballIndex;
        public int lightningIndex;
        public int lightningAlpha;
        public int sweepAngle;

        public LightningAnimRunnable() {}

        public void setProgress(int totalTime, float surTime) {
            // surTime is a float, so the division keeps its fraction: 60 total with 15 left gives
            // 45 / 60 * 360 = 270 degrees.
            sweepAngle = (int) ((totalTime - surTime) / totalTime * 360);
        }

        public void start() {
            ballIndex = 0;
            // Integer.MAX_VALUE keeps the flash from playing at start. The index test in run fails
            // and lightningAlpha only falls from zero, so drawFrame never reads the lightnings
            // array with this index.
            lightningIndex = Integer.MAX_VALUE;
            post(this);
        }

        public void stop() {
            removeCallbacks(this);
        }

        @Override
        public void run() {
            invalidate();
            ballIndex++;
            if (ballIndex >= lightningBalls.length) ballIndex = 0;
            // After resetLightningIndex, the next two ticks step to frames 1 and 2 at full alpha.
            // After that, alpha drops by 20 per tick, so 255 fades out after 13 ticks, about 1.3
            // s.
            if (lightningIndex < lightnings.length - 1) {
                lightningIndex++;
                lightningAlpha = 255;
            } else {
                lightningAlpha -= 20;
            }
            // Reposting itself keeps the 100 ms loop alive until stop removes the pending
            // callback.
            postDelayed(this, 100);
        }

        public void resetLightningIndex() {
            lightningIndex = 0;
        }

        public void drawFrame(Canvas canvas) {
            Drawable drawable = lightningBalls[ballIndex];
            drawable.draw(canvas);
            // The ring is drawn over the ball, starting at the top (-90 degrees) and running
            // clockwise.
            canvas.drawArc(rectF, -90, sweepAngle, false, paint);
            // The flash is drawn only while alpha is positive, which also keeps the out-of-range
            // starting index from being used.
            if (lightningAlpha > 0) {
                Drawable lightning = lightnings[lightningIndex];
                lightning.setAlpha(lightningAlpha);
                lightning.draw(canvas);
            }
        }
    }

    public void release() {
        if (animRunnable != null) {
            animRunnable.stop();
        }
    }
}
