/*
 * Horizontal scroll view whose touch scrolling can be switched off. mCanScroll starts false, so
 * touches do nothing until setCanScroll(true) is called.
 */
package com.prinerex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class DisableHorizontalScrollView extends HorizontalScrollView {
    public boolean mCanScroll;

    public DisableHorizontalScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false declines the gesture, so the view cannot be dragged; only touch handling
        // is blocked.
        if (!mCanScroll) return false;
        return super.onTouchEvent(ev);
    }

    public void setCanScroll(boolean enable) {
        this.mCanScroll = enable;
    }

    public DisableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
