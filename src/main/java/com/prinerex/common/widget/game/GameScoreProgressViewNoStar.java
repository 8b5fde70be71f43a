/*
 * Draws the same grey track and clipped yellow fill as the star version, but without stars or
 * ticks, with the track at the top and the view sized exactly to the track. init fixes the bounds
 * and text metrics, setScore and setMaxScore change the state that onDraw reads, and onDraw
 * divides current by max to find the fill width.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.prinerex.R;

/**
 * 无星星的进度条
 */

public class GameScoreProgressViewNoStar extends View {
    public Drawable drawable0, drawable1;
    public Rect     rect;
    public Paint    textPaint;
    public float density;
    public int progressWidth, progressHeight, max, current, baseline;

    public GameScoreProgressViewNoStar(Context context) {
        super(context);
        init();
    }

    public GameScoreProgressViewNoStar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameScoreProgressViewNoStar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        drawable0 = getResources().getDrawable(R.mipmap.ic_challenge_score_black);
        drawable1 = getResources().getDrawable(R.mipmap.ic_challenge_score_yellow);
        progressHeight = drawable0.getIntrinsicHeight();
        progressWidth = drawable0.getIntrinsicWidth();

        drawable0.setBounds(0, 0, progressWidth, progressHeight);
        drawable1.setBounds(0, 0, progressWidth, progressHeight);

        rect = new Rect();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xff333333);
        textPaint.setTextSize(12 * density);

        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Offset of the glyph centre from the baseline; subtracting it in onDraw centres the label
        // on the track.
        baseline = (fontMetricsInt.bottom + fontMetricsInt.top) / 2;
    }

    public int getMaxScore() {
        return max;
    }

    public int getScore() {
        return current;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawable0.draw(canvas);
        // Nothing beyond the empty track is drawn until max is positive, which avoids dividing by
        // zero.
        if (max <= 0) return;

        //进度条部分
        float progress = current * 1.0f / max;
        // The fill width is the current fraction of the track, e.g. 30 of 60 on a 240 px track
        // clips at 120.
        rect.set(0, 0, (int) (progress * progressWidth), progressHeight);
        canvas.save();
        canvas.clipRect(rect);
        drawable1.draw(canvas);
        canvas.restore();

        //进度条数字
        canvas.drawText(current + "分", 12 * density, drawable0.getIntrinsicHeight() / 2f - baseline, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is fixed to the track drawable regardless of the parent's constraints.
        super.onMeasure(MeasureSpec.makeMeasureSpec(progressWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(progressHeight, MeasureSpec.EXACTLY));
    }

    public void setScore(int score) {
        this.current = score;
        postInvalidate();
    }

    public void setMaxScore(int maxScore) {
        // Redraws only when the value changes, and uses invalidate, so this must run on the UI
        // thread, unlike setScore with its postInvalidate.
        if (max != maxScore) {
            max = maxScore;
            invalidate();
        }
    }

    public void resetView() {
        setScore(0);
    }
}
