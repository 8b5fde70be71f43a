/*
 * Draws a ribbon of thirteen thin parallel strands that follow a smoothed curve through the touch
 * points. A call with pointCount 0 shuffles per-strand offsets and width jitter; each call with
 * more than one point computes a width and strand scale, and drawSegment strokes every strand
 * between the midpoints of the last three points. lastX/lastY, prevX/prevY, lastWidth and
 * lastScale carry that history.
 */
package app.handwrite.brush;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.LinkedList;
import java.util.Random;

public class RibbonBrush extends Brush {
    public final float[] shapeX = new float[]{0, 0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 5, 10, 10, -5, -5, -5, -5, -5, -5, -10, -10};
    public final float[] shapeY = new float[]{0, 0, 0, 0, 0, 5, 5, 5, 5, 5, 5, 5, 10, 10, -5, -5, -5, -5, -5, -5, -10, -10};
    public final float[] offsetX = new float[13];
    public final float[] offsetY = new float[13];
    public final float[] jitter = new float[13];
    public final LinkedList<Float> valuePool = new LinkedList<>();
    public final Paint paint;
    public final Path path = new Path();
    /**
     * Fixed seed: each new brush repeats the same sequence of offset shuffles.
     */
    public final Random random = new Random(10);
    public float lastX;
    public float lastY;
    public float prevX;
    public float prevY;
    public float lastWidth;
    public float lastScale;

    public RibbonBrush(int id) {
        super(id);

        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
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
        if (!isStroke) {
            width = 20;
            // The subtraction lets the size approach zero: lastWidth 60 and width 60 give 200/160
            // − 0.76 = 0.49 × scale, while 130 and 130 give about 0.03 × scale.
            drawScale = scale * (200 / (lastWidth / 3 + 80 + width) - 0.76f);
            if (pointCount == 0) {
                shuffleOffsets(offsetX, shapeX);
                shuffleOffsets(offsetY, shapeY);
                for (int i = 0; i < offsetX.length; i++) {
                    // Jitter in [0, 0.1 × scale) is added to each strand's stroke width; it comes
                    // from Math.random, so unlike the offsets it differs between runs.
                    jitter[i] = (float) (0.1f * scale * Math.random());
                }
            }
        } else {
            width = distance(lastX, lastY, x, y) / getWidthScale();
            if (width > 130) {
                width = 130;
            } else if (width < 20) {
                width = 20;
            }
            if (width - lastWidth > 100) {
                width = lastWidth + 100;
            } else if (lastWidth - width > 100) {
                width = lastWidth - 100;
            }
            drawScale = scale * (200 / (lastWidth / 3 + 80 + width) - 0.76f);

            drawSegment(x, lastX, prevX, y, lastY, prevY, drawScale, lastScale);
        }
        lastWidth = width;
        prevX = lastX;
        lastX = x;
        prevY = lastY;
        lastY = y;
        lastScale = drawScale;
        return isStroke;
    }

    /**
     * Each strand is cut into ten straight pieces from t = 0 to t = 1 on a quadratic Bezier from
     * the x2/x3 midpoint, controlled by x2, to the x1/x2 midpoint; the size moves from scale
     * toward width.
     */
    public final void drawSegment(float x1, float x2, float x3, float y1, float y2, float y3, float width, float scale) {
        final float s = getScaledSize() * 1.115f;
        float midX1 = (x1 + x2) * 0.5f;
        float midY1 = (y1 + y2) * 0.5f;
        float midX2 = (x2 + x3) * 0.5f;
        float midY2 = (y2 + y3) * 0.5f;

        for (int j = 0; j < offsetX.length; j++) {
            float h = jitter[j];

            for (int i = 0; i < 10; i += 1) {
                float t1 = (float) i / 10;
                float ax1 = (1 - t1) * (1 - t1) * midX2 + 2 * (1 - t1) * t1 * x2 + t1 * t1 * midX1;
                float ay1 = (1 - t1) * (1 - t1) * midY2 + 2 * (1 - t1) * t1 * y2 + t1 * t1 * midY1;
                float w1 = scale - (scale - width) * t1;
                float cx1 = w1 * 0.5f + s * 0.5f;

                float t2 = (float) (i + 1) / 10;
                float ax2 = (1 - t2) * (1 - t2) * midX2 + 2 * (1 - t2) * t2 * x2 + t2 * t2 * midX1;
                float ay2 = (1 - t2) * (1 - t2) * midY2 + 2 * (1 - t2) * t2 * y2 + t2 * t2 * midY1;

                // k = (w1 + s)/(2s) spreads the strands with the size: k is 1 when w1 equals s and
                // 0.5 when w1 is 0.
                float k = cx1 / s;

                path.reset();
                path.moveTo(ax1 + offsetX[j] * k, ay1 + offsetY[j] * k);
                path.lineTo(ax2 + offsetX[j] * k, ay2 + offsetY[j] * k);

                paint.setStrokeWidth(w1 + h);

                path.close();

                getCanvas().drawPath(path, paint);
            }
        }
    }

    /**
     * Takes 13 of the 22 table values at random without replacement, scales them by k, then pins
     * strands 0 and 12 at −10k and 10k. The loop stops when 9 values remain, which is exactly 13
     * removals, so result must hold 13 entries.
     */
    public final void shuffleOffsets(float[] result, float[] arr) {
        final float k = getScaledSize() / 28f * 1.3f;
        valuePool.clear();
        for (float v : arr) valuePool.add(v);
        int size = valuePool.size() - result.length;
        for (int i = 0; valuePool.size() > size; i++) {
            result[i] = valuePool.remove(random.nextInt(valuePool.size())) * k;
        }
        result[0] = -10 * k;
        result[12] = k * 10;
    }
}
