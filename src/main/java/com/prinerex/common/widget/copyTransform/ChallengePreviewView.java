/*
 * Shows a square background image and stamps calligraphy stroke bitmaps onto it, scrolling
 * vertically to follow each new stroke and driving a ChallengeParticleView alongside. setData
 * supplies the CopyData layout and builds the background once the view has a width. addStroke maps
 * a stroke into bitmap pixels, queues it in strokeMap and starts TranslateAnimator. The animator
 * scrolls mainMatrix frame by frame while feeding the progress to the particle view, and on its
 * last frame paints the queued stroke permanently into mainBitmap through the shared canvas.
 * setData and registerParticleView must precede addStroke, which uses copyData and particleView
 * without null checks.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.prinerex.R;
import com.prinerex.function.writing.model.CopyData;
import com.garletix.qsbase.common.log.L;

import app.image.ImageUtils;

import java.util.HashMap;

/**
 * 书法动效预览控件
 */
@SuppressWarnings("FieldCanBeLocal")
public class ChallengePreviewView extends View {
    public static final String TAG = "ChallengePreviewView";
    /**
     * Side of the square model space used by CopyData word coordinates; positions are scaled by
     * bitmap width divided by this.
     */
    public static final float  BASE_SIZE = 640;

    /**
     * Draws into mainBitmap, so strokes painted through it stay until the bitmap is replaced.
     */
    public Canvas                          canvas;
    public Paint                           paint;
    public Bitmap                          mainBitmap;
    /**
     * Only ever a vertical translation: the current scroll offset applied in onDraw.
     */
    public Matrix                          mainMatrix;
    public CopyData                        copyData;
    /**
     * Strokes waiting for their scroll to finish, keyed by the matrix that places them.
     */
    public HashMap<Matrix, Bitmap>         strokeMap;
    public ChallengeParticleView           particleView;
    public ChallengePreviewView.TranslateAnimator translateAnim;

    public ChallengePreviewView(Context context) {
        super(context);
        init();
    }

