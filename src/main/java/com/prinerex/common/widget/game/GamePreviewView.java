/*
 * Renders a square game board: a background image scaled to the view width, onto which stroke
 * bitmaps are painted through an offscreen canvas, with the board scrolled vertically to follow
 * the newest stroke. addStroke maps a word's position from a 640-unit layout into board pixels,
 * queues the stroke under its matrix and starts TranslateAnimator. The animator eases the scroll
 * over about thirty animation frames, drives the registered GameParticleView with the same
 * progress, and paints the queued stroke into mainBitmap when it finishes. resetView reloads the
 * background and clears the scroll and any queued strokes.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.garletix.qsbase.common.log.L;

import java.util.HashMap;

public class GamePreviewView extends View {
    public static final String TAG       = "ChallengePreviewView";
    public static final float  BASE_SIZE = 640f;

    public Matrix                mainMatrix;
    public Bitmap                mainBitmap;
    public Canvas                canvas;
    /**
     * Shared by onDraw and by the offscreen stroke drawing.
     */
    public Paint                 paint;
    public GameData         gameData;
    public GameParticleView particleView;
    public TranslateAnimator     translateAnim;
    /**
     * Strokes waiting for their animation to end, keyed by the matrix that will place them.
     */
    public HashMap<Matrix, Bitmap> strokeMap;

    public GamePreviewView(Context context) {
        super(context);
        init();
    }

    public GamePreviewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GamePreviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mainMatrix = new Matrix();
        canvas = new Canvas();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        translateAnim = new TranslateAnimator();
        strokeMap = new HashMap<>();
    }

    public void setData(final GameData gameData) {
        this.gameData = gameData;
        // Posted so that getWidth is known after layout; initBitmap returns early while the width
        // is 0.
        post(new Runnable() {
            @Override public void run() {
                initBitmap();
                invalidate();
            }
        });
    }

    private void initBitmap() {
        // Builds the board only once; resetBitmap is the path that replaces it.
        if (mainBitmap != null) return;
        int size = getWidth();
        if (size <= 0) return;

        mainBitmap = getBackgroundBitmap(size);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.setBitmap(mainBitmap);
    }

    private void resetBitmap() {
        if (mainBitmap == null) return;
        L.i(TAG, "resetBitmap.........");
        int size = getWidth();
        mainBitmap = getBackgroundBitmap(size);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.setBitmap(mainBitmap);
    }

    private Bitmap getBackgroundBitmap(int size) {
        Bitmap bitmap = BitmapFactory.decodeFile(gameData.baseData.backgroundPicPath);
        // Scaled without filtering to a square of the view width, so the board's height equals its
        // width and may exceed the view's height.
        return Bitmap.createScaledBitmap(bitmap, size, size, false);
    }

    public void addStroke(GameData.ModelWord word, Bitmap bitmap) {
        if (bitmap == null || word == null) return;
        initBitmap();
        // Still null when the view has no width yet, and the stroke is then dropped.
        if (mainBitmap == null) return;

        int x = word.baseWord.x;
        int y = word.baseWord.y;
        float targetW = word.baseWord.width;
        int bitmapW = bitmap.getWidth();
        float cX = BASE_SIZE * 0.5f;
        float cY = BASE_SIZE * 0.5f;
        float scale = gameData.baseData.modeScale;
        float offsetX = gameData.baseData.modeOffsetX;
        float offsetY = gameData.baseData.modeOffsetY;

        // ratio converts 640-unit layout coordinates to board pixels. On a 1080 px board it is
        // 1.6875, so x 420 with scale 1 and offset 0 gives dX = (100+320)*1.6875 = 708.75.
        float ratio = mainBitmap.getWidth() / BASE_SIZE;
        float dX = ((x - 320f) * scale + cX + gameData.baseData.modeOffsetX) * ratio;
        float dY = ((y - 320f) * scale + cY + gameData.baseData.modeOffsetY) * ratio;
        // Per-stroke scale from bitmap pixels to board pixels; on that board, width 128 drawn from
        // a 256 px bitmap gives 0.84375.
        float dS = ratio * (targetW / bitmapW) * scale;
        float rotation = word.baseWord.rotation;

        Matrix matrix = new Matrix();
        // The order matters: translate to the top-left, scale about that corner so it stays put,
        // then rotate about the scaled bitmap's centre, which uses the width for both axes.
        matrix.postTranslate(dX, dY);
        matrix.postScale(dS, dS, dX, dY);
        matrix.postRotate(rotation, dX + dS * bitmapW * 0.5f, dY + dS * bitmapW * 0.5f);
        strokeMap.put(matrix, bitmap);

        // This is the stroke's vertical centre, which the scroll aims to keep at the middle of the
        // view.
        float top = dY + dS * bitmapW * 0.5f;
        translateAnim.animateTo(top, matrix);

        int offsetBottom = getHeight() - mainBitmap.getHeight();
        // The scroll is clamped to [viewHeight - boardHeight, 0]. A view of 800 with a board of
        // 1080 gives [-280, 0], so a centre at 700 wants -300 and is clamped to -280.
        float translate = getHeight() / 2 - top;
        if (translate > 0) translate = 0;
        else if (translate < offsetBottom) translate = offsetBottom;

        float startY = dY + translate;
        // Particles end where the stroke will appear once the scroll settles, over a square of the
        // stroke's drawn width. particleView must be registered before this call, as it is used
        // without a null check.
        particleView.setAnimEndData(dX, startY, (int) (dS * bitmapW), bitmap);
        if (L.isEnable()) {
            L.i(TAG, "addStroke.. pos(" + x + ", " + y + "), offset(" + offsetX + ", " + offsetY + "), scale:" + scale + ", word & bitmap size(" + targetW + ", " + bitmapW + ") ----> pos(" + dX + ", " + dY + "), scale:" + dS + ",  offset:" + translate);
        }
    }

    private void drawStroke(Matrix matrix) {
        L.i(TAG, "drawStroke............");
        if (matrix == null) return;
        // Removal means each queued stroke is painted into the board only once.
        Bitmap bitmap = strokeMap.remove(matrix);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
            invalidate();
        }
    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mainBitmap != null) {
            // mainMatrix carries only the vertical scroll set by TranslateAnimator.
            canvas.drawBitmap(mainBitmap, mainMatrix, paint);
        }
    }

    public void registerParticleView(GameParticleView particleView) {
        this.particleView = particleView;
    }

    public void resetView() {
        resetBitmap();
        translateAnim.reset();
        mainMatrix.reset();
        strokeMap.clear();
        invalidate();
    }

    public class TranslateAnimator implements Runnable {
        public int     frame;
        public float   startTranslate;
        public float   targetTranslate;
        public float   currentTranslate;
        public boolean animating;
        public Matrix              pendingMatrix;
        public Interpolator interpolator;

        public TranslateAnimator() {
            interpolator = new DecelerateInterpolator(2);
        }

        /**
         * If a previous stroke is still animating, it is painted at once so it is not lost, and
         * the new scroll starts from wherever the previous one had reached.
         */
        public void animateTo(float to, Matrix matrix) {
            if (animating) {
                removeCallbacks(this);
                drawStroke(pendingMatrix);
            }
            pendingMatrix = matrix;
            targetTranslate = to;
            frame = 30;
            startTranslate = currentTranslate;
            animating = true;
            postOnAnimation(this);
        }

        @Override public void run() {
            // frame starts at 30 and is tested before decrementing, so runs go from ratio 0 up to
            // 1 at frame 0, and the run after that, at ratio 31/30, finishes.
            float ratio = (30 - frame) * 1f / 30f;
            // When target equals start the scroll is left alone, but the particles still animate.
            if (startTranslate != targetTranslate) {
                float interpolation = interpolator.getInterpolation(ratio);
                currentTranslate = startTranslate + (targetTranslate - startTranslate) * interpolation;
                // Same clamp as in addStroke, applied to the eased centre.
                int offsetBottom = getHeight() - mainBitmap.getHeight();
                float translate = getHeight() / 2 - currentTranslate;
                if (translate > 0) translate = 0;
                else if (translate < offsetBottom) translate = offsetBottom;
                mainMatrix.setTranslate(0, translate);
                invalidate();
            }
            particleView.update(ratio, false);
            if (frame-- < 0) {
                animating = false;
                // Stops particle drawing before the stroke itself is painted into the board.
                particleView.update(1, true);
                drawStroke(pendingMatrix);
            } else {
                postOnAnimation(this);
            }
        }

        public void reset() {
            // mainMatrix is reset separately, by resetView.
            removeCallbacks(this);
            animating = false;
            currentTranslate = 0;
            startTranslate = 0;
            targetTranslate = 0;
        }
    }
}
