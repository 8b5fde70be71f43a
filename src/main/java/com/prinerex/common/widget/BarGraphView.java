/*
 * Draws a row of vertical bars, one per value, each with its whole-number value above it and its
 * 1-based position below it. setValue either copies the values straight into mValueArr or hands
 * them to AnimRunnable, which grows every bar from zero on the UI thread. onDraw reads mValueArr
 * on each frame and scales each bar against maxValue. onMeasure sets the width to exactly fit the
 * bars, so the view widens with the number of values. Digit widths are cached per paint and are
 * remeasured whenever a text size changes.
 */
package com.prinerex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * description ：柱状巨图
 */
public class BarGraphView extends View {
    public BarGraphView(Context context) {
        super(context);
        init();
    }

    /**
     * Paints are created once in init; the setters change their color or size in place and then
     * redraw.
     */
    public Paint    barPaint;
    public Paint    valueTextPaint;
    public Paint    indexTextPaint;
    /**
     * These start at 10dp and 20dp, converted to px in init; the setters take px values.
     */
    public int      barItemWidth;
    public int      barItemDistance;
    /**
     * The value that fills the whole drawable bar height; it defaults to 100.
     */
    public float    maxValue;
    /**
     * Values read by onDraw; null or empty draws nothing. During an animation this holds the
     * scaled values of the current frame, not the targets.
     */
    public float[]  mValueArr;
    /**
     * Widths of the digits 0 to 9 in the index paint and the value paint, indexed by digit, so
     * label widths can be summed without measuring each string.
     */
    public float[]  indexNumberWidth;
    public float[]  valueNumberWidth;
    public AnimRunnable animRunnable;

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indexTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barItemWidth = (int) (10 * density);
        barItemDistance = (int) (20 * density);
        maxValue = 100;

        barPaint.setColor(0xFFDC4335);

        valueTextPaint.setColor(0xFFDC4335);
        valueTextPaint.setTextSize(10 * density);

        indexTextPaint.setColor(0xFF333333);
        indexTextPaint.setTextSize(12 * density);
        animRunnable = new AnimRunnable();

