/*
 * Shows a score tag image that pops in by shrinking from twice its size to normal size with a
 * bounce, then disappears. showTagByScore picks a bitmap by index, caches it and starts the
 * animator. Each animation frame rebuilds the shared matrix, and onDraw draws currentBitmap
 * through that matrix. The end listener clears currentBitmap, so nothing is drawn once the bounce
 * is over.
 */
package com.prinerex.common.widget.game;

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

public class GameScoreTagView extends View {

    /**
     * Five images, indexed 0 to 4 by showTagByScore.
     */
    public int[] bitmapIds = new int[]{R.mipmap.ic_line_score_0, R.mipmap.ic_line_score_0_60, R.mipmap.ic_line_score_60_80, R.mipmap.ic_line_score_80_90, R.mipmap.ic_line_score_90_100};
    public Matrix            matrix;
    /**
     * Decoded bitmaps are kept per index, so each resource is decoded at most once.
     */
    public SparseArray<Bitmap> bitmapCache;
    public Bitmap currentBitmap;
    public ValueAnimator animator;

    public GameScoreTagView(Context context) {
        super(context);
        init();
    }

    public GameScoreTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameScoreTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        matrix = new Matrix();
        bitmapCache = new SparseArray<>();
        // The scale runs from 2 down to 1 over 500 ms.
        animator = ValueAnimator.ofFloat(2, 1).setDuration(500);
        animator.setInterpolator(new BounceInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (currentBitmap==null){
                    // Stops the run if the bitmap was cleared while it was animating.
                    animator.cancel();
                    return;
                }
                float value = (float) animation.getAnimatedValue();

                int w = getWidth();
                int h = getHeight();

                int bw = currentBitmap.getWidth();
                int bh = currentBitmap.getHeight();

                matrix.reset();
                // Scales about the bitmap centre, then centres it in the view; e.g. a 100x50
                // bitmap in a 200x100 view at scale 2 spans -50..150 by -25..75, and the translate
                // by 50,25 moves it to 0..200 by 0..100.
                matrix.postScale(value, value, bw / 2f, bh / 2f);
                matrix.postTranslate((w - bw) / 2f, (h - bh) / 2f);
                postInvalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing here hides the tag once the bounce ends; a cancel also reaches this
                // listener.
                currentBitmap=null;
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

    public void showTagByScore(int starCount) {
        // Indexes outside the five images are ignored.
        if (starCount < 0 || starCount > 4) return;

        Bitmap bitmap = bitmapCache.get(starCount);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), bitmapIds[starCount]);
            bitmapCache.put(starCount, bitmap);
        }
        // Set after the cancel, whose end listener clears the bitmap of the run it ends.
        if (animator.isRunning()) {
            animator.cancel();
        }
        currentBitmap = bitmap;
        animator.start();
    }
}
