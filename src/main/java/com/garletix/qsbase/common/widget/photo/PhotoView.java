/*
 * Draws the image through baseMatrix, which fits it centred in the view, followed by suppMatrix,
 * which holds every zoom and pan added on top. applyMatrix installs their product and reports the
 * new bounds. onTouchEvent feeds the scale and gesture detectors and handles one-finger drags
 * itself, choosing once per gesture between panning and a drag down. Double taps, settle and
 * setDisplayRect move suppMatrix through animateSuppTo, which interpolates its nine values. A new
 * image or size resets both matrices and cancels any fling or animation.
 */
package com.garletix.qsbase.common.widget.photo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * An ImageView whose image fits the view and can be zoomed (pinch, double tap) and panned (drag,
 * fling) through a matrix. A drag sideways at the image's edge is left to the parent, so that a
 * pager can change pages. With setCanScaleWhenDragDown(true), dragging the fitted image down
 * shrinks it with the finger (as a swipe-to-close) and it springs back on release.
 * setDisplayRect moves the image to a given rect, reporting the progress. Taps, zoom changes and
 * matrix changes are reported to the listeners.
 */
public class PhotoView extends ImageView {
    private static final int   ANIMATION_DURATION = 250;
    private static final float MID_SCALE          = 1.75f;
    private static final float MIN_SCALE          = 1f;
    /**
     * The smallest zoom a drag down reaches, once the drag covers 70% of the view height or more.
     */
    private static final float MIN_DRAG_SCALE     = 0.3f;

    /**
     * suppMatrix is the identity while the image is just fitted. drawMatrix is rebuilt from the
     * other two on every getDrawMatrix call.
     */
    private final Matrix  baseMatrix  = new Matrix();
    private final Matrix  suppMatrix  = new Matrix();
    private final Matrix  drawMatrix  = new Matrix();
    private final RectF   displayRect = new RectF();
    private final float[] values      = new float[9];

    private float   maxScale = 3f;
    private boolean canScaleWhenDragDown;
    /**
     * Set last in the constructor. ImageView's constructor can call setImageDrawable before these
     * fields are initialised, and updateBaseMatrix must not run then.
     */
    private boolean initialized;

    private GestureDetector      gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private OverScroller         flingScroller;
    private ValueAnimator        animator;
    private int                  touchSlop;

    private OnPhotoTapListener      photoTapListener;
    private OnViewTapListener       viewTapListener;
    private OnScaleChangedListener  scaleChangeListener;
    private OnMatrixChangedListener matrixChangeListener;
    private OnRectChangedListener   rectChangeListener;