        valueNumberWidth = new float[10];
        indexNumberWidth = new float[10];
        updateIndexNumberWidth();
        updateValueNumberWidth();
    }

    /**
     * Both caches hold ten entries, so the loop fills the digits 0 to 9.
     */
    private void updateIndexNumberWidth() {
        for (int i = 0; i < valueNumberWidth.length; i++) {
            indexNumberWidth[i] = indexTextPaint.measureText(String.valueOf(i));
        }
    }

    private void updateValueNumberWidth() {
        for (int i = 0; i < valueNumberWidth.length; i++) {
            valueNumberWidth[i] = valueTextPaint.measureText(String.valueOf(i));
        }
    }

    /**
     * Sums cached digit widths for values below 10000; for example, 42 gives the width of "4" plus
     * the width of "2". Larger values are measured directly. The digit index comes straight from
     * the number, so values are expected to be zero or more.
     */
    private float getIndexNumberWidth(int value) {
        if (value < 10) {
            return indexNumberWidth[value];
        } else if (value < 100) {
            return indexNumberWidth[value / 10] + indexNumberWidth[value % 10];
        } else if (value < 1000) {
            return indexNumberWidth[value / 100] + indexNumberWidth[(value % 100) / 10] + indexNumberWidth[value % 10];
        } else if (value < 10000) {
            return indexNumberWidth[value / 1000] + indexNumberWidth[(value % 1000) / 100] + indexNumberWidth[(value % 100) / 10] + indexNumberWidth[value % 10];
        } else {
            return indexTextPaint.measureText(String.valueOf(value));
        }
    }

    /**
     * Same digit-sum width as getIndexNumberWidth, using the value paint and its cache.
     */
    private float getValueNumberWidth(int value) {
        if (value < 10) {
            return valueNumberWidth[value];
        } else if (value < 100) {
            return valueNumberWidth[value / 10] + valueNumberWidth[value % 10];
        } else if (value < 1000) {
            return valueNumberWidth[value / 100] + valueNumberWidth[(value % 100) / 10] + valueNumberWidth[value % 10];
        } else if (value < 10000) {
            return valueNumberWidth[value / 1000] + valueNumberWidth[(value % 1000) / 100] + valueNumberWidth[(value % 100) / 10] + valueNumberWidth[value % 10];
        } else {
            return valueTextPaint.measureText(String.valueOf(value));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mValueArr == null || mValueArr.length == 0) return;

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        final int height = getHeight();

        final float valueTextHeight = valueTextPaint.getTextSize();
        final float valueTextDisH = valueTextPaint.descent();
        final float indexTextHeight = indexTextPaint.getTextSize();
        // Vertical space left for the bars once the value label row on top and the index label row
        // at the bottom are reserved, each as tall as its text size.
        final float maxHeight = height - paddingTop - paddingBottom - valueTextHeight - indexTextHeight;
        // A view too short to hold both label rows draws nothing.
        if (maxHeight < 0) return;

        for (int i = 0; i < mValueArr.length; i++) {
            float value = mValueArr[i];
            // Example: with maxHeight 200px and maxValue 100, a value of 150 gives 300px, which
            // the next line cuts to 200. Any value above maxValue draws as a full bar.
            float barHeight = maxHeight * value / maxValue;
            barHeight = barHeight > maxHeight ? maxHeight : barHeight;
            // Bars start at the left padding and repeat every barItemWidth + barItemDistance px.
            // With 10px bars and 20px gaps, the third bar (i = 2) starts at paddingLeft + 60.
            int start = paddingLeft + (barItemWidth + barItemDistance) * i;
            int end = start + barItemWidth;
            // All bars share one bottom line above the index row; each top moves down by the
            // unused part of maxHeight.
            float top = paddingTop + valueTextHeight + (maxHeight - barHeight);
            float bottom = height - paddingBottom - indexTextHeight;

            canvas.drawRect(start, top, end, bottom, barPaint);

            // The label shows the value truncated toward zero, so during an animation it counts up
            // in whole steps.
            int intValue = (int) value;
            float valueTextWidth = getValueNumberWidth(intValue);
            // The baseline is lifted by the descent so the text sits just above the bar. The x
            // offset centres the label on the bar; a 16px label over a 10px bar starts 3px left of
            // the bar.
            canvas.drawText(String.valueOf(intValue), start - (valueTextWidth - barItemWidth) / 2, top - valueTextDisH, valueTextPaint);

            String indexTextStr = String.valueOf(i + 1);
            float indexTextWidth = getIndexNumberWidth(i + 1);
            // Index labels are 1-based, and their baseline sits on the bottom padding edge.
            canvas.drawText(indexTextStr, start - (indexTextWidth - barItemWidth) / 2, height - paddingBottom, indexTextPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mValueArr == null || mValueArr.length == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();

            // Example: 5 bars of 10px with 20px gaps need 50 + 80 = 130px, plus left and right
            // padding; there is no gap after the last bar.
            int itemTotalWidth = barItemWidth * mValueArr.length + (mValueArr.length - 1) * barItemDistance + paddingLeft + paddingRight;
            // The parent's width spec is replaced by this EXACTLY spec, while the height is
            // measured normally.
            int newWidth = MeasureSpec.makeMeasureSpec(itemTotalWidth, MeasureSpec.EXACTLY);

            super.onMeasure(newWidth, heightMeasureSpec);
        }
    }

    /**
     * @param barItemDistance item之间的间距
     */
    public void setBarItemDistance(int barItemDistance) {
        if (this.barItemDistance != barItemDistance) {
            this.barItemDistance = barItemDistance;
            // Redraws only when the value actually changes; postInvalidate can also be called off
            // the UI thread.
            postInvalidate();
        }
    }

    /**
     * @param barItemWidth 单个bar的宽度
     */
    public void setBarItemWidth(int barItemWidth) {
        if (this.barItemWidth != barItemWidth) {
            this.barItemWidth = barItemWidth;
            postInvalidate();
        }
    }

    /**
     * 下标的文字颜色
     */
    public void setIndexTextColor(@ColorInt int color) {
        if (indexTextPaint.getColor() != color) {
            indexTextPaint.setColor(color);
            postInvalidate();
        }
    }

    /**
     * 下标的文字size
     *
     * @param size px
     */
    public void setIndexTextSize(float size) {
        if (indexTextPaint.getTextSize() != size) {
            indexTextPaint.setTextSize(size);
            // The cached digit widths belong to the old size and must be remeasured before the
            // next draw.
            updateIndexNumberWidth();
            postInvalidate();
        }
    }

    /**
     * 总分，最高权重值
     */
    public void setMax(float max) {
        if (maxValue != max) {
            this.maxValue = max;
            postInvalidate();
        }
    }

    /**
     * @param valueArr 不超过max的数组
     */
    public void setValue(float[] valueArr) {
        // Animates by default.
        setValue(valueArr, true);
    }

    /**
     * 设置value text 颜色
     */
    public void setValueTextColor(@ColorInt int color) {
        if (valueTextPaint.getColor() != color) {
            valueTextPaint.setColor(color);
            postInvalidate();
        }
    }

    /**
     * @param size px
     */
    public void setValueTextSize(float size) {
        if (valueTextPaint.getTextSize() != size) {
            valueTextPaint.setTextSize(size);
            updateValueNumberWidth();
            postInvalidate();
        }
    }

    /**
     * @param valueList 不超过max的数组
     */
    public void setValue(float[] valueList, boolean needAnimation) {
        // A running animation would go on writing its values into the array set here.
        removeCallbacks(animRunnable);
        // The width measured in onMeasure follows the bar count, so a new count needs a new layout.
        if ((mValueArr == null ? 0 : mValueArr.length) != (valueList == null ? 0 : valueList.length)) requestLayout();
        if (valueList == null || valueList.length == 0) {
            this.mValueArr = null;
            postInvalidate();
            return;
        }
        if (needAnimation) {
            animRunnable.start(valueList);
        } else {
            // Copies the input so later changes to the caller's array do not reach the drawing.
            mValueArr = new float[valueList.length];
            System.arraycopy(valueList, 0, mValueArr, 0, valueList.length);
            postInvalidate();
        }
    }

    /**
     * Grows every bar from zero to its target over frames posted on the view. start copies the
     * targets into values and replaces mValueArr with a zero-filled array of the same length. Each
     * run raises progress by 0.01 and writes target times the eased ratio into mValueArr, so about
     * 100 frames pass before progress reaches 1.
     */
    public class AnimRunnable implements Runnable {
        public float[]      values;
        public float        progress;
        public Interpolator interpolator = new AccelerateDecelerateInterpolator();

        public void start(float[] valueList) {
            // A fresh zero array makes the first frame draw empty bars and keeps its length equal
            // to values for the loop in run.
            mValueArr = new float[valueList.length];
            this.values = new float[valueList.length];
            System.arraycopy(valueList, 0, values, 0, valueList.length);
            progress = 0;
            post(this);
        }

        @Override
        public void run() {
            // Steps of 0.01 with a delay of 1000/60 = 16ms (integer division) make the animation
            // last roughly 1.6 seconds.
            progress += 0.01f;
            // Float steps can overshoot 1, so progress is clamped to make the last frame show the
            // exact targets.
            if (progress > 1.0f) {
                progress = 1.0f;
            }
            float ratio = interpolator.getInterpolation(progress);
            for (int i = 0; i < values.length; i++) {
                mValueArr[i] = values[i] * ratio;
            }
            invalidate();
            // After the frame with progress 1 nothing more is posted, which ends the animation.
            if (progress < 1.0f) {
                postDelayed(this, 1000 / 60);
            }
        }
    }

    public BarGraphView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarGraphView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
