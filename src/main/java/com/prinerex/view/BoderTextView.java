/*
 * Draws a TextView's current text with an outline in the stroke colour. The text is painted four
 * times, shifted 2 px right, up, down and left, and then once in the fill colour on top.
 * onTextChanged keeps a copy of the text, and onDraw repaints it over what the superclass drew.
 */
package com.prinerex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class BoderTextView extends TextView {
    public String tempFullText;

    public BoderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BoderTextView(Context context) {
        super(context);
    }

    public void drawText(String drawText, Canvas canvas, Paint paint, float dx, float dy, int fillColor, int strokeColor) {

        canvas.save();
        paint.setColor(strokeColor);
        int offset = 2;
        // The font's top metric is negative, so -top places the tops of the tallest glyphs at y 0.
        // The vertical position comes from this alone.
        float baseline = -paint.getFontMetrics().top;
        canvas.drawText(drawText, dx + offset, baseline , paint);//右
        canvas.drawText(drawText, dx, baseline - offset, paint);//上
        canvas.drawText(drawText, dx, baseline + offset, paint);//下
        canvas.drawText(drawText, dx - offset, baseline , paint);//左
        paint.setColor(fillColor);
        canvas.drawText(drawText, dx, baseline, paint);

        canvas.restore();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The superclass draws first, so the outlined copy lands on top of the normal text.
        super.onDraw(canvas);
        drawText(
                tempFullText, canvas,
                getPaint(),
                0,
                (getBottom() - getTop()) / 2.0F + getPaddingBottom(),
                //同getPaint().setColor()
                0xFF323232,
                Color.WHITE);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Refreshed on every change, so onDraw always paints the latest text.
        tempFullText = text.toString();
    }
}
