/*
 * Draws a score bar made of a grey track and a yellow fill clipped to current/max, with three star
 * markers above it that fill in once the score ratio reaches each threshold in scoreRatio. init
 * loads the drawables and fixes the geometry from the grey track's intrinsic size, and onMeasure
 * reports twice that height, so the stars sit in the top half and the track in the bottom half.
 * onDraw reads max, current and scoreRatio on each frame. setScore, setMaxScore and
 * setStarRatingValue change that shared state and request a redraw, while getStarCount and
 * getStarRect derive star information from it.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.prinerex.R;

public class GameScoreProgressView extends View {
    public             Drawable     drawable0;
    public             Drawable     drawable1;
    public             Drawable     starStroke, starFull;
    public             Rect         rect;
    public Paint linePaint, textPaint;
    /**
     * Ascending fractions of max at which the first, second and third star light; onDraw reads
     * exactly the first three entries.
     */
    public float density, scoreRatio[] = {0.7f, 0.88f, 0.92f};
    /**
     * progressPaddingTop equals the track height, which puts the track in the lower half of the
     * measured view.
     */
    public             int          progressWidth, progressHeight, max, current, baseline, progressPaddingTop;
    public             RectF        starRect;

    public GameScoreProgressView(Context context) {
        super(context);
        init();
    }

    public GameScoreProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameScoreProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        Resources resources = getResources();
        drawable0 = resources.getDrawable(R.mipmap.ic_challenge_score_black);
        drawable1 = resources.getDrawable(R.mipmap.ic_challenge_score_yellow);
        starStroke = resources.getDrawable(R.mipmap.ic_copy_challenge_score_stroke);
        starFull = resources.getDrawable(R.mipmap.ic_copy_challenge_score_fill);
        progressHeight = drawable0.getIntrinsicHeight();
        progressWidth = drawable0.getIntrinsicWidth();

        progressPaddingTop = drawable0.getIntrinsicHeight();
        // Both drawables share these bounds, so the clipped fill lines up exactly with the track.
        drawable0.setBounds(0, progressPaddingTop, progressWidth, progressHeight + progressPaddingTop);
        drawable1.setBounds(0, progressPaddingTop, progressWidth, progressHeight + progressPaddingTop);

        rect = new Rect();

        linePaint = new Paint();
        linePaint.setColor(0xff999999);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xff333333);
        textPaint.setTextSize(12 * density);

        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // top is negative and bottom positive, so this is the glyph centre's offset from the
        // baseline; onDraw subtracts it to centre the label vertically on the track.
        baseline = (fontMetricsInt.bottom + fontMetricsInt.top) / 2;
    }

    public int getMaxScore() {
        return max;
    }

    public int getScore() {
        return current;
    }

    /**
     * Counts lit stars from the first one and stops at the first unlit one; with max 100, current
     * 90 and the default ratios, 0.9 passes 0.7 and 0.88 but not 0.92, giving 2.
     */
    public int getStarCount(){
        int starCount=0;
        for (int i = 0; i < scoreRatio.length; i++) {
            if (isStarLight(i)){
                starCount++;
            }else {
                break;
            }
        }
        return starCount;
    }

    /**
     * 计算进度条中星星的坐标点
     */
    public RectF getStarRect() {
        // Built once in window coordinates and returned unchanged afterwards, so the first call
        // must come after layout, when getHeight and the window position are known.
        if (starRect==null){
            int xy[] = new int[2];
            getLocationInWindow(xy);
            // Spans from 40 px left of the first star to 40 px right of the third star and covers
            // the top half of the view.
            float starLeft = scoreRatio[0] * progressWidth - 40.0f;
            float starRight = scoreRatio[2] * progressWidth + 40.0f;
            int h = getHeight();
            starRect = new RectF(xy[0] + starLeft, xy[1], xy[0] + starRight, xy[1] + h * 0.5f);
        }
        return starRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawable0.draw(canvas);
        // With no positive max only the empty track is drawn, which also keeps isStarLight from
        // dividing by zero.
        if (max <= 0) return;

        //进度条刻度线和星星
        for (int i = 0; i < 3; i++) {
            int x = (int) (scoreRatio[i] * progressWidth);
            if (isStarLight(i)) {
                // Each star is centred horizontally on its threshold x at the top of the view.
                starFull.setBounds(x - (starFull.getIntrinsicWidth() / 2), 0, x + (starFull.getIntrinsicWidth() / 2), starFull.getIntrinsicHeight());
                starFull.draw(canvas);
            } else {
                starStroke.setBounds(x - (starStroke.getIntrinsicWidth() / 2), 0, x + (starStroke.getIntrinsicWidth() / 2), starStroke.getIntrinsicHeight());
                starStroke.draw(canvas);
            }
            // A tick 2 px wide at the threshold, inset 3 px from the track's top and bottom.
            canvas.drawRect(x - 1, progressPaddingTop + 3, x + 1, progressHeight + progressPaddingTop - 3, linePaint);
        }

        //进度条部分
        float progress = current * 1.0f / max;
        // Clips to the filled fraction, e.g. current 45 of max 100 on a 200 px track keeps 0..90,
        // so only that part of the yellow drawable shows; save and restore keep the clip from
        // affecting the label.
        rect.set(0, progressPaddingTop, (int) (progress * progressWidth), progressHeight + progressPaddingTop);
        canvas.save();
        canvas.clipRect(rect);
        drawable1.draw(canvas);
        canvas.restore();

        //进度条数字
        canvas.drawText(current + "分", 12 * density, progressPaddingTop + drawable0.getIntrinsicHeight() / 2f - baseline, textPaint);
    }

    /**
     * 当前分数是否成为一星
     */
    private boolean isStarLight(int index) {
        float ratio = current * 1.0f / max;
        return ratio >= scoreRatio[index];
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs: width is the track's width and height is twice its height.
        int width = drawable0.getIntrinsicWidth();
        int childHeight = drawable0.getIntrinsicHeight();
        int height = childHeight * 2;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setScore(int score) {
        this.current = score;
        // postInvalidate lets score updates come from any thread.
        postInvalidate();
    }

    public void setMaxScore(int maxScore) {
        this.max = maxScore;
        postInvalidate();

    }

    public void resetView() {
        setScore(0);
    }

    /**
     * Overwrites scoreRatio from its start with the given values; fewer than three keep the
     * remaining defaults, and more than three make arraycopy throw.
     */
    public void setStarRatingValue(float... values) {
        if (values != null && values.length > 0) {
            System.arraycopy(values, 0, scoreRatio, 0, values.length);
            postInvalidate();
        }
    }
}
