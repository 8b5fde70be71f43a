/*
 * Draws a score bar with three star markers above it. The view is exactly as wide as the bar image
 * and twice as tall: the stars sit in the top half and the bar in the bottom half. The filled bar
 * image is clipped to current / max of the width. Each star lights once that ratio reaches its
 * threshold in scoreRatio. setMaxScore and setScore only store the value and ask for a redraw,
 * which works from any thread.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.prinerex.R;

public class ChallengeScoreProgressView extends View {
    public float    density;
    public Drawable drawable0, drawable1, starStroke, starFull;
    public Paint    linePaint;
    /**
     * progressPaddingTop equals the bar height, which pushes the bar into the lower half of the
     * view.
     */
    public int      progressHeight, progressWidth, progressPaddingTop;
    public int      max, current;
    public int      baseline;
    public RectF    starRect;
    //3个星星对应的分数比例
    public float[]  scoreRatio = new float[]{0.7f, 0.88f, 0.92f};
    public Paint    textPaint;
    public Rect     rect;

    public ChallengeScoreProgressView(Context context) {
        super(context);
        init();
    }

    public ChallengeScoreProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChallengeScoreProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        drawable0 = getResources().getDrawable(R.mipmap.ic_challenge_score_black);
        drawable1 = getResources().getDrawable(R.mipmap.ic_challenge_score_yellow);
        starStroke = getResources().getDrawable(R.mipmap.ic_copy_challenge_score_stroke);
        starFull = getResources().getDrawable(R.mipmap.ic_copy_challenge_score_fill);
        progressHeight = drawable0.getIntrinsicHeight();
        progressWidth = drawable0.getIntrinsicWidth();
        progressPaddingTop = drawable0.getIntrinsicHeight();
        drawable0.setBounds(0, progressPaddingTop, progressWidth, progressHeight + progressPaddingTop);
        drawable1.setBounds(0, progressPaddingTop, progressWidth, progressHeight + progressPaddingTop);

        rect = new Rect();
        linePaint = new Paint();
        linePaint.setColor(0xff999999);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xff333333);
        textPaint.setTextSize(density * 12);
        Paint.FontMetricsInt fti = textPaint.getFontMetricsInt();
        // top is negative and bottom positive, so this is the offset from the baseline to the
        // middle of the text. drawText subtracts it to centre the score on the bar.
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
        for (int i = 0; i < 3; i++) {
            // For example, a 300 px bar puts the stars at 210, 264 and 276 px.
            int x = (int) (progressWidth * scoreRatio[i]);
            if (isStarLight(i)) {
                starFull.setBounds(x - starFull.getIntrinsicWidth() / 2, 0, x + starFull.getIntrinsicWidth() / 2, starFull.getIntrinsicHeight());
                starFull.draw(canvas);
            } else {
                starStroke.setBounds(x - starStroke.getIntrinsicWidth() / 2, 0, x + starStroke.getIntrinsicWidth() / 2, starStroke.getIntrinsicHeight());
                starStroke.draw(canvas);
            }
            // A 2 px tick through the bar under each star, inset 3 px at the top and bottom.
            canvas.drawRect(x - 1, progressPaddingTop + 3, x + 1, progressPaddingTop + progressHeight - 3, linePaint);
        }

        // For example, 45 of 60 fills 75% of the bar width.
        float width = current * 1.0f / max;
        rect.set(0, progressPaddingTop, (int) (progressWidth * width), progressHeight + progressPaddingTop);
        canvas.save();
        canvas.clipRect(rect);
        drawable1.draw(canvas);
        canvas.restore();
        canvas.drawText(current + "分", 12 * density, progressPaddingTop + drawable0.getIntrinsicHeight() / 2f - baseline, textPaint);
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always sizes to the bar image, with the height doubled
        // for the star row.
        int widthMeasure = MeasureSpec.makeMeasureSpec(drawable0.getIntrinsicWidth(), MeasureSpec.EXACTLY);
        int heightMeasure = MeasureSpec.makeMeasureSpec(drawable0.getIntrinsicHeight() * 2, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasure, heightMeasure);
    }

    public int getMaxScore() {
        return max;
    }

    public int getScore() {
        return current;
    }

    private boolean isStarLight(int level) {
        // Example: max 100 and current 90 give 0.9, which lights the 0.7 and 0.88 stars but not
        // the 0.92 one.
        return current * 1.0f / max >= scoreRatio[level];
    }

    /**
     * starRatings's length should not exceed 3
     */
    public void setStarRatingValue(float... starRatings) {
        if (starRatings == null || starRatings.length <= 0) {
            return;
        }
        // Values overwrite the thresholds starting from the first, so passing only 0.6 gives 0.6,
        // 0.88, 0.92.
        System.arraycopy(starRatings, 0, scoreRatio, 0, starRatings.length);
        postInvalidate();
    }

    public void setMaxScore(int score) {
        max = score;
        postInvalidate();
    }

    public void setScore(int score) {
        this.current = score;
        postInvalidate();
    }

    /**
     * 亮起来的星星个数
     */
    public int getStarCount() {
        // Counts lit stars from the first and stops at the first unlit one, so thresholds that are
        // not in ascending order can give fewer than the number of stars drawn lit.
        int count = 0;
        for (int i = 0; i < scoreRatio.length; i++) {
            if (isStarLight(i)) {
                count++;
            } else {
                break;
            }
        }
        return count;
    }

    public RectF getStarRect() {
        // Computed on the first call, in window coordinates, and the same object is returned after
        // that. It runs from 40 px left of the first star to 40 px right of the third, over the
        // top half of the view where the stars are drawn.
        if (starRect == null) {
            int[] location = new int[2];
            getLocationInWindow(location);
            float leftX = progressWidth * scoreRatio[0] - 40;
            float rightX = progressWidth * scoreRatio[2] + 40;
            float top = getHeight() * 0.5f;
            starRect = new RectF(location[0] + leftX, location[1], location[0] + rightX, location[1] + top);
        }
        return starRect;
    }
}
