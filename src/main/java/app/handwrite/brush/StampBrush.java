/*
 * Stamps one of three asset bitmaps, tinted to the brush colour, at jittered spots on a straight
 * line between successive touch points, sized by pointer speed. The constructor loads the bitmaps,
 * setColor swaps in recoloured copies, draw computes a smoothed width and drawSegment places the
 * stamps; lastX, lastY, lastWidth and lastTime carry state between calls.
 */
package app.handwrite.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

import java.io.InputStream;

public class StampBrush extends Brush {
    public final Bitmap[] stamps = new Bitmap[3];
    public final RectF bounds = new RectF();
    public float lastWidth;
    public float lastX;
    public float lastY;
    public float prevX;
    public float prevY;
    public long lastTime;

    public StampBrush(int id, Context context) {
        super(id);
        stamps[0] = loadBitmap(context, "bx_lh_0.png");
        stamps[1] = loadBitmap(context, "bx_lh_1.png");
        stamps[2] = loadBitmap(context, "bx_lh_2.png");
    }

    /**
     * Any exception is printed and turned into null, and drawSegment skips null entries.
     */
    public final Bitmap loadBitmap(Context context, String name) {
        try {
            try (InputStream in = context.getAssets().open(name)) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final int randomOffset() {
        // Math.random() × 4 truncates to 0–3, so the result is one of −2, −1, 0 or 1.
        return (int) (Math.random() * 4) - 2;
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        Paint paint = new Paint();
        for (int i = 0; i < stamps.length; i++) {
            Bitmap bmp = stamps[i];
            if (bmp != null) {
                Bitmap temp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
                Canvas canvas = new Canvas(temp);
                // SRC_IN keeps each pixel's alpha and replaces its colour, giving a solid
                // silhouette in the new colour; because only alpha is used, repeated calls keep
                // the shape.
                paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bmp, 0, 0, paint);
                stamps[i] = temp;
            }
        }
    }

    @Override
    public boolean draw(int tool, int pointCount, long time, float x, float y, float pressure) {
        float scale = getScaledSize() * 1.5f;
        float speed = (float) Math.sqrt((distance(x, y, lastX, lastY) / ((time - lastTime) / 1000) * 100000));
        // At rest the width is 1.5 × the scaled size plus 5 and shrinks with speed; after
        // smoothing it is clamped to [0.3, 1.5] × the scaled size.
        float width = (float) Math.pow(1.0 + 0.01f, -1 * speed * speed) * scale + 5;
        width = (width + lastWidth * (getBrushSize() > 15 ? 1.8f : 1.5f)) / (getBrushSize() > 15 ? 2.8f : 2.5f);
        float minWidth = scale * 0.2f;
        if (width < minWidth) {
            width = minWidth;
        } else if (width > scale) {
            width = scale;
        }
        boolean isStroke = pointCount > 0;
        if (isStroke) {
            // The new point plus the last point three times, so the segment runs from the last
            // point to the new one.
            drawSegment(x, lastX, lastX, lastX, y, lastY, lastY, lastY, width, lastWidth);
        }
        lastTime = time;
        prevX = lastX;
        lastX = x;
        prevY = lastY;
        lastY = y;
        lastWidth = width;
        return isStroke;
    }

    public final void drawSegment(float x1, float x2, float x3, float x4, float y1, float y2, float y3, float y4, float width, float scale) {

        final float s = getScaledSize();

        float midX1 = (x2 + x2) / 2;
        float midY1 = (y2 + y2) / 2;

        float midX2 = (x1 + x1) / 2;
        float midY2 = (y1 + y1) / 2;

        float distance1To2 = distance(midX2, midY2, midX1, midY1) * 0.5f;

        float midX3 = (x3 + x4) / 2;
        float midY3 = (y3 + y4) / 2;

        float scalar = distance1To2 / (distance(midX1, midY1, midX3, midY3) + distance(midX2, midY2, midX1, midY1));

        float lineMidX2 = (midX2 - midX3) * scalar + midX1;
        float lineMidY2 = scalar * (midY2 - midY3) + midY1;

        int nodeDensity = Math.round(distance((x1 + x2) / 2, (y1 + y2) / 2, (x3 + x2) / 2, (y3 + y2) / 2)) / 2;

        // One stamp per 4 units of Manhattan distance, at least 2: a move of 10 by 6 gives 4
        // stamps.
        nodeDensity = (int) (Math.abs(x1 - x2) + Math.abs(y1 - y2)) / 4;

        if (nodeDensity <= 2) nodeDensity = 2;

        float x0, y0;

        for (int i = 0; i < nodeDensity; i++) {
            final float t = (float) i / nodeDensity;
            final float u = 1 - t;
            // The control point carries no weight, so stamps follow a straight line
            final float weight = 0 * u * t;
            final float unit = s / 28;
            // Linear blend from the last point at t = 0 toward the new one, stopping before it,
            // plus a jitter of −2 to 1 units of scaledSize/28 on each axis.
            x0 = u * midX1 + weight * lineMidX2 + t * midX2 + randomOffset() * unit;
            y0 = u * midY1 + weight * lineMidY2 + t * midY2 + unit * randomOffset();

            RectF pos = bounds;
            // Half-size goes linearly from 1.5 × the previous width toward 1.5 × the new width.
            float w = (scale - (scale - width) * t) * 1.5f;
            pos.set(x0 - w, y0 - w, x0 + w, y0 + w);

            Bitmap bmp = null;
            // 0 and 1 both pick stamps[0], so it is used half the time and each of the other two a
            // quarter.
            switch (randomOffset()) {
                case -2:
                    bmp = stamps[2];
                    break;
                case -1:
                    bmp = stamps[1];
                    break;
                case 0:
                    bmp = stamps[0];
                    break;
                default:
                    bmp = stamps[0];
                    break;
            }

            if (bmp != null) {
                getCanvas().drawBitmap(bmp, null, pos, null);
            }
        }
    }
}
