/*
 * Arranges the children in a grid of square cells, with a fixed number of columns and equal
 * spacing. onMeasure derives the cell side from the available width, sets the height to fit the
 * rows, and measures each child exactly at the cell size. onLayout places child i at column i %
 * column and row i / column using the itemSize stored by onMeasure, so it relies on a measure pass
 * having run first.
 */
package com.prinerex.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 宫格布局
 */

public class AutoChangeLineSquareChildLayout extends FrameLayout {
    /** 列数 */
    public int column;
    public int itemSize;
    public int itemSpace;

    public AutoChangeLineSquareChildLayout(Context context) {
        super(context);
        init();
    }

    public AutoChangeLineSquareChildLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoChangeLineSquareChildLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        column = 5;
        // Gap between cells, both across and down: 10dp converted to pixels.
        itemSpace = (int) (density * 10);
    }

    /**
     * Used as a divisor in measure and layout, so it must be above zero.
     */
    public void setColumn(int column) {
        if (this.column != column) {
            this.column = column;
            requestLayout();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        if (count <= 0) return;
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        for (int i = 0; i < count; i++) {
            View childAt = getChildAt(i);
            int columnPosition = i % column;
            int rowPosition = i / column;
            int l = paddingLeft + columnPosition * (itemSize + itemSpace);
            int t = paddingTop + rowPosition * (itemSize + itemSpace);
            childAt.layout(l, t, l + itemSize, t + itemSize);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int childCount = getChildCount();
        if (childCount <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();
        // Example: width 1080, no padding, 5 columns, spacing 30 (density 3) gives (1080 - 4 * 30)
        // / 5 = 192. Integer division drops any remainder, leaving it unused at the right.
        itemSize = (width - paddingLeft - paddingRight - (column - 1) * itemSpace) / column;
        // Ceiling division for the row count: 7 children in 5 columns gives 1 + 1 = 2 rows, and a
        // height of 2 * 192 + 30 = 414 plus vertical padding.
        int yPosition = childCount / column;
        yPosition = yPosition + (childCount % column == 0 ? 0 : 1);
        int childHeightSize = itemSize * yPosition + (yPosition - 1) * itemSpace + paddingTop + paddingBottom;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY));
        // Every child is forced to exactly itemSize by itemSize, whatever its own layout params
        // say.
        final int itemSpec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(itemSpec, itemSpec);
        }
    }
}
