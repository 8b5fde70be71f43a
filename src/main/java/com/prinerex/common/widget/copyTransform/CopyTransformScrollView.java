/*
 * A ScrollView that passes its vertical scroll offset to a bound CopyTransformView and reports
 * each touch-down to that view's global listener as event 0. bind must run before any scroll or
 * touch, since the bound view is used without a null check.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CopyTransformScrollView extends ScrollView {

    public CopyTransformView mTransformView;

    public CopyTransformScrollView(Context context) {
        super(context);
    }

    public CopyTransformScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CopyTransformScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(CopyTransformView view) {
        mTransformView = view;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new vertical scroll offset.
        mTransformView.onScalableScroll(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The ScrollView handles the event first, so normal scrolling is unaffected.
        boolean result = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            OnAnyEventListener listener = mTransformView.getGlobeAnyEventListener();
            listener.onAnyEvent(0);
            // Calls performClick on touch-down so that accessibility services see the click.
            performClick();
        }
        return result;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