    public ChallengePreviewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChallengePreviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mainBitmap != null) {
            canvas.drawBitmap(mainBitmap, mainMatrix, paint);
        }
    }

    /**
     * Builds the background once; with zero width it returns and leaves mainBitmap null, which
     * addStroke cannot handle.
     */
    private void initBitmap() {
        if (mainBitmap == null) {
            int viewSize = getWidth();
            if (viewSize <= 0) return;
            mainBitmap = getBackgroundBitmap(viewSize);
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas.setBitmap(mainBitmap);
        }
    }

    private Bitmap getBackgroundBitmap(int viewSize) {
        // A file that cannot be decoded falls back to the bundled background; either way it is
        // stretched to a viewSize square, so bitmap height equals view width.
        Bitmap bitmap = BitmapFactory.decodeFile(copyData.backgroundPicPath);
        if (bitmap == null) {
            bitmap = ImageUtils.loadRawResourceScaled(R.drawable.exercise_bg, viewSize, viewSize);
        }
        return Bitmap.createScaledBitmap(bitmap, viewSize, viewSize, false);
    }

    /**
     * Swapping in a fresh background drops every stamped stroke; nothing happens before the first
     * bitmap exists.
     */
    private void resetBitmap() {
        if (mainBitmap != null) {
            L.i(TAG, "resetBitmap.........");
            mainBitmap = getBackgroundBitmap(getWidth());
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas.setBitmap(mainBitmap);
        }
    }

    public void setData(CopyData copyData) {
        this.copyData = copyData;
        // Posted so it runs on a later pass of the UI loop, when layout may have given the view a
        // width.
        post(new Runnable() {
            @Override public void run() {
                initBitmap();
                invalidate();
            }
        });
    }

    public void registerParticleView(ChallengeParticleView particleView) {
        this.particleView = particleView;
    }

    /**
     * Order matters: the animator is cancelled before the queue is cleared, so a stroke mid-scroll
     * is discarded rather than stamped.
     */
    public void resetView() {
        resetBitmap();
        translateAnim.reset();
        strokeMap.clear();
        invalidate();
    }

    /**
     * 添加笔画
     *
     * @param ids    笔画集合
     * @param bitmap 笔画图片
     */
    public void addStroke(int[] ids, Bitmap bitmap) {
        // ids[0] is a 1-based index into copyData.words; only the first id is read.
        if (bitmap == null || ids == null) return;
        initBitmap();
        int index = ids[0] - 1;
        CopyData.ModelWord modelWord = copyData.words.get(index);
        int x = modelWord.x;
        int y = modelWord.y;
        float wDiv2 = modelWord.width;
        float bDiv2 = bitmap.getWidth();
        float modeScale = copyData.modeScale;
        float modelOffsetX = copyData.modeOffsetX;
        float modelOffsetY = copyData.modeOffsetY;
        // Example: bitmap width 1080 gives viewScale 1.6875; with modeScale 0.8 and no offset,
        // model x 0 maps to (-320*0.8+320)*1.6875 = 108 and x 320 to 540, since scaling is about
        // the model centre.
        float viewScale = (float) mainBitmap.getWidth() / BASE_SIZE;
        float posX = ((x - BASE_SIZE * 0.5f) * modeScale + BASE_SIZE * 0.5f + copyData.modeOffsetX) * viewScale;
        float posY = ((y - BASE_SIZE * 0.5f) * modeScale + BASE_SIZE * 0.5f + copyData.modeOffsetY) * viewScale;
        // Makes the stroke as wide as the word on screen: word width 100, bitmap 200, viewScale
        // 1.6875 and modeScale 0.8 give 0.675, so the bitmap renders 135 px wide.
        float scale = viewScale * (wDiv2 / bDiv2) * modeScale;
        float rotation = modelWord.rotation;
        Matrix strokeMatrix = new Matrix();
        // Translating first and then scaling about (posX, posY) keeps the top-left at that point;
        // the rotation pivots on the centre of the scaled square.
        strokeMatrix.postTranslate(posX, posY);
        strokeMatrix.postScale(scale, scale, posX, posY);
        strokeMatrix.postRotate(rotation, posX + wDiv2 * viewScale * modeScale / 2f, posY + wDiv2 * viewScale * modeScale / 2f);

        strokeMap.put(strokeMatrix, bitmap);
        translateAnim.start(posY + wDiv2 * viewScale * modeScale / 2f, strokeMatrix);
        // When the bitmap is taller than the view, yDiffer is clamped to [maxOffset, 0]: view 800
        // high and bitmap 1080 give maxOffset -280, so a stroke centre at 900 yields -500, clamped
        // to -280.
        int maxOffset = getHeight() - mainBitmap.getHeight();
        int halfViewHeight = getHeight() / 2;
        // This is the offset the scroll ends at, so shifting the particle end point by it matches
        // where the stroke will appear; the particle size is the stroke's rendered width.
        float yDiffer = halfViewHeight - (posY + wDiv2 * viewScale * modeScale / 2f);
        if (yDiffer > 0) {
            yDiffer = 0;
        } else if (yDiffer < maxOffset) {
            yDiffer = maxOffset;
        }
        // 添加星尘动效
        particleView.setAnimEndData(posX, posY + yDiffer, (int) (bDiv2 * scale), bitmap);
        if (L.isEnable()) {
            L.i(TAG, "addStroke.." + ids[0] + ", pos(" + x + ", " + y + "), offset(" + modelOffsetX + ", " + modelOffsetY + "), scale:" + modeScale + ", word & bitmap size(" + wDiv2 + ", " + (int) bDiv2 + ") ----> pos(" + posX + ", " + posY + "), scale:" + scale + ",  offset:" + yDiffer);
        }
    }

    /**
     * 绘制当前笔画，同时移除
     *
     * @param matrix matrix
     */
    private void drawStroke(Matrix matrix) {
        // Removing before drawing means each queued matrix is stamped at most once.
        L.i(TAG, "drawStroke............");
        if (matrix != null) {
            Bitmap strokeBitmap = strokeMap.remove(matrix);
            if (strokeBitmap != null) {
                canvas.drawBitmap(strokeBitmap, matrix, paint);
                invalidate();
            }
        }
    }

    /**
     * 平移动画，同时驱动星尘动效
     */
    public class TranslateAnimator implements Runnable {
        public float         startPosition;
        public float         targetPosition;
        public float         position;
        public int           remainingFrames;
        public Interpolator  interpolator;
        public Matrix        strokeMatrix;
        public boolean       running;
        private final static int FRAME_COUNT = 30;

        public TranslateAnimator() {
            interpolator = new DecelerateInterpolator(2f);
        }

        /**
         * A scroll still in flight has its pending frame cancelled and its stroke stamped at once,
         * and the new scroll starts from the current position.
         */
        public void start(float targetPosition, Matrix matrix) {
            if (running) {
                removeCallbacks(this);
                drawStroke(this.strokeMatrix);
            }
            this.strokeMatrix = matrix;
            this.targetPosition = targetPosition;
            this.remainingFrames = FRAME_COUNT;
            startPosition = position;
            running = true;
            postOnAnimation(this);
        }

        @Override public void run() {
            // remainingFrames counts down from FRAME_COUNT, so ratio starts at 0 and grows by 1/30
            // per frame.
            float ratio = 1f * (FRAME_COUNT - remainingFrames) / FRAME_COUNT;
            if (startPosition != targetPosition) {
                float interpolation = interpolator.getInterpolation(ratio);
                position = startPosition + (targetPosition - startPosition) * interpolation;
                // Same clamp as in addStroke, so the scroll stays within the bitmap.
                int maxOffset = getHeight() - mainBitmap.getHeight();
                int halfViewHeight = getHeight() / 2;
                float yDiffer = halfViewHeight - position;
                if (yDiffer > 0) {
                    yDiffer = 0;
                } else if (yDiffer < maxOffset) {
                    yDiffer = maxOffset;
                }
                mainMatrix.setTranslate(0, yDiffer);
                invalidate();
            }
            particleView.update(ratio, false);
            // The post-decrement keeps posting while remainingFrames was 0 or more, so frames run
            // for values 30 down to -1 before the final branch hides the particles and stamps the
            // stroke.
            if (remainingFrames-- >= 0) {
                postOnAnimation(this);
            } else {
                running = false;
                particleView.update(1f, true);
                drawStroke(strokeMatrix);
            }
        }

        /**
         * Cancels any pending frame without stamping its stroke and returns the scroll to the top.
         */
        public void reset() {
            removeCallbacks(this);
            running = false;
            mainMatrix.reset();
            startPosition = 0;
            targetPosition = 0;
            position = 0;
        }
    }
}
