/*
 * Reveals or hides the children by clipping their drawing to a rounded rectangle that grows out
 * of, or shrinks back into, the top-right corner. displayAnim stores the direction and builds or
 * retargets one shared ValueAnimator. Each animated value rebuilds the clip path, triggers a
 * redraw and reports progress to the listener. When the animation ends, isAnimating is cleared and
 * onOpen or onClose fires according to the stored direction. Calls made while an animation is
 * running are ignored.
 */
package com.prinerex.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * Function:弹层动画(目前是从右上角由下向左侧滑过来)
 */
public class AnimatorChildLayout extends FrameLayout {
    public Path  path;
    public RectF rectF;
    public ValueAnimator animator;
    public AnimatorListener mListener;

    public float[] radiusArray;
    public int duration;
    public boolean isShow;
    public boolean isAnimating;

    public AnimatorChildLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public AnimatorChildLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimatorChildLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        duration = 500;
        path = new Path();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The path starts empty after init, so until the first animation frame runs, the clip
        // region is empty and no children are drawn.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }

    /**
     * Maps progress to a rectangle pinned to the top-right corner: the left edge moves from the
     * full width to 0 and the bottom from 0 to the full height. For example, width 400, height 600
     * and value 0.5 give (200, 0, 400, 300). The eight radii are x and y for each of the four
     * corners, all 8dp.
     */
    private void applyAnimType0(float value) {
        if (rectF == null) {
            rectF = new RectF();
            float radiusPX = 8 * getResources().getDisplayMetrics().density;
            radiusArray = new float[]{radiusPX, radiusPX, radiusPX, radiusPX, radiusPX, radiusPX, radiusPX, radiusPX};
        }
        path.reset();
        rectF.set(getWidth() - getWidth() * value, 0, getWidth(), getHeight() * value);
        path.addRoundRect(rectF, radiusArray, Path.Direction.CW);
        // Redraws so that dispatchDraw clips with the rebuilt path.
        postInvalidate();
    }

    /**
     * Only the first call creates the animator and adds its listeners; later calls only swap the
     * range, so listeners are never added twice. The duration is set again on every call, so
     * setDuration takes effect on the next run.
     */
    private void initAnim(final boolean isShow) {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(isShow ? 0f : 1f, isShow ? 1f : 0f);
            animator.setInterpolator(new DecelerateInterpolator(1.5f));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    applyAnimType0(value);
                    if (mListener != null) mListener.onProgress(value);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                    if (mListener != null) {
                        // Reads the field rather than the initAnim parameter, because this
                        // listener is created once and the captured parameter would stay fixed at
                        // the first direction.
                        if (AnimatorChildLayout.this.isShow) {
                            mListener.onOpen();
                        } else {
                            mListener.onClose();
                        }
                    }
                }
            });
        } else {
            animator.setFloatValues(isShow ? 0f : 1f, isShow ? 1f : 0f);
        }
        animator.setDuration(duration);
    }

    /**
     * 播放动画
     *
     * @param isShow true：从右侧出现，false：收回右侧
     */
    public void displayAnim(boolean isShow) {
        // A request made while animating is dropped, not queued, so isShow keeps the direction of
        // the running animation.
        if (isAnimating) return;
        isAnimating = true;
        this.isShow = isShow;
        initAnim(isShow);
        animator.start();
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Does not change an animation already running; it is applied when displayAnim next calls
     * initAnim.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setListener(AnimatorListener listener) {
        mListener = listener;
    }

    public interface AnimatorListener {
        /** 动画到达显示状态时回调 */
        void onOpen();

        /** 动画到达关闭状态时回调 */
        void onClose();

        /** 每次动画更新都会回调进度 */
        void onProgress(float value);
    }
}
