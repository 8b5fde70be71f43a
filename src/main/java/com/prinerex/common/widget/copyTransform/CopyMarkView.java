/*
 * Draws a vertical ruler of tick marks for the data given to setData, spaced markSize apart down
 * to markTotalSize. Every fourth tick is full width and, except the first, is labelled with its
 * group number to its right; the others are half width. onMeasure derives the height from the same
 * data, so setData and setMarkHeight request a new layout, while colour and width changes only
 * redraw.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 反向临摹标记.
 */
public class CopyMarkView extends View {

    public Paint markPaint, textPaint;
    public int markWidth, markHeight; // mark单元格宽高

    public CopyTransformData mData;
    public RectF markRectF;

    public int baseline;

    public int leftSpace;

    public CopyMarkView(Context context) {
        super(context);
        init();
    }

    public CopyMarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CopyMarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final float density = getResources().getDisplayMetrics().density;
        leftSpace = 0;
        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setColor(0xFF979797);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(12 * density);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Half of top plus bottom is the text's vertical middle relative to its baseline, usually
        // a negative number; onDraw subtracts it from a tick's centre to centre the label on that
        // tick.
        baseline = (fontMetricsInt.bottom + fontMetricsInt.top) / 2;
        // Ticks are 18 dp wide (half that between labelled ticks) and 1 dp tall.
        markWidth = (int) (18 * density);
        markHeight = (int) (density);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mData == null) return;

        double value = markWidth * 0.5;
        int halfWidth = (int) value;
        // 画反向临摹Mark
        if (markRectF == null) markRectF = new RectF();

        // The count includes the tick at 0: a total of 400 with a spacing of 25 gives 17 ticks at
        // tops 0, 25 … 400, labelled 1 to 4 at i = 4, 8, 12 and 16.
        float size = mData.markTotalSize / mData.markSize + 1;
        for (int i = 0; i < size; i++) {
            int top = (int) (i * mData.markSize);
            if (i % 4 == 0) {
                markRectF.set(leftSpace, top, leftSpace + markWidth, top + markHeight);
                if (i != 0) {
                    int mi = i / 4;
                    canvas.drawText(String.valueOf(mi),
                            leftSpace + markWidth * 1.2f,
                            top + markHeight / 2f - baseline,
                            textPaint);
                }
            } else {
                markRectF.set(leftSpace, top, leftSpace + halfWidth, top + markHeight);
            }
            canvas.drawRoundRect(markRectF, 2, 2, markPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Height is fixed to markTotalSize plus room for the last tick and its label so every tick
        // fits; without data, or with a total of 0, the parent's spec is used.
        if (mData != null && mData.markTotalSize > 0) {
            float value = mData.markTotalSize;
            // This is how far the last label reaches below the last tick's top, using the same
            // vertical offset as onDraw.
            int labelBottom = (int) Math.ceil(markHeight / 2f - baseline + textPaint.getFontMetricsInt().bottom);
            int height = (int) value + Math.max(markHeight, labelBottom);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setData(CopyTransformData data) {
        this.mData = data;
        // The measured height depends on markTotalSize, so a new layout is requested.
        requestLayout();
    }

    public void setMarkColor(int markLineColor) {
        // The view is redrawn only when the colour actually changes.
        if (markPaint.getColor() != markLineColor) {
            markPaint.setColor(markLineColor);
            postInvalidate();
        }
    }

    public void setMarkHeight(int markHeight) {
        if (this.markHeight != markHeight) {
            this.markHeight = markHeight;
            // The measured height leaves room for the last tick, so it is measured again.
            requestLayout();
            postInvalidate();
        }
    }

    public void setMarkWidth(int markWidth) {
        if (this.markWidth != markWidth) {
            this.markWidth = markWidth;
            // Width only affects drawing; the measured size does not depend on it.
            postInvalidate();
        }
    }
}
