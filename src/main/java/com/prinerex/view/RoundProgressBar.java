/*
 * Draws a ring sized to the smaller side of the view: a grey full circle, a red arc from the top
 * sweeping clockwise in proportion to progress, and the percentage centred inside. setProgress
 * clamps the value and requests the redraw that onDraw reads it in.
 */
package com.prinerex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0 to 100) and shows it as a percentage.
 */
public class RoundProgressBar extends View {
    private final Paint ringPaint     = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint     = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval          = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setColor(Color.rgb(0xE6, 0x3C, 0x3C));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public int getProgress() {
        return progress;
    }

    /** Kept within 0..100. */
    public void setProgress(int progress) {
        // For example 150 becomes 100 and -5 becomes 0; postInvalidate queues the redraw, so this
        // also works off the UI thread.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // Insets by half the stroke so it is not clipped; with 4dp strokes at density 2, a 100 by
        // 80 view gets an oval from 4 to 76.
        oval.set(half, half, size - half, size - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // -90 degrees is the top; progress 25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the text sits vertically centred.
        canvas.drawText(progress + "%", size / 2, size / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
