package app.handwrite.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.Log;

/**
 * Brush base class.
 */
public abstract class Brush {

    public float totalTime;
    public int sampleCount;

    public final int type;
    public Canvas canvas;
    public int mode; // it can be any value.
    public float brushSize; // basic brush size
    public float scaledSize; // brushSize * widthScale
    public float widthScale; // for scaling brushSize.
    public int color;

    public Brush(int type) {
        this.type = type;
    }

    @NonNull
    public static Brush create(int type, Context context) {
        // Types 9 and 10 load assets through the context. Types 5 to 8 and every unlisted value
        // fall back to PathBrush, so the result is never null.
        switch (type) {
            case 0:return new LineBrush(type);
            case 1:return  new HeartBrush(type);
            case 2:return new BloodBrush(type);
            case 3:return new CircleBrush(type);
            case 4:return new SprayBrush2(type);
            case 9:return new StampBrush(type, context);
            case 10:return new BitmapBrush(type,context);
            case 11:return new RibbonBrush(type);
            default:return new PathBrush(type);
        }
    }

    /**
     * @return color of brush
     */
    public final int getColor() {
        return color;
    }

    /**
     * @return size of brush
     */
    public final float getBrushSize() {
        return brushSize;
    }

    /**
     * @return type of brush
     */
    public final int getType() {
        return type;
    }

    /**
     * @return canvas on which brush draw
     */
    public final Canvas getCanvas() {
        return canvas;
    }

    /**
     * @return mode of drawing. it defined by user for distinguishing between different drawing.
     */
    public final int getMode() {
        return mode;
    }

    /**
     * @return scaled size of brush according to user defined widthScale.
     */
    public final float getScaledSize() {
        return scaledSize;
    }

    /**
     * @return widthScale
     */
    public final float getWidthScale() {
        return widthScale;
    }

    public final float getAverageTime() {
        // Returns 0 before any timed sample, so there is no division by zero.
        return sampleCount > 0 ? totalTime / sampleCount : 0;
    }

    /**
     * Override this to specify your own brush color
     */
    @CallSuper
    public void setColor(@ColorInt int color) {
        this.color = color;
    }

    /**
     * The canvas must be set before any draw call, because subclasses draw on it directly.
     */
    @CallSuper
    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Set drawing mode.
     */
    @CallSuper
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Override this to specify your own brush size.
     */
    @CallSuper
    public void setBrushSize(float brushSize, float widthScale) {
        this.brushSize = brushSize;
        this.widthScale = widthScale;
        // A non-positive widthScale leaves scaledSize at brushSize. Size 10 with scale 2 gives 20;
        // with scale 0 it gives 10. The raw widthScale is still stored.
        if (widthScale > 0) {
            this.scaledSize = brushSize * widthScale;
        } else {
            this.scaledSize = brushSize;
        }
        Log.i("Acme_HandWriteBrush", "setBrushSize....brushSize:" + brushSize + ", widthScale:" + widthScale);
    }

    /**
     * Draw a point. it will return true if the scope of brush has been changed by the points.
     * you should invalidate the canvas according to return value or transparent region could be appeared.
     */
    public abstract boolean draw(int state, int count, long timestamp, float x, float y, float pressure);

    /**
     * Adds the wall-clock milliseconds of one draw call to totalTime. Calls under a millisecond
     * can add 0.
     */
    public boolean drawTimed(int state, int count, long timestamp, float x, float y, float pressure) {
        long t0 = System.currentTimeMillis();
        boolean needDraw = draw(state, count, timestamp, x, y, pressure);
        long t1 = System.currentTimeMillis();
        totalTime += t1 - t0;
        sampleCount++;
        return needDraw;
    }

    /**
     * Euclidean distance. For example, (0,0) to (3,4) is 5.
     */
    public final float distance(float AX, float AY, float X, float Y) {
        return (float) Math.sqrt(((AX - X) * (AX - X) + (AY - Y) * (AY - Y)));
    }
}
