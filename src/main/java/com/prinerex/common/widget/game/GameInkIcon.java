/*
 * Draws a round combo gauge. It shows a clockwise arc whose sweep follows mCombo against maxCombo,
 * a fixed scale image on top of the arc, and a centred percentage made of a large number and a
 * smaller "%". init caches the width of each digit and of "%", so onDraw can size the text by
 * looking it up in a table. onMeasure pins the view to the scale image's own size and sets that
 * image's bounds, which onDraw then relies on. setInkCombo and setMaxCombo change the state and
 * request a redraw.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.prinerex.R;

public class GameInkIcon extends View {
    /**
     * Bounds are only assigned in onMeasure, so the image has no size until the view has been
     * measured.
     */
    public Drawable scaleDrawable;
    public Paint    numTextPaint;
    public Paint    progressTextPaint;
    public Paint    paint;
    public Rect     centerRect;
    public RectF    arcRectF;

    /**
     * Font metrics of numTextPaint, used to centre the number vertically. top is negative and
     * bottom positive.
     */
    public float   numMetricsTop;
    public float   numMetricsBottom;
    public int     mCombo;
    /**
     * Divisor for both the arc sweep and the percentage; setMaxCombo only accepts values above
     * zero.
     */
    public int     maxCombo = 200;
    /**
     * Holds {x, y, width} of the view in its window, filled by getLocation.
     */
    public int[]   locationInfo;
    public float[] charWidth;

    public GameInkIcon(Context context) {
        super(context);
        init();
    }

    public GameInkIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameInkIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Resources resources = getResources();
        float density = resources.getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density * 3F);

        scaleDrawable = resources.getDrawable(R.mipmap.ic_ink_plate_button_scale);

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/typeface_challenge_0.otf");
        numTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        numTextPaint.setColor(resources.getColor(R.color.font_dark));
        numTextPaint.setTextSize(density * 14F);

        progressTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressTextPaint.setColor(resources.getColor(R.color.font_dark));
        progressTextPaint.setTextSize(density * 8F);

        if (tf != null) {
            numTextPaint.setTypeface(tf);
            progressTextPaint.setTypeface(tf);
        }
        // indices 0-9 hold digit widths, index 10 holds the width of "%"
        charWidth = new float[11];
        charWidth[10] = progressTextPaint.measureText("%");
        for (int i = 0; i < 10; i++) {
            charWidth[i] = numTextPaint.measureText(String.valueOf(i));
        }
        Paint.FontMetrics metrics = numTextPaint.getFontMetrics();
        numMetricsTop = metrics.top;
        numMetricsBottom = metrics.bottom;
    }

    public int[] getLocation() {
        // Recomputed while the cached width is 0, for example before layout. Once it is non-zero,
        // the first real position is reused on every later call.
        if (locationInfo == null || locationInfo[2] == 0) {
            locationInfo = new int[3];

            int[] location = new int[2];
            getLocationInWindow(location);
            locationInfo[0] = location[0];
            locationInfo[1] = location[1];
            locationInfo[2] = getWidth();
        }
        return locationInfo;
    }

    @Override public void onDraw(Canvas canvas) {
        // Computed once, on the first draw, as the largest centred square inside the padding.
        // Example: content 120x100 gives min 100, dX 10, dY 0.
        if (centerRect == null) {
            int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            int min = Math.min(contentWidth, contentHeight);

            int dX = (contentWidth - min) / 2;
            int dY = (contentHeight - min) / 2;
            centerRect = new Rect();
            centerRect.set(dX + getPaddingLeft(), dY + getPaddingTop(), dX + getPaddingLeft() + min, dY + getPaddingTop() + min);
        }

        if (arcRectF == null) {
            arcRectF = new RectF();
            // The arc's diameter is 68% of the square, so a 100 px square gives a 68 px arc box
            // centred on it.
            float arcWidth = centerRect.width() * 0.68F;
            float arcHeight = centerRect.height() * 0.68F;
            int centerX = centerRect.centerX();
            int centerY = centerRect.centerY();

            arcRectF.set(centerX - arcWidth / 2F, centerY - arcHeight / 2F, centerX + arcWidth / 2F, centerY + arcHeight / 2F);
        }
        if (mCombo != 0) {
            // The sweep starts at the top (-90 degrees) and grows clockwise by 360/maxCombo per
            // combo, capped at a full turn. Example: combo 50 of 200 gives 90 degrees.
            canvas.drawArc(arcRectF, -90F, 360F / maxCombo * Math.min(mCombo, maxCombo), false, paint);
        }
        // Drawn after the arc, so the image sits on top of it.
        scaleDrawable.draw(canvas);
        // Integer division, so 50 * 100 / 200 = 25. The clamp keeps the result in 0..100, which
        // keeps the charWidth lookups below in range.
        int percent = mCombo * 100 / maxCombo;
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }

        float textWidth;
        // Adds up the cached digit widths. 100 is treated as '1', '0', '0', so no text is measured
        // during the draw.
        if (percent < 10) {
            textWidth = charWidth[percent];
        } else if (percent < 100) {
            float charW = charWidth[percent / 10];
            float charW2 = charWidth[percent % 10];
            textWidth = charW + charW2;
        } else {
            float charW = charWidth[0];
            float charW2 = charWidth[1];
            textWidth = charW + charW2 + charW;
        }
        // The x position centres the number and the "%" together across the full view width. The y
        // position puts the baseline where the number's metric box is centred vertically. Example:
        // height 100, top -15, bottom 4 gives a baseline of 55.5.
        canvas.drawText(String.valueOf(percent), (getWidth() - textWidth - charWidth[10]) * 0.5F, (getHeight() - numMetricsTop - numMetricsBottom) * 0.5F,
                numTextPaint);
        canvas.drawText("%", (getWidth() - textWidth - charWidth[10]) * 0.5F + textWidth, (getHeight() - numMetricsTop - numMetricsBottom) * 0.5F,
                progressTextPaint);
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int intrinsicWidth = scaleDrawable.getIntrinsicWidth();
        int intrinsicHeight = scaleDrawable.getIntrinsicHeight();
        scaleDrawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        // Ignores the parent's measure specs and always requests exactly the image's intrinsic
        // size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(intrinsicWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(intrinsicHeight, MeasureSpec.EXACTLY));
    }

    public void resetView() {
        setInkCombo(0);
    }

    public void setInkCombo(int inkCombo) {
        // Setting the same value again does nothing and triggers no redraw.
        if (mCombo != inkCombo) {
            mCombo = inkCombo;
            if (mCombo >= maxCombo) {
                invalidate();
            } else {
                invalidate();
            }
        }
    }

    public void setMaxCombo(int maxCombo) {
        if (maxCombo > 0 && this.maxCombo != maxCombo) {
            this.maxCombo = maxCombo;
            invalidate();
        }
    }
}
