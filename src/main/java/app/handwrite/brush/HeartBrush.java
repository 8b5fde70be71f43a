/*
 * Draws a stroke by repeatedly filling a rounded twelve-point outline from shapeX/shapeY along a
 * smoothed curve through the touch points. draw turns the step length into a width and a stamp
 * size, then drawSegment stamps between the midpoints of the last three points. The last/prev
 * point fields and prevWidth/prevScale hold that history between calls.
 */
package app.handwrite.brush;

import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

public class HeartBrush extends Brush {
    private static final float RATE = 30;
    public final float[] shapeX = new float[]{-38, -44, -38, -8, 20, 33, 37, 36, 34, 26, -18, -38};
    public final float[] shapeY = new float[]{-17, -11, -3, 11, 24, 23, 14, 4, -2, -8, -17, -17};
    public final Paint paint;
    public final Path path;
    public float lastX;
    public float lastY;
    public float prevX;
    public float prevY;
    public float prevWidth;
    public float prevScale;

    public HeartBrush(int id) {
        super(id);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(new CornerPathEffect(10));
        path = new Path();
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        paint.setColor(color);
    }

    @Override
    public boolean draw(int tool, int pointCount, long time, float x, float y, float pressure) {
        final float scale = getScaledSize();
        final boolean isStroke = pointCount > 1;
        float width;
        float drawScale;
        // pointCount 0 or 1 only records the point, with width 20, so a stroke that follows starts
        // from prevWidth 20.
        if (!isStroke) {
            width = 20;
            drawScale = scale * 400 / (prevWidth / 3 + 320 + width);
        } else {
            width = distance(lastX, lastY, x, y) / getWidthScale();
            if (width > 130) {
                width = 130;
            } else if (width < 40) {
                width = 40;
            }
            // After a tap prevWidth is 20, so a first stroke width of 130 exceeds it by 110 and is
            // cut to 120.
            if (width - prevWidth > 100) {
                width = prevWidth + 100;
            } else if (prevWidth - width > 100) {
                width = prevWidth - 100;
            }
            // prevWidth 60 and width 60 give 400/(20+320+60), exactly scale; 130 and 130 give
            // about 0.81 × scale.
            drawScale = scale * 400 / (prevWidth / 3 + 320 + width);

            drawSegment(x, lastX, prevX, y, lastY, prevY, drawScale, prevScale);
        }
        prevWidth = width;
        prevX = lastX;
        lastX = x;
        prevY = lastY;
        lastY = y;
        prevScale = drawScale;
        return isStroke;
    }

    public final void drawSegment(float x1, float x2, float x3, float y1, float y2, float y3, float width, float scale) {
        float midX1 = (x1 + x2) * 0.5f;
        float midY1 = (y1 + y2) * 0.5f;
        float midX2 = (x2 + x3) * 0.5f;
        float midY2 = (y2 + y3) * 0.5f;

        // Half the Manhattan length of the newest move, doubled when the size is below 40, never
        // fewer than 50 stamps: a move of 30 by 50 gives 40, raised to 50.
        int steps = (int) (Math.abs(x1 - x2) + Math.abs(y1 - y2)) / 2;
        if (width < 40) steps *= 2;
        if (steps < 50) steps = 50;

        for (int i = 0; i < steps; i++) {
            final float t = (float) i / steps;
            float x = (1 - t) * (1 - t) * midX2 + 2 * (1 - t) * t * x2 + t * t * midX1;
            float y = (1 - t) * (1 - t) * midY2 + 2 * (1 - t) * t * y2 + t * t * midY1;
            float w = scale - (scale - width) * t;

            path.reset();
            // Each table value is multiplied by w/30, so the vertex at -44 sits about 1.47 × w
            // from the centre.
            path.moveTo(x + shapeX[0] / RATE * w, y + shapeY[0] / RATE * w);
            for (int j = 1; j < shapeX.length; j++) {
                path.lineTo(x + shapeX[j] / RATE * w, y + shapeY[j] / RATE * w);
            }
            path.close();

            getCanvas().drawPath(path, paint);
        }
    }
}
