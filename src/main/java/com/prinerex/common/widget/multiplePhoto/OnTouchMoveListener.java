/*
 * Receives each drag step and release; returning true on release skips the animation back.
 */
package com.prinerex.common.widget.multiplePhoto;

import android.view.MotionEvent;

public interface OnTouchMoveListener {
    boolean onTouchMove(MotionEvent event, MultipleImageItem item, float rawX, float rawY);
}
