/*
 * Receives raw MotionEvents along with their CopyScalableItem, and click callbacks carrying a line
 * index and an outside-scope flag.
 */
package com.prinerex.common.widget.copyTransform;

import android.view.MotionEvent;

public interface OnScalableItemTouchListener {
    boolean onItemTouchEvent(CopyScalableItem pCopyItemView, MotionEvent event);

    void onClick(int lineIndex, boolean isOutsideScope);
}
