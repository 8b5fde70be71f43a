/*
 * A TextView that centers its left compound drawable and its text together as one block by
 * shifting the canvas before the normal drawing.
 */
package com.prinerex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

// 中间加图片的Textview
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        //图片的位置,0-3 分别为左上右下
        //这里只封装了Drawable Left的情况
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            // Only the left drawable is handled; top, right and bottom drawables leave the drawing
            // unchanged.
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Shifts by half the free width; for example, a 300 px view with 100 px of text, a
                // 40 px icon and 10 px padding has a 150 px body and shifts 75 px right.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
