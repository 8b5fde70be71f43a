/*
 * Plays a view-to-view transition by drawing snapshots in a temporary full-window overlay.
 * animateViewTransition captures both views as bitmaps along with their rects in window
 * coordinates and passes them to startAnimView. startAnimView adds an AnimView to the activity's
 * decor view and starts it. AnimView moves and scales a rect from the start bounds to the end
 * bounds over the duration. It draws the start snapshot while the animated value is below 0.5 and
 * the end snapshot after that. On end or cancel it removes itself from the decor view, then
 * forwards each event to the caller's listener.
 */
package com.prinerex.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ViewAnimUtils {
    /**
     * 将view从Activity的DecorView中移除
     */
    public static void removeViewSafely(Activity activity, View view) {
        // Same as removeFromDecorView; AnimView calls this when its animation ends or is
        // cancelled.
        removeFromDecorView(activity, view);
    }
    
    /**
     * 截图
     */
    /**
     * Where the view's top left corner is on the screen.
     */
    public static Point getLocation(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return new Point(xy[0], xy[1]);
    }

    public static Bitmap captureView(View view) {
        // The view must already be laid out, since createBitmap rejects a zero width or height.
        // view.draw paints the view's current content into the bitmap.
        Bitmap source = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        view.draw(canvas);
        return source;
    }
    
    /**
     * 将指定View从Activity的DecorView中移除
     */
    public static void removeFromDecorView(final Activity activity, final View view) {
        // Skipped while the activity is finishing.
        if (!activity.isFinishing()) {
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(view);
        }
    }
    
    /**
     * view动画管理
     */
    public static void animateViewTransition(Activity activity, View startView, View endView, Animator.AnimatorListener listener) {
        Bitmap startBitmap = captureView(startView);
        RectF startRect = getRectInWindow(startView);
        Bitmap endBitmap = captureView(endView);
        RectF endRect = getRectInWindow(endView);
        // The transition lasts a fixed 500 ms.
        startAnimView(activity, startBitmap, startRect, endBitmap, endRect, 500, listener);
    }
    
    /**
     * start transition animation view to animate
     */
    public static void startAnimView(
            final Activity activity, Bitmap startBitmap, RectF startRect, Bitmap endBitmap, RectF endRect,
            int duration, Animator.AnimatorListener listener) {
        // Any missing input or a finishing activity returns without adding a view, and the
        // listener is then never called. A duration of 0 is allowed.
        if (activity == null || activity.isFinishing() || startBitmap == null
                || endBitmap == null || startRect == null || endRect == null || duration < 0) {
            return;
        }
        AnimView animView = new AnimView(activity);
        animView.setDuration(duration);
        animView.setListener(listener);
        // Window coordinates from getRectInWindow line up with the overlay, which fills the decor
        // view from the window's top left.
        animView.setData(activity, startBitmap, startRect, endBitmap, endRect);
        addViewToDecorView(activity, animView);
        animView.start();
    }
    
    /**
     * 将指定View添加到Activity的DecorView中
     */
    public static void addViewToDecorView(Activity activity, View view) {
        // A view that already has a parent is left alone, since addView would throw for it.
        if (!activity.isFinishing() && view.getParent() == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view, params);
        }
    }
    
    /**
     * 获取view在window中左上位置和宽高
     */
    public static RectF getRectInWindow(View startView) {
        int[] location = new int[2];
        // Uses window coordinates rather than the screen coordinates that getLocation gives, so
        // the rect lines up with a view drawn in the decor view.
        startView.getLocationInWindow(location);
        int startX = location[0];
        int startY = location[1];
        return new RectF(startX, startY, startX + startView.getWidth(), startY + startView.getHeight());
    }
    
    
    public static class AnimView extends View {
        public Bitmap                fromBitmap, toBitmap;
        public RectF                 fromRect, toRect, currentRect;
        public Activity              activity;
        public int                   duration;
        /**
         * Animated value from 0 to 1; it also decides which bitmap onDraw uses.
         */
        public float                 ratio;
        public Animator.AnimatorListener listener;
        
        public AnimView(Context context) {
            super(context);
            init();
        }
        
        public AnimView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }
        
        public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }
        
        private void init() {
            // Being clickable lets the full-window overlay consume touches, so the views
            // underneath cannot be tapped while it animates.
            this.setFocusable(true);
            this.setClickable(true);
            currentRect = new RectF();
        }
        
        
        @Override public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Before the first update, ratio is 0 and currentRect equals fromRect, so the start
            // snapshot appears in place. Each bitmap is scaled to fill currentRect.
            if (ratio < 0.5f) {
                canvas.drawBitmap(fromBitmap, null, currentRect, null);
            } else {
                canvas.drawBitmap(toBitmap, null, currentRect, null);
            }
        }
        
        
        public void setData(Activity activity, Bitmap fromBitmap, RectF fromRect, Bitmap toBitmap, RectF toRect) {
            this.activity = activity;
            this.fromBitmap = fromBitmap;
            this.fromRect = fromRect;
            this.toBitmap = toBitmap;
            this.toRect = toRect;
        }
        
        public void setDuration(int duration) {
            this.duration = duration;
        }
        
        public void setListener(Animator.AnimatorListener listener) {
            this.listener = listener;
        }
        
        public void start() {
            currentRect.set(fromRect);
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator animation) {
                    ratio = (float) animation.getAnimatedValue();
                    // Each edge moves linearly with ratio. A left edge going from 100 to 300 is at
                    // 150 when ratio is 0.25, so the snapshot moves and resizes at the same time.
                    float left = fromRect.left + (toRect.left - fromRect.left) * ratio;
                    float top = fromRect.top + (toRect.top - fromRect.top) * ratio;
                    float right = fromRect.right + (toRect.right - fromRect.right) * ratio;
                    float bottom = fromRect.bottom + (toRect.bottom - fromRect.bottom) * ratio;
                    currentRect.set(left, top, right, bottom);
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationStart(Animator animation) {
                    if (listener != null) listener.onAnimationStart(animation);
                }
    
                @Override public void onAnimationEnd(Animator animation) {
                    // The overlay is removed before the caller's listener runs, so the listener
                    // sees the decor view without it.
                    removeViewSafely(activity, AnimView.this);
                    if (listener != null) listener.onAnimationEnd(animation);
                }
    
                @Override public void onAnimationCancel(Animator animation) {
                    removeViewSafely(activity, AnimView.this);
                    if (listener != null) listener.onAnimationCancel(animation);
                }
    
                @Override public void onAnimationRepeat(Animator animation) {
                    if (listener != null) listener.onAnimationRepeat(animation);
                }
            });
            animator.start();
            
        }
    }
}
