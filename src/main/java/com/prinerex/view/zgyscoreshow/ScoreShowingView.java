/*
 * Shows a score as a ring and a number: show stores the full score and runs a one-second
 * ValueAnimator from 0 to the score, each frame storing the value in shown and redrawing. onDraw
 * paints a grey full circle, then a red arc from the top whose sweep is shown/fullScore of a full
 * turn, capped at 360 degrees, and the integer part of shown in the centre.
 */
package com.prinerex.view.zgyscoreshow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The score of a finished copy: a ring fills to the share of the full score while the number
 * counts up to the score.
 */
public class ScoreShowingView extends View {
    private final Paint ringPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval       = new RectF();
    private int   fullScore;
    private float shown;

    public ScoreShowingView(Context context) {
        this(context, null);
    }

    public ScoreShowingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8 * density);
        ringPaint.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
        scorePaint.setStyle(Paint.Style.STROKE);
        scorePaint.setStrokeWidth(8 * density);
        scorePaint.setStrokeCap(Paint.Cap.ROUND);
        scorePaint.setColor(Color.rgb(0xE6, 0x3C, 0x3C));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.rgb(0xE6, 0x3C, 0x3C));
        textPaint.setTextSize(32 * density);
        textPaint.setFakeBoldText(true);
    }

    public void show(int fullScore, int score) {
        this.fullScore = fullScore;
        // A negative score animates to 0; a score above the full one still counts up to its value
        // while the arc stops at a full circle.
        ValueAnimator animator = ValueAnimator.ofFloat(0, Math.max(0, score));
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shown = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke so the stroke stays inside the square: in a 300×200 view with
        // an 8-pixel stroke, size is 200, left 50, and the oval spans 54..246 across and 4..196
        // down.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // With fullScore 100 and shown 75 the sweep is 270 degrees, starting at -90 (the top) and
        // going clockwise; while fullScore is 0, as before show, no arc is drawn.
        if (fullScore > 0) canvas.drawArc(oval, -90, 360f * Math.min(1f, shown / fullScore), false, scorePaint);
        // Subtracting half of descent plus ascent (ascent is negative) centres the glyphs
        // vertically; the cast shows 74.6 as 74.
        canvas.drawText(String.valueOf((int) shown), getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
