/*
 * Stamps tinted texture images along a smoothed stroke. Each draw call receives one input point
 * and keeps the last three points in the lastX/prevX/oldX (and Y) history. From the third point
 * on, draw passes all four points to drawBitmapStroke, which places stamps along a quadratic curve
 * between the midpoints of the two newest segments. Stamp size follows a width derived from
 * pointer speed, carried between calls in lastSize and lastWidth. setColor recolours the loaded
 * textures, and setCanvas must be called before any point with count above 1.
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
import android.util.Log;

import java.io.InputStream;

public class BitmapBrush extends Brush {
    public final RectF bounds = new RectF();
    public final Bitmap[] bitmaps = new Bitmap[3];
    public float lastWidth;
    public float lastSize;
    public float lastX;
    public float lastY;
    public float oldX;
    public float oldY;
    public float prevX;
    public float prevY;

    public BitmapBrush(int type, Context context) {
        super(type);
        // An image that fails to load stays null, and both setColor and drawBitmapStroke skip null
        // entries.
        bitmaps[0] = getBitmapFrom(context, "bx_yh_0.png");
        bitmaps[1] = getBitmapFrom(context, "bx_yh_1.png");
        bitmaps[2] = getBitmapFrom(context, "bx_yh_2.png");
    }

    public final Bitmap getBitmapFrom(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final int randomJitter() {
        // Truncation gives 0 to 3, so the result is -2, -1, 0 or 1.
        return ((int)(Math.random() * 4)) - 2;
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        Bitmap dst = null;
        Canvas canvas;
        Paint paint = new Paint();
        for (int i = 0; i < bitmaps.length; i++) {
            if (bitmaps[i] != null) {
                // Each image is replaced by a tinted copy: SRC_IN takes the shape from the image's
                // coverage and the colour from the argument, and a later call starts from the
                // previous copy.
                dst = Bitmap.createBitmap(bitmaps[i].getWidth(), bitmaps[i].getHeight(), bitmaps[i].getConfig());
                canvas = new Canvas(dst);
                paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmaps[i], 0, 0, paint);
                bitmaps[i] = dst;
            }
        }
    }

    @Override
    public boolean draw(int state, int count, long timestamp, float x, float y, float p) {
        float width;
        float len = 40;
        float scaledSize = getScaledSize();

        if (count > 1) {
            // len is the step length in unscaled units, clamped to 40..130 and then kept within
            // 100 of the previous value so the width cannot jump.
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
            // Longer steps give thinner stamps: with lastSize and len both 40 the factor is
            // 300/173.3 - 0.8 ≈ 0.93 of scaledSize, and with both at 130 it is 300/293.3 - 0.8 ≈
            // 0.22.
            width = scaledSize * (300 / (120 + lastSize / 3 + len) - 0.8f);

            drawBitmapStroke(x, lastX, prevX, oldX, y, lastY, prevY, oldY, width, lastWidth);
        } else {
            // Count 0 seeds the whole history with the first point, so the first curve does not
            // jump from the origin; count 1 only sets the starting width.
            if (0 == count) {
                lastX = x;
                prevX = x;
                oldX = x;
                lastY = y;
                prevY = y;
                oldY = y;
            }
            width = scaledSize * (300 / (120 + lastSize / 3 + 40) - 0.8f);
        }

        // The history shifts after drawing, so the next call sees this point as the last one.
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

    public final void drawBitmapStroke(float x0, float x1, float x2, float x3, float y0, float y1, float y2, float y3, float width, float lastWidth) {
        Bitmap bitmap;
        int len;
        float ax, ay, cx, cy;    // midpoints of (x0, x1) and (x2, x3); the curve ends at a
        float bx, by, dx, dy;    // midpoint of (x1, x2) where the curve starts, and the drawn point
        float kx, ky;            // control point to be determined
        float ratio;
        float scale;            // scaled brush size
        float drawTime;
        float jitterX, jitterY;    // brush point offset

        scale = getScaledSize();
        ax = (x0 + x1) / 2;
        ay = (y0 + y1) / 2;
        bx = (x1 + x2) / 2;
        by = (y1 + y2) / 2;
        cx = (x2 + x3) / 2;
        cy = (y2 + y3) / 2;
        // ratio is half of |ab| over the length of the path a, b, c, and the control point k is b
        // moved by ratio times the chord from c to a; with equal segments ratio is 0.25.
        ratio = distance(ax, ay, bx, by) * 0.5f / (distance(bx, by, cx, cy) + distance(ax, ay, bx, by));
        kx = (ax - cx) * ratio + bx;
        ky = ratio * (ay - cy) + by;

        // Math.round returns an int, so this halving is integer division: an |ab| of 25 gives 12
        // stamps and one under 1.5 gives none, so the NaN ratio from two zero distances is never
        // used.
        len = Math.round(distance(bx, by, ax, ay)) / 2;
        for (int i = 0; i < len; i++) {
            float t = (float) i / len;        // 0 <= t < 1
            drawTime = (1 - t) * (1 - t);
            dx = drawTime * bx + 2 * t * (1 - t) * kx + t * t * ax;
            dy = drawTime * by + 2 * t * (1 - t) * ky + t * t * ay;
            // drawTime is reused as the stamp half-width, and it moves linearly from lastWidth at
            // the curve's start b to width at its end a.
            drawTime = lastWidth - (lastWidth - width) * t;

            // The jitter unit is scale/28, so with a scaled size of 28 each offset is -2 to 1
            // pixels.
            jitterX = randomJitter() * (scale / 28);
            jitterY = randomJitter() * (scale / 28);
            dx = dx + jitterX;    //x轴随机抖动
            dy = dy + jitterY;    //y轴随机抖动
            // The image is stretched into a square of side 3 times the interpolated width, centred
            // on the jittered point.
            bounds.set(dx - drawTime * 1.5f, dy - drawTime * 1.5f, dx + drawTime * 1.5f, dy + drawTime * 1.5f);
            float widthRatio = (width + randomJitter() * 0) / scale;

            Log.i("width", "rn0 = " + widthRatio);

            if(widthRatio <= 0){
                bitmap = bitmaps[2];
            }else{
                bitmap = bitmaps[0];
            }

            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, bounds, null);
            }
        }
    }
}
