package com.prinerex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of three stars rating a copy: lit stars are filled gold, the others grey outlines.
 */
public class StarsShowView extends View {
    public static final int MAX_STARS = 3;
    /** Score ratios that light the first, second and third star (as the game's score bar). */
    private static final float[] STAR_RATIOS = {0.7f, 0.88f, 0.92f};

    private final Paint litPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path  starPath  = new Path();
    private int   starCount;
    private float starSizeDp = 18;

    public StarsShowView(Context context) {
        this(context, null);
    }

    public StarsShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        litPaint.setColor(Color.rgb(0xFF, 0xB4, 0x00));
        litPaint.setStyle(Paint.Style.FILL);
        dimPaint.setColor(Color.rgb(0xC8, 0xC8, 0xC8));
        dimPaint.setStyle(Paint.Style.STROKE);
        dimPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Stars earned by a score out of fullScore (0 to 3); a full score of 0 earns none.
     */
    public static int getStarCount(int score, int fullScore) {
        if (fullScore <= 0) return 0;
        float ratio = (float) score / fullScore;
        int count = 0;
        while (count < STAR_RATIOS.length && ratio >= STAR_RATIOS[count]) count++;
        return count;
    }

    /**
     * Shows the stars of a score out of fullScore; sizeType 1 draws large stars, others small.
     */
    public void showStars(int score, int fullScore, int sizeType) {
        show(getStarCount(score, fullScore), sizeType);
    }

    /**
     * Shows a star count given by the server; sizeType as above. animate is accepted for callers
     * that ask for it; the stars are drawn at once.
     */
    public void showStars(int stars, int sizeType, boolean animate) {
        show(Math.max(0, Math.min(MAX_STARS, stars)), sizeType);
    }

    public int getStarCount() {
        return starCount;
    }

    private void show(int count, int sizeType) {
        starCount = count;
        starSizeDp = sizeType == 1 ? 18 : 12;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (starSizeDp * density);
        int width = size * MAX_STARS + (int) (4 * density) * (MAX_STARS - 1) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float size = Math.min(starSizeDp * density, getHeight() - getPaddingTop() - getPaddingBottom());
        float gap = 4 * density;
        for (int i = 0; i < MAX_STARS; i++) {
            float cx = getPaddingLeft() + i * (size + gap) + size / 2;
            float cy = getPaddingTop() + size / 2;
            buildStar(cx, cy, size / 2);
            canvas.drawPath(starPath, i < starCount ? litPaint : dimPaint);
        }
    }

    private void buildStar(float cx, float cy, float radius) {
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float r = i % 2 == 0 ? radius : radius * 0.45f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy - (float) (r * Math.sin(angle));
            if (i == 0) starPath.moveTo(x, y);
            else starPath.lineTo(x, y);
        }
        starPath.close();
    }
}
