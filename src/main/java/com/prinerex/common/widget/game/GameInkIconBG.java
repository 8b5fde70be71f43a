/*
 * Spins a bitmap about the view's centre once start is called. RotateTask posts itself: each run
 * adds 8 degrees to its matrix, invalidates the view, and reposts for the next animation frame
 * while running is set. onLayout resets the matrix to a centred fit-to-size scale, which drops any
 * rotation built up so far. onDraw paints only the task's bitmap and only while it runs, without
 * calling the image view's own drawing. release stops the loop, recycles the bitmap and drops the
 * task, after which start and onDraw do nothing.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.prinerex.R;

public class GameInkIconBG extends AppCompatImageView implements GameRecyclable{
    public RotateTask runnable;

    public GameInkIconBG(Context context) {
        super(context);
        init();
    }

    public GameInkIconBG(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameInkIconBG(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        runnable = new RotateTask();
    }

    public void start() {
        if (runnable != null) runnable.start();
    }

    /**
     * Reads the task's running flag. The caller must pass a non-null task.
     */
    public static boolean isRunning(RotateTask task) {
        return task.running;
    }

    public class RotateTask implements Runnable {
        public Bitmap bitmap;
        public Matrix matrix;
        public boolean running;

        public RotateTask() {
            matrix = new Matrix();
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_ink_plate_button_rotate);
        }

        public void start() {
            // The guard stops a second start from posting the task again, which would give two
            // loops and double the spin speed.
            if (!running) {
                running = true;
                // The first step is a plain post. The steps after it are chained with
                // postOnAnimation in run.
                GameInkIconBG.this.post(this);
            }
        }

        @Override public void run() {
            // Rotation pivot is the view centre, where the fitted bitmap's centre sits. It is
            // post-applied on top of the fit scale.
            matrix.postRotate(8F, 0.5F * GameInkIconBG.this.getWidth(), 0.5F * GameInkIconBG.this.getHeight());
            GameInkIconBG.this.invalidate();
            // When recycle clears running, this check ends the chain of posts.
            if (running) {
                GameInkIconBG.this.postOnAnimation(this);
            }
        }

        /**
         * Only the differences r-l and b-t are used, so the parent-relative left and top do not
         * shift the bitmap.
         */
        public void fitToBounds(int l, int t, int r, int b) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // Uses the smaller ratio so the whole bitmap fits. Example: bounds 100x80 with a
            // 200x200 bitmap gives scale 0.4 and an 80x80 image, offset by (10, 0).
            float scale = Math.min(1F * (r - l) / bitmapWidth, 1F * (b - t) / bitmapHeight);
            matrix.setScale(scale, scale);
            matrix.postTranslate(0.5F * (r - l - bitmapWidth * scale), 0.5F * (b - t - bitmapHeight * scale));
        }

        public void draw(Canvas canvas) {
            canvas.drawBitmap(bitmap, matrix, null);
        }

        public void recycle() {
            if (running) {
                running = false;
                // Calls the enclosing view's removeCallbacks, so a step that is already queued is
                // cancelled.
                removeCallbacks(this);
            }
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            matrix = null;
        }
    }

    @Override public void onDraw(Canvas canvas) {
        if (runnable != null && isRunning(runnable)) runnable.draw(canvas);
    }

    @Override public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (runnable != null) runnable.fitToBounds(left, top, right, bottom);
    }

    @Override public void release() {
        if (runnable != null) {
            runnable.recycle();
            runnable = null;
        }
    }
}
