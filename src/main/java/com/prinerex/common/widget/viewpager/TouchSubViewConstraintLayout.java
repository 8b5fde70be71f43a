/*
 * ConstraintLayout that hands any touch event reaching its own onTouchEvent to its first child, so
 * touches the layout handles itself act on that child instead.
 */
package com.prinerex.common.widget.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * description：将触摸事件交给第一个子View处理
 */

public class TouchSubViewConstraintLayout extends ConstraintLayout {
    public TouchSubViewConstraintLayout(Context context) {
        super(context);
    }

    public TouchSubViewConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchSubViewConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View child = getChildAt(0);
        // With no children it falls back to normal ConstraintLayout handling; otherwise the
        // child's return value alone decides whether the gesture is consumed.
        if (child == null) return super.onTouchEvent(event);
        return child.onTouchEvent(event);
    }
}
