/*
 * Draws a constant-width line from the previous touch point to the new one in six short pieces,
 * stroked with round caps at 2.5 times the scaled size.
 */
package app.handwrite.brush;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class LineBrush extends Brush {
    public final Paint paint;
    public final Path path;
    public float lastX;
    public float lastY;

    public LineBrush(int id) {

        super(id);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStrokeJoin(Paint.Join.BEVEL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);

        path = new Path();
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        paint.setColor(color);
    }

    @Override
    public boolean draw(int tool, int pointCount, long time, float x, float y, float pressure) {
        // pointCount 0 starts a stroke: the point is only stored and false is returned.
        if (pointCount == 0) {
            lastX = x;
            lastY = y;
        } else {
            final int line = 6;
            final float lx = (x - lastX) / line;
            final float ly = (y - lastY) / line;

            for (int i = 0; i < line; i++) {
                path.reset();
                final float q1 = lx * i;
                final float q2 = ly * i;
                path.moveTo(lastX + q1, lastY + q2);
                // The control point equals the start, so each piece is straight; a move from (0,0)
                // to (60,30) gives six pieces of (10,5).
                path.quadTo(lastX + q1, lastY + q2, lastX + lx * (i + 1), lastY + ly * (i + 1));
                paint.setStrokeWidth(getScaledSize() * 2.5f);
                getCanvas().drawPath(path, paint);
            }
            // The start advances only after all six pieces, which are all measured from the old
            // point.
            lastX = x;
            lastY = y;
        }
        return pointCount > 0;
    }
}
