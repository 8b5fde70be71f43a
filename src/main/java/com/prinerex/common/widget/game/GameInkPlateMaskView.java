/*
 * Draws a circular mask transition driven by setProgress from 0 to 1, over a background that fades
 * from transparent to black. In the first half, a black ring closes inward until it fills the
 * start circle, and the filled disc then shrinks to half that radius. In the second half, a disc
 * grows from the last shrunken radius until it spreads well past the view. setStartLocation must
 * be called first to place the circle.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.View;

public class GameInkPlateMaskView extends View {

    public Paint arcPaint;
    public RectF rectF;
    /**
     * x and y are the top-left corner of the start circle's bounding square.
     */
    public float x, y;
    public float progress;
    public float startR;
    public Paint circlePaint;
    public float centerX;
    public float centerY;
    public float lastSmallR;

    public GameInkPlateMaskView(Context context) {
        super(context);
        init();
    }

    public GameInkPlateMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameInkPlateMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        rectF = new RectF();

        arcPaint = new Paint();
        arcPaint.setColor(Color.BLACK);
        arcPaint.setStyle(Paint.Style.STROKE);

        circlePaint = new Paint();
        circlePaint.setColor(Color.BLACK);
    }

    @Override public void onDraw(Canvas canvas) {

        // Blends linearly, so progress 0.5 gives half-transparent black.
        canvas.drawColor(ColorUtils.blendARGB(Color.TRANSPARENT, Color.BLACK, progress));

        // Splits the range in half and stretches each half to 0..1. Example: progress 0.25 becomes
        // 0.5 for drawScaleDown.
        if (progress < 0.5F) {
            float progressTmp = progress * 2;
            drawScaleDown(canvas, progressTmp);
        } else {
            float progressTmp = 2 * progress - 1F;
            drawScaleUp(canvas, progressTmp);
        }
    }

    private void drawScaleDown(Canvas canvas, float progressTmp) {
        if (progressTmp < 0.5F) {
            // The stroke grows from 0 to startR, with the oval inset by half the stroke so its
            // outer edge stays at radius startR. At 0.5 the ring covers the whole circle.
            float strokeWidth = 2 * progressTmp * startR;
            arcPaint.setStrokeWidth(strokeWidth);
            float offset = strokeWidth / 2;
            rectF.set(x + offset, y + offset, x + 2 * startR - offset, y + 2 * startR - offset);
            canvas.drawArc(rectF, 0F, 360F, true, arcPaint);
        } else {
            // The radius goes from startR at 0.5 down to 0.5 * startR at 1.
            float smallR = ((2 - progressTmp * 2) / 2F + 0.5F) * startR;
            // drawScaleUp starts from this value. If no draw lands in this quarter, it keeps its
            // earlier value, which is 0 at first.
            lastSmallR = smallR;
            canvas.drawCircle(centerX, centerY, smallR, circlePaint);
        }
    }

    private void drawScaleUp(Canvas canvas, float progressTmp) {
        // The radius grows by 1.4 times the view height on top of lastSmallR.
        float bigR = lastSmallR + getHeight() * 1.4F * progressTmp;
        canvas.drawCircle(centerX, centerY, bigR, circlePaint);
    }

    public void setStartLocation(float x, float y, float w) {
        this.x = x;
        this.y = y;
        // w is the diameter of the start circle, so the centre lies startR in from both x and y.
        startR = w / 2;
        centerX = x + startR;
        centerY = y + startR;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