    private float   downX, downY, lastX, lastY;
    /**
     * dragging turns true once the finger has moved touchSlop from the start. draggingDown is
     * decided at that moment and kept for the whole gesture. rectAnimating hands touches to
     * ImageView while setDisplayRect animates.
     */
    private boolean dragging, draggingDown, rectAnimating;
    private int     lastFlingX, lastFlingY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // MATRIX makes ImageView draw through setImageMatrix, which applyMatrix sets.
        super.setScaleType(ScaleType.MATRIX);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        flingScroller = new OverScroller(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override public boolean onScale(ScaleGestureDetector detector) {
                onPinch(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override public boolean onDoubleTap(MotionEvent e) {
                onDoubleTapZoom(e.getX(), e.getY());
                return true;
            }

            @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings only when zoomed in past the fitted size, and not during a drag down or a
                // pinch.
                if (!draggingDown && !scaleDetector.isInProgress() && getScale() > MIN_SCALE) startFling(velocityX, velocityY);
                return true;
            }
        });
        initialized = true;
        updateBaseMatrix();
    }

    // ------------------------------------------------------------------------------- settings

    public void setMaximumScale(float maximumScale) {
        this.maxScale = maximumScale;
    }

    /** When true, dragging the fitted image down shrinks it with the finger. */
    public void setCanScaleWhenDragDown(boolean canScaleWhenDragDown) {
        this.canScaleWhenDragDown = canScaleWhenDragDown;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        this.scaleChangeListener = listener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        this.matrixChangeListener = listener;
    }

    public void setOnRectChangeListener(OnRectChangedListener listener) {
        this.rectChangeListener = listener;
    }

    /** The zoom: 1 when the image is fitted to the view. */
    public float getScale() {
        // The length of the matrix's first column, which equals MSCALE_X when there is no
        // rotation; for example, it is 2 after zooming to double.
        suppMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    /** The image's bounds as drawn now, in px within the view, or null without an image. */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) return null;
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return new RectF(displayRect);
    }

    /**
     * Moves the image to fit inside a rect (px within the view), at once or animated; the
     * OnRectChangedListener follows the progress and is told when it is finished.
     */
    public void setDisplayRect(RectF rect, boolean animate) {
        Drawable d = getDrawable();
        Matrix inverseBase = new Matrix();
        // Without an image, or with a non-invertible base, nothing moves, but the listener still
        // gets its final call.
        if (d == null || !baseMatrix.invert(inverseBase)) {
            if (rectChangeListener != null) rectChangeListener.onChanged(1f, true);
            return;
        }
        Matrix target = new Matrix();
        target.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), rect, Matrix.ScaleToFit.CENTER);
        // endSupp applies the inverse of base and then target, so base followed by endSupp equals
        // target. For example, if base halves the image and target wants it at a third, endSupp
        // scales by two thirds.
        Matrix endSupp = new Matrix(inverseBase);
        endSupp.postConcat(target);
        cancelMotion();
        if (!animate) {
            suppMatrix.set(endSupp);
            applyMatrix();
            if (rectChangeListener != null) rectChangeListener.onChanged(1f, true);
            return;
        }
        // Cleared again when the animation ends or is cancelled, since both report finished.
        rectAnimating = true;
        animateSuppTo(endSupp, new ProgressListener() {
            @Override public void onProgress(float fraction, boolean finished) {
                if (finished) rectAnimating = false;
                if (rectChangeListener != null) rectChangeListener.onChanged(fraction, finished);
            }
        });
    }

    // -------------------------------------------------------------------------------- images

    @Override public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBaseMatrix();
    }

    @Override public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBaseMatrix();
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    /** Fits the image to the view (centred) and drops any zoom and pan. */
    private void updateBaseMatrix() {
        if (!initialized) return;
        cancelMotion();
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        // Needs a laid-out view and a drawable with a positive intrinsic size; otherwise base
        // stays the identity.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        suppMatrix.reset();
        applyMatrix();
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // suppMatrix is applied after baseMatrix, so zoom and pan act in view pixels on top of the
        // fitted image.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private void applyMatrix() {
        setImageMatrix(getDrawMatrix());
        if (matrixChangeListener != null && getDrawable() != null) matrixChangeListener.onMatrixChanged(getDisplayRect());
    }

    /** Keeps the image over the view where it is larger and centred where it is smaller. */
    private void checkBoundsAndApply() {
        RectF rect = getDisplayRect();
        if (rect == null) return;
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0, dy = 0;
        // For each axis, an image smaller than the view is centred and a larger one is pulled back
        // so no gap shows at an edge. For example, with view height 1000 and an image 600 tall at
        // top 100, dy = (1000 - 600) / 2 - 100 = 100.
        if (rect.height() <= viewHeight) dy = (viewHeight - rect.height()) / 2 - rect.top;
        else if (rect.top > 0) dy = -rect.top;
        else if (rect.bottom < viewHeight) dy = viewHeight - rect.bottom;
        if (rect.width() <= viewWidth) dx = (viewWidth - rect.width()) / 2 - rect.left;
        else if (rect.left > 0) dx = -rect.left;
        else if (rect.right < viewWidth) dx = viewWidth - rect.right;
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    // --------------------------------------------------------------------------------- touch

    @Override public boolean onTouchEvent(MotionEvent ev) {
        if (getDrawable() == null || rectAnimating) return super.onTouchEvent(ev);
        ViewParent parent = getParent();
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            cancelMotion();
            // The parent may not intercept at first; a pan that reaches the image's edge hands the
            // gesture back later.
            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
            downX = lastX = ev.getX();
            downY = lastY = ev.getY();
            dragging = draggingDown = false;
        }
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);

        if (action == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && ev.getPointerCount() == 1) {
            float x = ev.getX(), y = ev.getY();
            float dx = x - lastX, dy = y - lastY;
            if (!dragging) {
                float tx = x - downX, ty = y - downY;
                // Measured from the gesture's start, not the last point. For example, with a slop
                // of 24px, a move of (10, 20) is about 22.4px and is not yet a drag.
                dragging = Math.sqrt(tx * tx + ty * ty) >= touchSlop;
                // A drag down needs the option on, the zoom within 0.01 of fitted, and a mostly
                // downward movement at the moment the slop is passed.
                draggingDown = dragging && canScaleWhenDragDown && getScale() <= MIN_SCALE + 0.01f && ty > 0 && Math.abs(ty) > Math.abs(tx);
            }
            if (dragging) {
                if (draggingDown) {
                    dragDown(dx, dy, x, y);
                } else {
                    suppMatrix.postTranslate(dx, dy);
                    checkBoundsAndApply();
                    // Once the image cannot move further sideways in the finger's direction, the
                    // parent may intercept, as a pager would to change pages.
                    if (parent != null && isAtHorizontalEdge(dx)) parent.requestDisallowInterceptTouchEvent(false);
                }
            }
            lastX = x;
            lastY = y;
        } else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_POINTER_DOWN) {
            // The remaining finger goes on from where it is.
            int index = action == MotionEvent.ACTION_POINTER_UP && ev.getActionIndex() == 0 ? 1 : 0;
            lastX = ev.getX(index);
            lastY = ev.getY(index);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (!rectAnimating) settle();
        }
        // Always consumes the event, so the view keeps receiving the gesture's later events.
        return true;
    }

    private boolean isAtHorizontalEdge(float dx) {
        RectF rect = getDisplayRect();
        if (rect == null) return true;
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (rect.width() <= viewWidth + 1) return true;
        // An image no wider than the view, within 1px, counts as at the edge. A positive dx moves
        // the image right, so the left edge matters; a negative dx uses the right edge.
        return (dx > 0 && rect.left >= -1) || (dx < 0 && rect.right <= viewWidth + 1);
    }

    private void onPinch(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Zooming in is refused at or above maxScale, and zooming out at or below half the fitted
        // size. A single step can overshoot either limit; settle animates back any zoom above
        // maxScale or below 1.
        if ((scale < maxScale || factor < 1f) && (scale > MIN_SCALE * 0.5f || factor > 1f)) {
            suppMatrix.postScale(factor, factor, focusX, focusY);
            checkBoundsAndApply();
            if (scaleChangeListener != null) scaleChangeListener.onScaleChange(factor, focusX, focusY, getScale());
        }
    }

    /** Moves the image with the finger and shrinks it with the distance dragged down. */
    private void dragDown(float dx, float dy, float x, float y) {
        int height = Math.max(1, getHeight());
        // Zoom follows the vertical distance from the start. With a view 1000px high, dragging
        // 400px down gives 0.6; upward drags clamp at 1 and long ones at 0.3.
        float target = Math.max(MIN_DRAG_SCALE, Math.min(1f, 1f - (y - downY) / height));
        float factor = target / getScale();
        suppMatrix.postTranslate(dx, dy);
        // Scaled about the finger, so the point under it stays in place as the image shrinks.
        suppMatrix.postScale(factor, factor, x, y);
        applyMatrix();
        if (scaleChangeListener != null) scaleChangeListener.onScaleChange(factor, x, y, getScale());
    }

    private void onTap(float x, float y) {
        RectF rect = getDisplayRect();
        if (photoTapListener != null && rect != null && rect.contains(x, y)) {
            // Position relative to the image; for example, x at 150 over an image spanning 100 to
            // 300 gives 0.25.
            photoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        }
        if (viewTapListener != null) viewTapListener.onViewTap(this, x, y);
    }

    private void onDoubleTapZoom(float x, float y) {
        float scale = getScale();
        // With maxScale 3, zoom 1 goes to 1.75, 1.75 goes to 3, and 3 goes back to 1. With
        // maxScale at or below 1.75, zoom 1.75 goes straight back to 1.
        float target = scale < MID_SCALE ? MID_SCALE : scale < maxScale ? maxScale : MIN_SCALE;
        animateScaleTo(target, x, y);
    }

    /** After a gesture: back from a drag down, or back within the zoom limits. */
    private void settle() {
        if (draggingDown) {
            draggingDown = false;
            // The identity suppMatrix means fitted and centred, which undoes both the shrink and
            // the move.
            animateSuppTo(new Matrix(), null);
            return;
        }
        float scale = getScale();
        if (scale < MIN_SCALE) animateScaleTo(MIN_SCALE, getWidth() / 2f, getHeight() / 2f);
        else if (scale > maxScale) animateScaleTo(maxScale, getWidth() / 2f, getHeight() / 2f);
    }

    // ---------------------------------------------------------------------------- animations

    private interface ProgressListener {
        void onProgress(float fraction, boolean finished);
    }

    private void animateScaleTo(float scale, float focusX, float focusY) {
        // The end matrix is scaled and then bounds-checked as a trial, so the animation ends
        // inside the bounds without a jump. suppMatrix is then restored, and applyMatrix redraws
        // it, replacing the trial rect the listener was told.
        Matrix end = new Matrix(suppMatrix);
        float factor = scale / getScale();
        end.postScale(factor, factor, focusX, focusY);
        Matrix saved = new Matrix(suppMatrix);
        suppMatrix.set(end);
        checkBoundsAndApply();
        end.set(suppMatrix);
        suppMatrix.set(saved);
        applyMatrix();
        animateSuppTo(end, null);
    }

    /** Moves the zoom-and-pan matrix to end, value by value, over the animation duration. */
    private void animateSuppTo(final Matrix end, final ProgressListener listener) {
        if (animator != null) animator.cancel();
        final float[] from = new float[9];
        final float[] to = new float[9];
        final float[] now = new float[9];
        suppMatrix.getValues(from);
        end.getValues(to);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                // Linear interpolation of each value; for plain zoom and pan this moves smoothly,
                // so halfway from zoom 1 to zoom 3 is 2.
                for (int i = 0; i < 9; i++) now[i] = from[i] + (to[i] - from[i]) * f;
                suppMatrix.setValues(now);
                applyMatrix();
                // Frames report only unfinished progress; the finished call comes from the cancel
                // or end callback.
                if (listener != null && f < 1f) listener.onProgress(f, false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override public void onAnimationCancel(Animator animation) {
                cancelled = true;
                // A cancel reports finished at the fraction reached and leaves suppMatrix where it
                // stopped; the end callback that follows then does nothing.
                if (listener != null) listener.onProgress(((ValueAnimator) animation).getAnimatedFraction(), true);
            }

            @Override public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                suppMatrix.set(end);
                applyMatrix();
                if (listener != null) listener.onProgress(1f, true);
            }
        });
        animator.start();
    }

    private void startFling(float velocityX, float velocityY) {
        RectF rect = getDisplayRect();
        if (rect == null) return;
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The scroller works in offsets: how far the image's left and top lie before the view's,
        // from 0 up to the overflow, which is 0 on an axis where the image fits. Velocities are
        // negated because moving content right means a smaller offset.
        int startX = Math.round(-rect.left), startY = Math.round(-rect.top);
        int maxX = Math.max(0, Math.round(rect.width() - viewWidth));
        int maxY = Math.max(0, Math.round(rect.height() - viewHeight));
        lastFlingX = startX;
        lastFlingY = startY;
        flingScroller.fling(startX, startY, Math.round(-velocityX), Math.round(-velocityY), 0, maxX, 0, maxY);
        postOnAnimation(flingStep);
    }

    private final Runnable flingStep = new Runnable() {
        @Override public void run() {
            if (flingScroller.isFinished() || !flingScroller.computeScrollOffset()) return;
            int x = flingScroller.getCurrX(), y = flingScroller.getCurrY();
            // The offset grows as the image moves left, hence last minus current.
            suppMatrix.postTranslate(lastFlingX - x, lastFlingY - y);
            checkBoundsAndApply();
            lastFlingX = x;
            lastFlingY = y;
            // Runs again on the next animation frame until the scroller finishes or cancelMotion
            // removes it.
            postOnAnimation(this);
        }
    };

    private void cancelMotion() {
        flingScroller.forceFinished(true);
        removeCallbacks(flingStep);
        if (animator != null) animator.cancel();
    }

    @Override protected void onDetachedFromWindow() {
        // Stops the fling and animation so they do not keep driving a detached view.
        cancelMotion();
        super.onDetachedFromWindow();
    }
}
