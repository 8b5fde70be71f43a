/*
 * Shows a score grade tag as one of five bitmaps that pops in and then disappears. showTagByScore
 * picks the bitmap, makes it currentBitmap and starts the single shared animator. Each animation
 * frame rebuilds the matrix that onDraw paints with. When the run ends, currentBitmap is cleared,
 * so the tag is drawn only while it animates.
 */
package com.prinerex.common.widget.copyTransform;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.prinerex.R;

/**
 * 挑战 评分等级标签.
 */
public class ChallengeScoreTagView extends View {

    public Matrix matrix;
    /**
     * Holds decoded bitmaps keyed by index 0–4, so each resource is decoded at most once; nothing
     * in this class removes them.
     */
    public SparseArray<Bitmap> bitmapCache;
    public Bitmap currentBitmap;
    public int[] bitmapIds = new int[]{
            R.mipmap.ic_line_score_0,
            R.mipmap.ic_line_score_0_60,
            R.mipmap.ic_line_score_60_80,
            R.mipmap.ic_line_score_80_90,
            R.mipmap.ic_line_score_90_100};

    public ValueAnimator animator;

    public ChallengeScoreTagView(Context context) {
        super(context);
        init();
    }

    public ChallengeScoreTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChallengeScoreTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        matrix = new Matrix();
        bitmapCache = new SparseArray<>();
        // The scale factor runs from 2 down to 1 over 500 ms, and the bounce interpolator makes it
        // bounce as it settles at 1.
        animator = ValueAnimator.ofFloat(2f, 1.0f).setDuration(500);
        animator.setInterpolator(new BounceInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (currentBitmap == null) {
                    animator.cancel();
                    return;
                }

                float value = (float) animation.getAnimatedValue();

                int cw = getWidth();
                int ch = getHeight();
                int w = currentBitmap.getWidth();
                int h = currentBitmap.getHeight();

                matrix.reset();
                // Scaling about the bitmap's own centre and then shifting by half the size
                // difference keeps its centre on the view's centre. For an 80×40 bitmap in a
                // 200×100 view at scale 2, the bitmap spans −40..120 by −20..60, and the shift of
                // (60, 30) centres it at (100, 50).
                matrix.postScale(value, value, w / 2f, h / 2f);
                matrix.postTranslate((cw - w) / 2f, (ch - h) / 2f);

                postInvalidate();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs when the animator is cancelled, so both a finished run and a
                // cancelled run hide the tag.
                currentBitmap = null;
                postInvalidate();
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (currentBitmap != null) {
            canvas.drawBitmap(currentBitmap, matrix, null);
        }
    }

    /**
     * 展示评分对于的标签
     *
     * @param index 评分颗数 0~4
     */
    public void showTagByScore(int index) {
        // An index outside 0–4 is ignored, and a tag that is already animating keeps going.
        if (index < 0 || index > 4) return;
        Bitmap bitmap = bitmapCache.get(index);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), bitmapIds[index]);
            bitmapCache.put(index, bitmap);
        }
        // Set after the cancel, whose end listener clears the bitmap of the run it ends.
        if (animator.isRunning()) {
            animator.cancel();
        }
        currentBitmap = bitmap;
        animator.start();
    }
}
