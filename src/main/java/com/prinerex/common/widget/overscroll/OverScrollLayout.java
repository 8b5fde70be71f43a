/*
 * Moves the first child past its scroll limits with the finger, then animates it back.
 * onInterceptTouchEvent decides whether a gesture becomes an overscroll, and onTouchEvent moves
 * the child's translation while that drag lasts. Both handlers share the start point, the last
 * point, the chosen axis and the dragging flag. On release or cancel, springBack animates the
 * translation to zero and reports each step to the listener.
 */
package com.prinerex.common.widget.overscroll;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Lets its content be dragged past its edges: once the content cannot scroll further in the
 * drag direction, it follows the finger (damped by the fraction) and the listener hears the
 * distance; on release it springs back and the listener hears onOverScrollFinish.
 */
public class OverScrollLayout extends FrameLayout {
    /**
     * The minimum finger travel, in pixels, before either axis can start a drag.
     */
    private final int touchSlop;
    /**
     * With the default 0.5, a 20 px finger move shifts the content by 10 px.
     */
    private float fraction = 0.5f;
    private OnOverScrollListener listener;
    /**
     * downX and downY fix the gesture start for the slop and direction test; lastX and lastY hold
     * the previous event, so each move adds only its own delta.
     */
    private float downX, downY, lastX, lastY;
    private boolean horizontal, dragging;

    public OverScrollLayout(Context context) {
        this(context, null);
    }

    public OverScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Share of the finger's movement that the content follows, e.g. 0.8. */
    public void setFraction(float fraction) {
        this.fraction = fraction;
    }

    public void setOnOverScrollListener(OnOverScrollListener listener) {
        this.listener = listener;
    }

    /**
     * Only the first child is moved; with no child, both touch handlers return false.
     */
    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                // A new gesture starts undecided; horizontal keeps its old value until a move
                // picks an axis.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX, dy = ev.getY() - downY;
                // The axis must pass the slop and beat the other axis. Example: slop 8, dx 30, dy
                // 10 picks horizontal; dx > 0 checks canScrollHorizontally(-1), so the drag starts
                // only when the content can't scroll further that way.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    if (!content.canScrollHorizontally(dx > 0 ? -1 : 1)) {
                        horizontal = true;
                        dragging = true;
                    }
                } else if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (!content.canScrollVertically(dy > 0 ? -1 : 1)) {
                        horizontal = false;
                        dragging = true;
                    }
                }
                // These update even before a drag starts, so the first translated move measures
                // from the latest event, not from the down point.
                lastX = ev.getX();
                lastY = ev.getY();
                break;
        }
        // Returning true takes the gesture from the child, which then receives ACTION_CANCEL.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN makes later events reach this view when no child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Here the intercept test runs again; until it starts a drag, moves are consumed
                // and nothing moves.
                if (!dragging && !onInterceptTouchEvent(ev)) return true;
                if (horizontal) {
                    // Translation builds up across moves. Example: fraction 0.5, translation 0,
                    // finger 12 px right gives x = 6 and onOverScrollLeft(6); a zero or negative x
                    // goes to onOverScrollRight with its positive size.
                    float x = content.getTranslationX() + (ev.getX() - lastX) * fraction;
                    content.setTranslationX(x);
                    if (listener != null) {
                        if (x > 0) listener.onOverScrollLeft(x);
                        else listener.onOverScrollRight(-x);
                    }
                } else {
                    float y = content.getTranslationY() + (ev.getY() - lastY) * fraction;
                    content.setTranslationY(y);
                    if (listener != null) {
                        if (y > 0) listener.onOverScrollTop(y);
                        else listener.onOverScrollBottom(-y);
                    }
                }
                lastX = ev.getX();
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Springs back only after a real drag; clearing dragging lets the next gesture
                // start fresh.
                if (dragging) springBack(content);
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void springBack(final View content) {
        // Copying the axis keeps the animation on it even if a new gesture changes horizontal
        // mid-animation.
        final boolean alongX = horizontal;
        // Runs from the current offset to zero over 250 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(alongX ? content.getTranslationX() : content.getTranslationY(), 0f);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (alongX) content.setTranslationX(value);
                else content.setTranslationY(value);
                // The listener is read on each frame, so one set during the animation gets the
                // remaining updates.
                if (listener == null) return;
                if (alongX) {
                    if (value > 0) listener.onOverScrollLeft(value);
                    else listener.onOverScrollRight(-value);
                } else {
                    if (value > 0) listener.onOverScrollTop(value);
                    else listener.onOverScrollBottom(-value);
                }
                // onOverScrollFinish fires on the frame where the animation reaches its end.
                if (animation.getAnimatedFraction() >= 1f) listener.onOverScrollFinish();
            }
        });
        animator.start();
    }
}
