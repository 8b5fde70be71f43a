/*
 * Draws a radar chart: onDraw lays five nested grid polygons and one spoke per axis, then, when at
 * least three scores are set, fills and outlines a polygon whose vertex on each axis sits at
 * score/100 of the outer radius. polygon rebuilds the single shared Path for every ring and for
 * the score shape, so each drawPath must come before the next polygon call. x and y put axis 0
 * straight up and step clockwise.
 */
package com.prinerex.view.xclchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The radar chart of a written character's part scores (each 0 to 100, one axis per score):
 * grey rings at 20-point steps and the scores as a filled shape. No data draws only the grid.
 */
public class RadarChart01View extends View {
    private static final int DEFAULT_AXES = 5;
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path  path      = new Path();
    private int[] data;

    public RadarChart01View(Context context) {
        this(context, null);
    }

    public RadarChart01View(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
        gridPaint.setStrokeWidth(density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.5f * density);
        fillPaint.setStyle(Paint.Style.FILL);
        // The default colours go through setColor so the fill also gets its alpha.
        setColor(0xff333333, 0xff81c3b1);
    }

    /** The outline colour and the fill colour (drawn half transparent) of the scores. */
    public void setColor(int lineColor, int fillColor) {
        linePaint.setColor(lineColor);
        fillPaint.setColor(fillColor);
        fillPaint.setAlpha(0x99);
        invalidate();
    }

    /** Scores to show, or null for none; the caller redraws with invalidate(). */
    public void chartDataSet(int[] scores) {
        // Cloned so later edits to the caller's array don't change the chart until the next call.
        data = scores == null ? null : scores.clone();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fewer than three scores cannot make a polygon, so the grid falls back to five axes and
        // the score shape is skipped below.
        int axes = data != null && data.length >= 3 ? data.length : DEFAULT_AXES;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The 0.9 leaves a margin: in a 200×100 view cx is 100, cy is 50 and radius is 45.
        float radius = Math.min(cx, cy) * 0.9f;
        // Ring n covers n/5 of the radius, so the rings mark 20, 40, 60, 80 and 100 points.
        for (int ring = 1; ring <= 5; ring++) {
            polygon(axes, cx, cy, radius * ring / 5f, null);
            canvas.drawPath(path, gridPaint);
        }
        for (int i = 0; i < axes; i++) {
            canvas.drawLine(cx, cy, x(cx, radius, i, axes), y(cy, radius, i, axes), gridPaint);
        }
        if (data != null && data.length >= 3) {
            polygon(axes, cx, cy, radius, data);
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, linePaint);
        }
    }

    private void polygon(int axes, float cx, float cy, float radius, int[] values) {
        path.reset();
        for (int i = 0; i < axes; i++) {
            // Scores are clamped to 0..100 before scaling: with radius 90 a score of 50 gives r
            // 45, 150 lands on the outer ring and -5 at the centre.
            float r = values == null ? radius : radius * Math.max(0, Math.min(100, values[i])) / 100f;
            float px = x(cx, r, i, axes), py = y(cy, r, i, axes);
            if (i == 0) path.moveTo(px, py);
            else path.lineTo(px, py);
        }
        // Closing joins the last vertex back to the first so the stroke has no gap.
        path.close();
    }

    private static float x(float cx, float r, int i, int axes) {
        return cx + (float) (r * Math.sin(2 * Math.PI * i / axes));
    }

    private static float y(float cy, float r, int i, int axes) {
        return cy - (float) (r * Math.cos(2 * Math.PI * i / axes));
    }
}
