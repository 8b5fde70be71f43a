/*
 * Shows a drawable wider than the view by shrinking the measured width by leftSpace and rightSpace
 * and drawing the drawable with bounds pushed that far past the left and right edges. With no
 * drawable it behaves as a plain ImageView.
 */
package com.prinerex.common.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

@SuppressWarnings("all")
public class OverDrawImageView extends AppCompatImageView {
    public int leftSpace, rightSpace;

    public OverDrawImageView(Context context) {
        super(context);
    }

    public OverDrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverDrawImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onDraw(canvas);
        } else {
            // For a 120 px drawable with both spaces at 10, the view is 100 px wide and the
            // drawable is laid out from -10 to 110.
            drawable.setBounds(-leftSpace, 0, getWidth() + rightSpace, getHeight());
            drawable.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // The width is forced to the intrinsic width minus both spaces; the height spec passes
            // through unchanged.
            int widthSpec = MeasureSpec.makeMeasureSpec(drawable.getIntrinsicWidth() - leftSpace - rightSpace, MeasureSpec.EXACTLY);
            super.onMeasure(widthSpec, heightMeasureSpec);
        }
    }


    public void setOverSpace(int leftSpace, int rightSpace) {
        this.leftSpace = leftSpace;
        this.rightSpace = rightSpace;
        // A relayout is needed because the spaces change the measured width, not just the drawing.
        requestLayout();
    }
}
