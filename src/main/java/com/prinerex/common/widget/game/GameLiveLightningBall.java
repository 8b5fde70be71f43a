/*
 * Draws an animated ball together with a countdown arc and a short lightning flash. All three are
 * painted in onDraw from one runnable's state, and that runnable ticks every 100 ms from
 * construction until release(). setCountDown turns the remaining count into the arc's sweep and,
 * when the count reaches zero, replays the lightning. The view always measures to the first ball
 * frame's intrinsic size.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.prinerex.R;

public class GameLiveLightningBall extends AppCompatImageView {

    public Drawable[] lightningBalls;
    public Drawable[] lightnings;
    public Paint paint;
    public RectF rectF;

    public LightningAnimRunnable animRunnable;

    public GameLiveLightningBall(Context context) {
        super(context);
        init();
    }

    public GameLiveLightningBall(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameLiveLightningBall(Context context, AttributeSet attrs, int defStyleAttr) {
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

        // Every frame gets the first frame's size, so the frames overlay each other exactly.
        Drawable ball = lightningBalls[0];
        int width = ball.getIntrinsicWidth();
        int height = ball.getIntrinsicHeight();
        for (Drawable drawable : lightningBalls) {
            drawable.setBounds(0, 0, width, height);
        }

        lightnings = new Drawable[3];
        lightnings[0] = getResources().getDrawable(R.mipmap.ic_blood_lightning_big_00);
        lightnings[1] = getResources().getDrawable(R.mipmap.ic_blood_lightning_big_01);
        lightnings[2] = getResources().getDrawable(R.mipmap.ic_blood_lightning_big_02);
        for (Drawable drawable : lightnings) {
            // With ball width 100 and lightning width 80, start is 10 and the bounds run from 10
            // to 90, so the lightning is centred on the ball.
            int start = (width - drawable.getIntrinsicWidth()) / 2;
            drawable.setBounds(start, 0, start + drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

        float v = getResources().getDisplayMetrics().density;
        // Inset by one dp, the stroke width, so the arc stays within the ball bounds.
        rectF = new RectF(v, v, width - v, height - v);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xAAFFE0FF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(v);

        animRunnable = new LightningAnimRunnable();
        animRunnable.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only what draw2 paints is shown, not the image view's own
        // drawable.
        animRunnable.draw2(canvas);
    }

    @Override
    public void onMeasure(int origWidthMeasureSpec, int origHeightMeasureSpec) {
        Drawable ball = lightningBalls[0];
        int width = ball.getIntrinsicWidth();
        int height = ball.getIntrinsicHeight();
        // Both dimensions are forced to the ball's intrinsic size, ignoring the parent's specs.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void release() {
        if (animRunnable != null) {
            // Stops the 100 ms loop started in init; otherwise the runnable keeps reposting
            // itself.
            animRunnable.stop();
        }
    }

    public void setCountDown(int total, int current) {
        animRunnable.updateSweep(total, current);
        if (current == 0) {
            animRunnable.resetLightning();
        }
    }

    public class LightningAnimRunnable implements Runnable {
        /**
         * frameIndex cycles through the six ball frames, one per tick, so the loop takes 600 ms.
         */
        public int frameIndex;
        public int lightningIndex;
        public int alpha;
        public int sweepAngle;

        public void updateSweep(int max, float current) {
            // The sweep grows as current falls. Total 10 and current 4 give (10 - 4) / 10 * 360 =
            // 216 degrees, and current 0 gives a full circle.
            this.sweepAngle = (int) ((max - current) / max * 360);
        }

        public void start() {
            frameIndex = 0;
            lightningIndex = Integer.MAX_VALUE;//出界，防止开机时播放动画
            post(this);
        }

        public void stop() {
            removeCallbacks(this);
        }

        @Override
        public void run() {
            // invalidate only queues a redraw, which happens after the index and alpha updates
            // below.
            invalidate();
            frameIndex++;
            if (frameIndex >= lightningBalls.length) {
                frameIndex = 0;
            }
            // After resetLightning sets 0, the next two ticks step to frames 1 and 2 at full
            // alpha. Alpha then falls by 20 per tick (235, 215, ... 15, -5), so frame 2 fades over
            // twelve ticks and is not drawn once alpha is zero or less.
            if (lightningIndex < lightnings.length - 1) {
                this.lightningIndex++;
                alpha = 255;
            } else {
                alpha -= 20;
            }

            postDelayed(this, 100);
        }

        public void resetLightning() {
            this.lightningIndex = 0;
        }

        public void draw2(Canvas canvas) {
            Drawable ball = lightningBalls[frameIndex];

            ball.draw(canvas);

            // The arc starts at the top (-90 degrees) and runs clockwise by sweepAngle.
            canvas.drawArc(rectF, -90, sweepAngle, false, paint);

            // start() sets the index to MAX_VALUE while alpha is 0 and only falling, so this guard
            // keeps that index from being used.
            if (alpha > 0) {
                Drawable lightning = lightnings[lightningIndex];
                lightning.setAlpha(alpha);
                lightning.draw(canvas);
            }
        }

    }
}
