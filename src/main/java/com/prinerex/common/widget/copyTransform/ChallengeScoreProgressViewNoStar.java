/*
 * Draws the same score bar without stars. The view is sized exactly to the bar image. The empty
 * image is drawn first, then the filled one, clipped to current / max of the width. The score text
 * is centred vertically near the left edge. setScore asks for a redraw from any thread, while
 * setMaxScore redraws only when the value changes.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.prinerex.R;

public class ChallengeScoreProgressViewNoStar extends View {
    public float    density;
    public Drawable drawable0, drawable1;
    public int progressHeight, progressWidth;
    public int max, current;
    public int baseline;
    public Paint    textPaint;
    public Rect rect;

    public ChallengeScoreProgressViewNoStar(Context context) {
        super(context);
        init();
    }

    public ChallengeScoreProgressViewNoStar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChallengeScoreProgressViewNoStar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        textPaint.setTextSize(density * 12);
        Paint.FontMetricsInt fti = textPaint.getFontMetricsInt();
        baseline = (fti.bottom + fti.top) / 2;
    }

    public void resetView(){
        setScore(0);
    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawable0.draw(canvas);
        // With no maximum, only the empty bar is drawn, which avoids dividing by zero.
        if (max <= 0) {
            return;
        }

        float width = current * 1.0f / max;
        // For example, a current score of 30 out of a max of 120 on a 400 px bar clips the fill to
        // 100 px.
        rect.set(0, 0, (int) (progressWidth * width), progressHeight);
        canvas.save();
        canvas.clipRect(rect);
        drawable1.draw(canvas);
        canvas.restore();
        // The text starts 12 dp from the left, and subtracting the metrics midpoint centres it on
        // the bar.
        canvas.drawText(current + "分", 12 * density, drawable0.getIntrinsicHeight() / 2f - baseline, textPaint);
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasure = MeasureSpec.makeMeasureSpec(progressWidth, MeasureSpec.EXACTLY);
        int heightMeasure = MeasureSpec.makeMeasureSpec(progressHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasure, heightMeasure);
    }

    public int getMaxScore() {
        return max;
    }

    public int getScore() {
        return current;
    }

    public void setMaxScore(int score) {
        // Redraws only when the value changes. Unlike postInvalidate in setScore, invalidate must
        // be called on the UI thread.
        if (this.max != score) {
            max = score;
            invalidate();
        }
    }

    public void setScore(int score) {
        this.current = score;
        postInvalidate();
    }
}
