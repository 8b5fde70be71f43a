/*
 * Keeps two reusable ARGB_8888 bitmaps, primary and secondary, and one Canvas that both obtain
 * methods share to wipe a bitmap when it is handed out again at the same size; getInstance returns
 * a shared static instance.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

public class BitmapCanvasHolder {
    public Bitmap        primaryBitmap;
    public Bitmap        secondaryBitmap;
    public Canvas        canvas;
    public static BitmapCanvasHolder instance = new BitmapCanvasHolder();

    public BitmapCanvasHolder() {
        canvas = new Canvas();
    }

    public static BitmapCanvasHolder getInstance() {
        return instance;
    }

    public Bitmap obtainPrimaryBitmap(int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        // A bitmap is rebuilt when it is absent, recycled or of another size; for example, holding
        // 100x50 and asking for 100x60 recycles the old one first, so earlier callers must stop
        // using it.
        if (primaryBitmap == null || primaryBitmap.isRecycled() || width != primaryBitmap.getWidth() || height != primaryBitmap.getHeight()) {
            if (primaryBitmap != null) {
                primaryBitmap.recycle();
            }
            primaryBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            // Same-size reuse clears every pixel to transparent, and the shared canvas stays bound
            // to this bitmap afterward.
            canvas.setBitmap(primaryBitmap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        return primaryBitmap;
    }


    public Bitmap obtainSecondaryBitmap(int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        if (secondaryBitmap == null || secondaryBitmap.isRecycled() || width != secondaryBitmap.getWidth() || height != secondaryBitmap.getHeight()) {
            if (secondaryBitmap != null) {
                secondaryBitmap.recycle();
            }
            secondaryBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            // Rebinding here moves the shared canvas off whichever bitmap it was last bound to.
            canvas.setBitmap(secondaryBitmap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        return secondaryBitmap;
    }
}
