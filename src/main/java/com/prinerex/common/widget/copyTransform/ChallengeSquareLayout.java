/*
 * Lays out every child as the largest square that fits inside this layout, centred both
 * horizontally and vertically, and leaves measurement to FrameLayout.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Desc: 单一子控件为正方形的layout
 */

public class ChallengeSquareLayout extends FrameLayout {

    public ChallengeSquareLayout(@NonNull Context context) {
        super(context);
    }

    public ChallengeSquareLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChallengeSquareLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;

        // For 300×200 bounds the side is 200, so each child gets left 50, top 0, right 250 and
        // bottom 200; padding and child margins are not applied.
        int size = Math.min(w, h);

        int _left = (w - size) / 2;
        int _top = (h - size) / 2;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            view.layout(_left, _top, _left + size, _top + size);
        }
    }

    /**
     * Only the layout pass squares the children, so a child's measured size can differ from the
     * square it is given.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
