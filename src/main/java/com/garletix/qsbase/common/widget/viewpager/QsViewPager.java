/*
 * A ViewPager whose touch handling depends on one flag. When canScroll is false, it neither
 * intercepts nor handles touches.
 */
package com.garletix.qsbase.common.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping between pages can be turned off (setCanScroll(false)); pages can
 * still be changed by code.
 */
public class QsViewPager extends ViewPager {
    private boolean canScroll = true;

    public QsViewPager(Context context) {
        super(context);
    }

    public QsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves touches to the child pages and stops drags from moving pages;
        // setCurrentItem still works.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
