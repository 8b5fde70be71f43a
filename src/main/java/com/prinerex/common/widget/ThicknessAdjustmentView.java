/*
 * Draws a horizontal slider whose track is a wedge that widens from a small left circle to a large
 * right circle, with a knob that shows the current integer value. Touch down and move events set
 * the knob position, map it to a value between minValue and maxValue, and report changes to the
 * listener. setValue works the other way: it stores the value and sets pointX to -1, so the next
 * onDraw derives the knob position from the value. The track path and the digit widths are cached
 * between draws and rebuilt when the size or the text size changes.
 */
package com.prinerex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prinerex.R;

public class ThicknessAdjustmentView extends View {
    /**
     * Fractions of the content height used as the end-circle diameters; for a content height of
     * 100 the left radius is 5 and the right radius is 16.5.
     */
    public static final float smallCircleRatio = 0.1f;
    public static final float bigCircleRatio = 0.33f;
    public int minValue = 5;
    public int maxValue = 30;
    public int currentValue = 20;
    public Paint grayPaint, redPaint, whitePaint;
    /**
     * Knob centre x in view coordinates; zero or below means onDraw must recompute it from
     * currentValue.
     */
    public float pointX;
    public float density;
    public OnSizeChangedListener mListener;
    /**
     * Widths of the digits 0 to 9 at the current text size, summed to centre the value text under
     * the knob.
     */
    public float[] numberWidth;
    public Path path;

    public ThicknessAdjustmentView(Context context) {
        super(context);
        init();
    }

    public ThicknessAdjustmentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThicknessAdjustmentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint.setColor(Color.BLACK);
        redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redPaint.setColor(getResources().getColor(R.color.colorAccent));
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(getResources().getColor(R.color.white));
        // Used in onDraw to inset the white disk so that a red ring about one density unit wide
        // stays visible.
        density = getResources().getDisplayMetrics().density;
        numberWidth = new float[10];
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the path makes onDraw rebuild it for the new height.
        path = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (height <= 0 || width <= 0) return;
        int centerY = getPaddingTop() + height / 2;
        // The four lines form a trapezoid from the small circle's top edge to the large circle's
        // top edge and back along the bottoms; together with the two circles it fills a wedge with
        // rounded ends.
        if (path == null) {
            path = new Path();
            float smallR = height * smallCircleRatio / 2.0f;
            float bigR = height * bigCircleRatio / 2.0f;
            path.moveTo(getPaddingLeft() + smallR, centerY - smallR);
            path.lineTo(getWidth() - getPaddingRight() - bigR, centerY - bigR);
            path.lineTo(getWidth() - getPaddingRight() - bigR, centerY + bigR);
            path.lineTo(getPaddingLeft() + smallR, centerY + smallR);
            path.addCircle(getPaddingLeft() + smallR, centerY, smallR, Path.Direction.CW);
            path.addCircle(getWidth() - getPaddingRight() - bigR, centerY, bigR, Path.Direction.CW);
        }
        canvas.drawPath(path, grayPaint);
        // The knob radius is half the content height, the same formula onTouchEvent uses, so both
        // clamp the knob to the same range.
        int r = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        if (pointX <= 0) {
            // Example: min 5, max 30, value 20 gives progress 0.6; with width 300, r 20 and no
            // padding, pointX = 20 + 260 * 0.6 = 176.
            float progress = (currentValue - minValue) * 1.0f / (maxValue - minValue);
            pointX = getPaddingLeft() + r + (width - 2 * r) * progress;
        } else if (pointX < getPaddingLeft() + r) {
            pointX = getPaddingLeft() + r;
        } else if (pointX > getWidth() - getPaddingRight() - r) {
            pointX = getWidth() - getPaddingRight() - r;
        }
        canvas.drawCircle(pointX, centerY, r, redPaint);
        if (r - density > 0) {
            canvas.drawCircle(pointX, centerY, r - density, whitePaint);
        }
        // The text size always equals the knob radius, so the digit widths are remeasured on the
        // first draw and whenever r changes.
        if (numberWidth[0] == 0 || redPaint.getTextSize() != r) {
            redPaint.setTextSize(r);
            updateNumberWidth();
        }
        float numWidth = getIndexNumberWidth(currentValue);
        Paint.FontMetricsInt fontMetricsInt = redPaint.getFontMetricsInt();
        // Subtracting the mean of the top (negative) and bottom metrics centres the glyphs
        // vertically on centerY.
        int y = centerY - ((fontMetricsInt.bottom + fontMetricsInt.top) / 2);
        canvas.drawText(String.valueOf(currentValue), pointX - numWidth / 2, y, redPaint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only down and move events move the knob, but every event returns true so the view keeps
        // receiving the whole gesture.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            if (x >= getPaddingLeft() && x <= getWidth() - getPaddingRight()) {
                int r = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
                if (x < getPaddingLeft() + r) {
                    pointX = getPaddingLeft() + r;
                } else if (x > getWidth() - getPaddingRight() - r) {
                    pointX = getWidth() - getPaddingRight() - r;
                } else {
                    pointX = x;
                }
                // This is the travel range of the knob centre, not of the whole content area.
                int width = getWidth() - getPaddingRight() - getPaddingLeft() - 2 * r;
                float progress = (pointX - getPaddingLeft() - r) / width;
                // The cast truncates, so with min 5 and max 30 a progress of 0.5 gives 5 + 12 =
                // 17, and max is reached only at the right end.
                int value = minValue + (int) ((maxValue - minValue) * progress);
                // The listener fires before currentValue is updated, and only when the value
                // differs from it.
                if (mListener != null && value != currentValue) {
                    mListener.onSizeChanged(value);
                }
                currentValue = value;
                invalidate();
            }
        }
        return true;
    }

    private void updateNumberWidth() {
        for (int i = 0; i < numberWidth.length; i++) {
            numberWidth[i] = redPaint.measureText(String.valueOf(i));
        }
    }

    /**
     * Adds the cached digit widths for values below 10000 and measures larger values directly; for
     * 27 it returns numberWidth[2] + numberWidth[7].
     */
    private float getIndexNumberWidth(int index) {
        if (index < 10) {
            return numberWidth[index];
        } else if (index < 100) {
            return numberWidth[(index / 10)] + numberWidth[index % 10];
        } else if (index < 1000) {
            return numberWidth[(index / 100)] + numberWidth[((index % 100) / 10)] + numberWidth[index % 10];
        } else if (index < 10000) {
            return numberWidth[(index / 1000)] + numberWidth[((index % 1000) / 100)] + numberWidth[(index % 100) / 10] + numberWidth[index % 10];
        } else {
            return redPaint.measureText(String.valueOf(index));
        }
    }

    public void setValue(int value) {
        // Values outside the range, and the current value, are ignored. Setting pointX to -1 makes
        // onDraw place the knob from the new value.
        if (value >= minValue && value <= maxValue && currentValue != value) {
            currentValue = value;
            pointX = -1;
            invalidate();
        }
    }

    /**
     * Range setters only redraw; they leave currentValue and pointX as they are.
     */
    public void setMaxValue(int maxValue) {
        if (this.maxValue != maxValue) {
            this.maxValue = maxValue;
            invalidate();
        }
    }

    public void setMinValue(int minValue) {
        if (this.minValue != minValue) {
            this.minValue = minValue;
            invalidate();
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener l) {
        mListener = l;
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(int newValue);
    }
}
