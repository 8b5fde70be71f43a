/*
 * Lays out every child in the largest square that fits, centred in this layout. onLayout replaces
 * FrameLayout's placement, so the children's gravity and margins are not applied and each child
 * gets the same box. onMeasure keeps FrameLayout's measuring unchanged, so the layout itself need
 * not be square.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * <p>尺寸为正方形布局
 */
public class GameSquareLayout extends FrameLayout {

    public GameSquareLayout(@NonNull Context context) {
        super(context);
    }

    public GameSquareLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GameSquareLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        // E.g. a 300 by 200 layout gives size 200, left 50 and top 0.
        int size = Math.min(w, h);

        int left = (w - size) / 2;
        int top = (h - size) / 2;

        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            this.getChildAt(i).layout(left, top, left + size, top + size);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
