/*
 * Draws a full-view black transition mask driven by a progress from 0 to 1. The background darkens
 * from transparent to black while a black disc closes in from a given start square, shrinks to
 * half its radius and then grows past the view's height. setStartLocation must supply the square
 * before progress advances, and setProgress redraws.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * 蒙版的绘制，先缩小 再扩大
 */

public class ChallengeInkPlateMaskView extends View {


    public float progress;
    public RectF rectF;

    public Paint arcPaint;
    public Paint circlePaint;

    /**
     * Top-left corner and radius of the start square, its center, and the radius reached at the
     * end of shrinking, which the grow phase starts from.
     */
    public float x, y,startR,centerX,centerY,lastSmallR;

    public ChallengeInkPlateMaskView(Context context) {
        super(context);
        init();
    }

    public ChallengeInkPlateMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChallengeInkPlateMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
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

    @Override
    public void onDraw(Canvas canvas) {
        //背景色变化
        canvas.drawColor(ColorUtils.blendARGB(Color.TRANSPARENT, Color.BLACK, progress));


        //缩小扩大过程
        if (progress < 0.5f) {//从起始框缩小到一半大小
            // Each half is mapped onto 0..1, e.g. 0.3 becomes 0.6.
            drawScaleDown(canvas, progress * 2);
        } else {    //从缩小后的大小继续扩大
            drawScaleUp(canvas, progress * 2 - 1);
        }
    }

    /**
     * 从某一目标框中缩小
     */
    private void drawScaleDown(Canvas canvas, float progress) {
        if (progress < 0.5F) {
            // The stroke widens from 0 to startR and is inset by half its width, so the outer edge
            // stays on the start circle while the inner edge closes to the center at 0.5.
            final float width = progress * 2 * startR;
            arcPaint.setStrokeWidth(width);

            final float p = width / 2;
            rectF.set(x + p, y + p, x + startR * 2 - p, y + startR * 2 - p);
            canvas.drawArc(rectF, 0, 360, true, arcPaint);
        } else {
            //半径缩小到一半
            float p = (2 - progress * 2) / 2;
             // Radius is (1.5 - progress) * startR, going from startR down to half of it; e.g.
             // startR 50 at 0.6 gives 45.
             lastSmallR = (p + 0.5F) * startR;
            canvas.drawCircle(centerX, centerY, lastSmallR, circlePaint);
        }
    }

    /**
     * 从第一次缩小完毕后继续扩大
     */
    private void drawScaleUp(Canvas canvas, float progress) {
        // Grows from the saved shrink radius, so this phase relies on the scale-down phase having
        // been drawn.
        canvas.drawCircle(centerX , centerY , lastSmallR + getHeight() * 1.4F * progress, circlePaint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        this.invalidate();
    }


    public void setStartLocation(float x, float y, float w) {
        this.x = x;
        this.y = y;
         // w is the start square's width; the center is derived from the top-left corner.
         startR = w/2;

        centerX = x + startR;
        centerY = y + startR;
    }
}
