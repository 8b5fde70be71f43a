/*
 * Sprays random round dots around nodes interpolated between successive touch points, with spray
 * width falling as the pointer speeds up. draw computes and smooths that width, and drawSegment
 * fills pointBuffer with dots for each node and draws them with drawPoints. lastX, lastY,
 * lastWidth and lastTime are the state between calls.
 */
package app.handwrite.brush;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class SprayBrush extends Brush {
    public final Random random = new Random(10);
    public final Paint paint;
    public float[] pointBuffer = new float[1000 / 10];
    public float lastX;
    public float lastY;
    public float lastWidth;
    public long lastTime;

    public SprayBrush(int id) {
        super(id);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStrokeJoin(Paint.Join.BEVEL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        paint.setColor(color);
    }

    @Override
    public void setBrushSize(float nib, float size) {
        super.setBrushSize(nib, size);
        if (size > 0) {
            // The stroke width is the dot diameter, and the round cap draws each point as a disc;
            // a size of 0 or less leaves it unchanged.
            paint.setStrokeWidth(size * 6);
        }
    }

    @Override
    public boolean draw(int tool, int pointCount, long time, float x, float y, float pressure) {
        float scale = getScaledSize();
        float speed = (float) Math.sqrt((distance(x, y, lastX, lastY) / ((time - lastTime) / 1000) * 100000));
        // 1.01^(−speed²) is 1 at rest and falls toward 0 as speed rises, so slow moves get the
        // full scaled size.
        float width = (float) Math.pow(1.0 + 0.01f, -1 * speed * speed) * scale;
        // Blends with the previous width: for brush size up to 15, a new 10 after a previous 5
        // gives (10 + 7.5)/2.5 = 7.
        width = (width + lastWidth * (getBrushSize() > 15 ? 1.8f : 1.5f)) / (getBrushSize() > 15 ? 2.8f : 2.5f);
        float minWidth = scale * 0.2f;
        if (width < minWidth) {
            width = minWidth;
        } else if (width > scale) {
            width = scale;
        }
        boolean isStroke = pointCount > 0;
        if (isStroke) {
            drawSegment(x, lastX, y, lastY, width, lastWidth);
        }
        lastX = x;
        lastY = y;
        lastWidth = width;
        lastTime = time;
        return isStroke;
    }

    public final void drawSegment(float x, float lastX, float y, float lastY, float width, float lastWidth) {

        final float brushSize = getScaledSize();
        final float widthScale = getWidthScale();
        int nodeDensity = (int) (Math.abs(x - lastX) + Math.abs(y - lastY)) / 4;
        if (nodeDensity <= 2) nodeDensity = 2;
        // Spray is widened 1.5× when x and y both rise by more than 3, and narrowed to 0.75× when
        // x drops by more than 3 and y drops by no more than 3.
        float mirrorScale = x - lastX > 3 && y - lastY > 3 ? 1.5f : (x - lastX < -3 && y - lastY > -3 ? 0.75f : 1f);

        float nodeSize = brushSize * 6;
        float radius = 13 * widthScale;
        float d = distance(x, y, lastX, lastY) / 1.6f;
        // Dots per node fall with step length: scaled size 5 gives nodeSize 30, and a distance of
        // 16 gives d = 10, so 60/(3.16 + 1) ≈ 14 dots.
        int c = (int) ((30 + nodeSize) / ((float) Math.sqrt(d) + 1));
        if (c < 5) c = 5;

        int pointCount = c * 2;
        if (pointCount > pointBuffer.length) {
            pointBuffer = new float[pointCount];
        }

        for (int i = 0; i < nodeDensity; i++) {
            final float t = (i + 1f) / nodeDensity;
            final float x1 = lastX - (lastX - x) * t;
            final float y1 = lastY - (lastY - y) * t;
            final float w = (lastWidth - (lastWidth - width) * t) * mirrorScale;

            for (int j = 0; j < c; j++) {
                float x0, y0;
                // About 30% of dots land in a right half-disc of the radius; the rest land in a
                // band trailing left, whose height 2·radius − 0.013355·x0² shrinks from 26 at x0 =
                // 0 to about 4.6 at x0 = −40 when widthScale is 1.
                if (random.nextFloat() > 0.7f) {
                    x0 = random.nextFloat() * radius;
                    y0 = (float) Math.sqrt(radius * radius - x0 * x0) * random.nextFloat();
                    if (random.nextBoolean()) y0 *= -1;
                } else {
                    x0 = -40 * random.nextFloat() * widthScale;
                    y0 = radius - x0 * x0 * 0.01852f - (2 * radius - 0.013355f * x0 * x0) * random.nextFloat();
                }

                int l = j * 2;
                pointBuffer[l] = x0 * w / radius + x1;
                pointBuffer[l + 1] = y0 * w / radius + y1;
            }
            getCanvas().drawPoints(pointBuffer, 0, pointCount, paint);
        }
    }
}
