/*
 * Draws a calligraphy-style stroke by filling a fixed thirteen-vertex polygon at many positions
 * along quadratic curves. draw shifts each input point into the lastX/prevX/oldX history. From the
 * third point on it calls drawStroke with the current, last and previous points and a width that
 * shrinks as pointer steps grow. When state is 1 after the third point, it instead extrapolates
 * two extra shrinking segments beyond the last point, which gives a tapered tail. setCanvas must
 * be called before any call that draws.
 */
package app.handwrite.brush;

import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

public class PathBrush extends Brush {
    public final Paint paint;
    public final Path path;
    /**
     * The outline is in units of 1/30 of the stamp size and its first and last vertices coincide;
     * at size 30 the shape spans about 77 by 59 pixels.
     */
    public final float[] brushShapeX = {-40.0f, -39.0f, -18.0f, 0.0f, 18.0f, 33.0f, 37.0f, 31.0f, 20.0f, 0.0f, -16.0f, -30.0f, -40.0f};
    public final float[] brushShapeY = {-25.0f, -26.0f, -24.0f, -21.0f, -16.0f, -7.0f, 10.0f, 25.0f, 33.0f, 25.0f, 12.0f, -6.0f, -25.0f};
    public float lastSize;
    public float lastWidth;
    public float lastX;
    public float lastY;
    public float oldX;
    public float oldY;
    public float prevX;
    public float prevY;

    public PathBrush(int type) {
        super(type);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        // A corner radius of 10 rounds the polygon's vertices.
        paint.setPathEffect(new CornerPathEffect(10));
        path = new Path();
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        paint.setColor(color);
    }

    @Override
    public boolean draw(int state, int count, long timestamp, float x, float y, float p) {
        float width;
        float len = 40;

        float scaledSize = getScaledSize();

        if (count > 1) {
            float scale;

            len = distance(lastX, lastY, x, y) / getWidthScale();
            if (len > 130) {
                len = 130;
            } else if (len < 40) {
                len = 40;
            }
            if (len - lastSize > 100) {
                len = lastSize + 100;
            } else if (lastSize - len > 100) {
                len = lastSize - 100;
            }
            // len is clamped as in BitmapBrush; lastSize and len both 40 give 200/173.3 ≈ 1.15
            // times scaledSize, and both 130 give about 0.68 times.
            width = scaledSize * 200 / (120 + lastSize / 3 + len);

            // Passes i = 1 and 2 each push a point beyond lastX by the last step times 1 + ratio,
            // where ratio compares the newest step with the one before and fades with i; with
            // equal steps at i = 1 it is 0.5 × 2/3 ≈ 0.33, and the width becomes (2/3)^0.67 ≈ 0.76
            // of lastWidth.
            if (state == 1 && count > 2) {
                scale = 3;

                for (int i = 1; i < scale; i++) {
                    float ratioX, ratioY, nextX, nextY;

                    // This check avoids dividing 0 by 0 when both steps on this axis are zero.
                    if (0 != prevX - lastX) {
                        ratioX = Math.abs(prevX - lastX) / (Math.abs(prevX - lastX) + Math.abs(oldX - prevX)) * (scale - i) / scale;
                    } else {
                        ratioX = 0;
                    }

                    if (0 != prevY - lastY) {
                        ratioY = Math.abs(prevY - lastY) / (Math.abs(prevY - lastY) + Math.abs(oldY - prevY)) * (scale - i) / scale;
                    } else {
                        ratioY = 0;
                    }

                    nextX = lastX + (lastX - prevX) * (1 + ratioX);
                    nextY = lastY + (lastY - prevY) * (1 + ratioY);

                    width = lastWidth * (float) Math.pow((scale - i) / scale, (1 - (ratioX + ratioY) / 2));

                    drawStroke(nextX, lastX, prevX, nextY, lastY, prevY, width, lastWidth);

                    // The history advances inside the loop, so the second pass extends the first;
                    // the current x, y then enters the history below without being drawn.
                    oldX = prevX;
                    prevX = lastX;
                    lastX = nextX;
                    oldY = prevY;
                    prevY = lastY;
                    lastY = nextY;
                    lastWidth = width;
                }
            } else {
                drawStroke(x, lastX, prevX, y, lastY, prevY, width, lastWidth);
            }
        } else {
            // The first two points draw nothing; with lastSize 0 the starting width is 400/360 ≈
            // 1.11 times scaledSize.
            width = scaledSize * 400 / (320 + lastSize / 3 + 40);
        }

        lastSize = len;

        oldX = prevX;
        prevX = lastX;
        lastX = x;

        oldY = prevY;
        prevY = lastY;
        lastY = y;

        lastWidth = width;
        return (count > 1);
    }

    // Stamps the brush shape along a quadratic curve from the midpoint of (prevX, lastX)
    // through lastX to the midpoint of (lastX, x), sizing it from lastWidth to width.
    public final void drawStroke(float x, float lastX, float prevX, float y, float lastY, float prevY, float width, float lastWidth) {
        float startX = (lastX + prevX) * 0.5F;
        float startY = (lastY + prevY) * 0.5F;
        float endX = (x + lastX) * 0.5F;
        float endY = (y + lastY) * 0.5F;
        // The cast applies to the summed Manhattan step before the integer halving; thin strokes
        // get twice as many stamps, and at least 50 are placed so that short steps stay filled.
        int steps = (int) (Math.abs(x - lastX) + Math.abs(y - lastY)) / 2;
        if (width < 40) {
            steps *= 2;
        }
        if (steps < 50) {
            steps = 50;
        }
        for (int step = 0; step < steps; step++) {
            float t = (float) step / steps;
            float px = (1.0F - t) * (1.0F - t) * startX + 2.0F * (1.0F - t) * t * lastX + t * t * endX;
            float py = (1.0F - t) * (1.0F - t) * startY + 2.0F * (1.0F - t) * t * lastY + t * t * endY;
            // Size runs from lastWidth at the start midpoint to width at the end midpoint, which
            // is where the next call's curve begins.
            float size = lastWidth - (lastWidth - width) * t;
            path.reset();
            path.moveTo(brushShapeX[0] / 30F * size + px, py + brushShapeY[0] / 30F * size);
            for (int i = 1; i < brushShapeX.length; i++) {
                path.lineTo(brushShapeX[i] / 30F * size + px, brushShapeY[i] / 30F * size + py);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
