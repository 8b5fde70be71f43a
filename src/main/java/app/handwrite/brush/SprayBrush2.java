/*
 * Sprays dots around each segment between consecutive input points. draw turns the distance and
 * elapsed time between points into a width, blends it with the previous width and keeps it between
 * half and all of the scaled size. drawScatter then walks the segment in several steps and draws a
 * batch of random dots at each step. The previous point, time and width persist in lastX, lastY,
 * lastTime and lastSize, and the first point only records them.
 */
package app.handwrite.brush;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class SprayBrush2 extends Brush {
    public final Paint paint;
    /**
     * A fixed seed gives each brush instance the same sequence of dot patterns.
     */
    public final Random random = new Random(10);
    public float lastSize;
    public long lastTime;
    public float lastX;
    public float lastY;
    public float[] pointBuffer = new float[100];

    public SprayBrush2(int type) {
        super(type);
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
    public void setBrushSize(float brushSize, float widthScale) {
        super.setBrushSize(brushSize, widthScale);
        if (widthScale > 0) {
            // With STROKE style and round caps, each drawn point is a dot of diameter 6 times
            // widthScale.
            paint.setStrokeWidth(6.0f * widthScale);
        }
    }

    @Override
    public boolean draw(int state, int count, long timestamp, float x, float y, float p) {
        float scaledSize = getScaledSize();
        float width = distance(x, y, lastX, lastY);
        float vel = (float) Math.sqrt(width / ((timestamp - lastTime) / 1000) * 100000.0f);
        // The width term falls with speed as 1.01^(-vel²) and is then blended with the previous
        // width; for example, a term of 0 with lastSize 10 and brushSize at most 15 gives 15/2.5 =
        // 6, inside the 5 to 10 clamp for a scaledSize of 10.
        float drawTime = (scaledSize * ((float) Math.pow(1.01d, -1.0d * vel * vel)));
        float avgTime = getBrushSize() > 15.0f ? (1.0f * drawTime) + (1.8f * lastSize) : (1.0f * drawTime) + (1.5f * lastSize);
        width = getBrushSize() > 15.0f ? avgTime / 2.8f : avgTime / 2.5f;

        float minWidth = (0.5f * scaledSize);
        if (width < minWidth) {
            width = minWidth;
        } else if (width > scaledSize) {
            width = scaledSize;
        }

        if (count > 0) {
            drawScatter(x, lastX, y, lastY, width, lastSize);
        }

        lastX = x;
        lastY = y;
        lastSize = width;
        lastTime = timestamp;
        return (count > 0);
    }

    public final void drawScatter(float x1, float x0, float y1, float y0, float size1, float size0) {
        float t, curve;
        float drawTime = getScaledSize();
        float ratio = getWidthScale();
        // The number of steps is the Manhattan length over 4, with a minimum of 2.
        int i = (int) (Math.abs(x1 - x0) + Math.abs(y1 - y0)) / 4;
        if (i <= 2) {
            i = 2;
        }

        float size2, rn2 = 1.0f;
        // A move right and down by more than 3 pixels enlarges the spray by 1.5; a move left by
        // more than 3 with a y change above -3 shrinks it to 0.75.
        if (x1 - x0 > 3.0f && y1 - y0 > 3.0f) {
            rn2 = 1.5f;
        } else if (x1 - x0 < -3.0f && y1 - y0 > -3.0f) {
            rn2 = 0.75f;
        }

        float radius = 13.0f * ratio;
        // Longer segments get fewer dots per step: with scaledSize 10 and a 16-pixel segment,
        // 90/(√10+1) gives 21 dots, and there are never fewer than 5; the buffer grows to hold 2
        // floats per dot.
        int sn1 = (int) ((drawTime * 6 + 30) / ((float) Math.sqrt(distance(x1, y1, x0, y0) / 1.6f) + 1));
        if (sn1 < 5) {
            sn1 = 5;
        }
        int size = 2 * sn1;
        if (size > pointBuffer.length) {
            pointBuffer = new float[size];
        }

        for (int step = 0; step < i; step++) {
            // t runs from 1/i to 1, so the first step lies past the previous point and the last
            // step sits on the current one.
            t = (float) (step + 1) / i;
            float px = x0 - (x0 - x1) * t;
            float py = y0 - (y0 - y1) * t;
            size2 = (size0 - (size0 - size1) * t) * rn2;

            for (int n = 0; n < sn1; n++) {
                float dx, dy;
                float rn3 = random.nextFloat();
                // About 30% of dots fall in a half disc of radius 13 × widthScale on the positive
                // x side; the rest get x offsets up to 40 × widthScale to the left.
                if (rn3 > 0.7f) {
                    dx = radius * random.nextFloat();
                    dy = dx * dx;
                    dy = (float) Math.sqrt(radius * radius - dy) * random.nextFloat();
                    if (random.nextBoolean()) {
                        dy *= -1;
                    }
                } else {
                    dx = -random.nextFloat() * 40.0f * ratio;
                    curve = -dx * dx * 0.01852f + radius;
                    dy = (2.0f * radius - 0.023685f * dx * dx - 0.4508f * dx) * random.nextFloat();
                    dy = curve - dy;
                }
                // Offsets are rescaled by size2/radius, so the spread follows the interpolated
                // width rather than the radius.
                pointBuffer[n * 2] = (dx * size2 / radius) + px;
                pointBuffer[n * 2 + 1] = (dy * size2 / radius) + py;
            }
            canvas.drawPoints(pointBuffer, 0, size, paint);
        }
    }
}
