/*
 * Turns touch input into strokes drawn into a square bitmap, and keeps a PNG snapshot per finished
 * stroke so strokes can be undone. handleTouchEvent filters input by the lock, image and touch
 * flags, then queues it to the executor thread. There a lazily configured brush draws into
 * strokeCanvas, and each counted ACTION_UP may trigger a snapshot save. The public fields are
 * shared between the UI thread and the executor thread; handleStroke, clearStrokes, stepBack and
 * configureRenderer synchronize on this instance. measureSquare must produce a positive size
 * first, because it creates the bitmap and canvases the brush draws into. While an image file is
 * shown, draw paints that image instead of the strokes.
 */
package handwrite.stroke;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.prinerex.common.handwrite.views.HandWriteCallback;
import com.prinerex.common.handwrite.views.HandWriteView;
import com.prinerex.common.handwrite.views.IWriteView;

import app.handwrite.brush.Brush;

import java.io.File;

public class HandWriteLogic {

    /**
     * locked does not stop drawing in handleStroke, but it stops strokes from being counted and
     * saved, and it silences most callbacks. showingImage switches draw to loadedBitmap, and
     * showFps switches to timed drawing plus a text overlay.
     */
    public boolean
            autoSave = true, touchEnabled = true,
            locked, showingImage,
            showFps;
    // 默认笔刷类型与模式
    public int
            brushType = 7,
            brushMode = 0,
            brushColor = Color.BLACK, strokeCount;
    /**
     * pixelScale is the square side divided by 1000 and is set in measureSquare, e.g. a 1080 px
     * side gives 1.08. It is passed to the brush together with brushSize.
     */
    public float
            brushSize = HandWriteView.BRUSH_SIZE_DEFAULT,
            pixelScale;
    /**
     * Both canvases wrap the same bitmap as strokeBitmap: imageCanvas is used for clearing and
     * copying, strokeCanvas is handed to the brush.
     */
    public Canvas imageCanvas, strokeCanvas;
    public Brush renderer;
    public final IWriteView view;
    public final StrokeExecutor eventExecutor;
    /**
     * loadedBitmap holds a decoded image file and is passed back to decodeImage so it can be
     * reused when the size matches.
     */
    public Bitmap strokeBitmap, loadedBitmap;
    public Paint bitmapPaint, fpsPaint;
    public Rect imageRect;
    public StrokeImageStore imageStore;
    public HandWriteCallback callback;

    public HandWriteLogic(@NonNull IWriteView target) {
        view = target;
        imageStore = new StrokeImageStore();
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        imageRect = new Rect();
        // handleStroke runs on the executor's looper thread and configures the brush on first use.
        eventExecutor = new StrokeExecutor() {
            @Override
            public void handleStroke(int action, int strokeIndex, long timestamp, float pX, float pY, float pressure) {
                // Locks the outer instance so brush changes, clearing and undo cannot interleave
                // with a draw step.
                synchronized (HandWriteLogic.this) {
                    if (renderer == null) {
                        configureRenderer();
                    }
                    boolean dirty;
                    if (showFps) {
                        dirty = renderer.drawTimed(action, strokeIndex, timestamp, pX, pY, pressure);
                    } else {
                        dirty = renderer.draw(action, strokeIndex, timestamp, pX, pY, pressure);
                    }

                    // Repaints only when the brush reports a change; postInvalidate is used
                    // because this is not the UI thread.
                    if (dirty) {
                        view.postInvalidate();
                        if (!locked && action == MotionEvent.ACTION_UP) {
                            // The count is incremented before saving, so the first stroke is
                            // stored as 1.png, the second as 2.png, and so on.
                            strokeCount++;
                            Log.i("FZ_HandWriteLogic", "onHandleEventAsync......touch up");
                            if (null != callback) {
                                callback.onStrokeChanged(strokeCount, true);
                            }
                            if (autoSave) {
                                saveStrokeBitmap();
                            }
                        }
                    }
                }
            }
        };
    }

    public boolean isAutoSaveEnabled() {
        return autoSave;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isShowingImage() {
        return showingImage;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /**
     * Stops the executor's looper and deletes the saved stroke files; any exception is only
     * printed.
     */
    public void release() {
        try {
            eventExecutor.quit();
            imageStore.clearStrokes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if there were strokes or a shown image; the canvas and loaded image are
     * erased either way. Saved stroke files stay on disk.
     */
    public synchronized boolean clearStrokes() {
        boolean isClear = false;
        if (strokeCount > 0 || showingImage) {
            strokeCount = 0;
            showingImage = false;
            isClear = true;
            if (null != callback && !locked) {
                callback.onStrokeChanged(0, false);
            }
        }
        clearImageCanvas();
        recycleLoadedImage();
        view.postInvalidate();
        return isClear;
    }

    /**
     * Saves a copy, so later drawing into strokeBitmap cannot change the stored snapshot. The
     * callback fires even if the copy returns null.
     */
    public final void saveStrokeBitmap() {
        if (strokeBitmap != null && !strokeBitmap.isRecycled()) {
            Log.i("FZ_HandWriteLogic", "saveStrokeBitmap.....strokeCount:" + strokeCount);
            Bitmap sourceBitmap = strokeBitmap;
            Bitmap nextBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), false);
            if (null != nextBitmap && !nextBitmap.isRecycled()) {
                imageStore.saveStrokeBitmap(strokeCount, nextBitmap);
            }
            if (null != callback && !locked) {
                callback.onSaveStrokeBitmap(strokeCount);
            }
        }
    }

    /**
     * Undo: with 3 strokes the count drops to 2 and 2.png is decoded back into strokeBitmap; when
     * it drops to 0 the canvas is just cleared. If an image is shown, it clears everything and
     * returns false. Calls invalidate directly, so it belongs on the UI thread.
     */
    public synchronized boolean stepBack() {
        if (showingImage) {
            Log.i("FZ_HandWriteLogic", "stepBack.....image file is showing, clean image bitmap");
            clearStrokes();
            return false;
        }
        if (strokeCount <= 0) {
            Log.e("FZ_HandWriteLogic", "stepBack.....no more stroke");
            return false;
        }
        strokeCount--;
        Log.i("FZ_HandWriteLogic", "stepBack.....current stroke count:" + strokeCount);
        if (strokeCount == 0) {
            clearImageCanvas();
        } else {
            // Depends on the snapshot for this count having been written, normally by autoSave.
            imageStore.loadStrokeBitmap(strokeCount, strokeBitmap);
        }
        view.invalidate();
        if (null != callback && !locked) {
            callback.onStrokeChanged(strokeCount, false);
        }
        return true;
    }

    /**
     * Creates a new brush only when the type changes; otherwise it pushes only the settings that
     * differ. The setters and measureSquare call this.
     */
    public final synchronized void configureRenderer() {
        if (renderer == null || renderer.getType() != brushType) {
            renderer = Brush.create(brushType, getContext());
        }

        // measureSquare replaces strokeCanvas, so the brush is re-pointed at the new canvas here.
        if (renderer.getCanvas() != strokeCanvas) {
            renderer.setCanvas(strokeCanvas);
        }

        if (renderer.getBrushSize() != brushSize || renderer.getWidthScale() != pixelScale) {
            renderer.setBrushSize(brushSize, pixelScale);
        }

        if (renderer.getMode() != brushMode) {
            renderer.setMode(brushMode);
        }

        if (renderer.getColor() != brushColor) {
            renderer.setColor(brushColor);
        }
    }

    /**
     * Unlike handleTouchEvent, this skips the lock, image and touch checks and the touch callback.
     */
    public void postTouchEvent(int action, long time, float x, float y, float pressure) {
        eventExecutor.postStrokeEvent(action, time, x, y, pressure);
    }

    /**
     * Returns true only when the event was queued. A shown image reports onTouchDisable instead.
     */
    public boolean handleTouchEvent(int action, long time, float x, float y, float pressure) {
        if (locked) {
            return false;
        }
        boolean success = false;
        if (showingImage) {
            if (null != callback) {
                callback.onTouchDisable();
            }
        } else {
            if (touchEnabled) {
                success = true;
                eventExecutor.postStrokeEvent(action, time, x, y, pressure);
                if (null != callback) {
                    callback.onTouchEvent(action, time, x, y, pressure);
                }
            }
        }
        return success;
    }

    public void setBrushMode(int mode) {
        brushMode = mode;
        configureRenderer();
    }

    public Context getContext() {
        return view.getContext();
    }

    public int getBrushColor() {
        return brushColor;
    }

    public float getBrushSize() {
        return brushSize;
    }

    public int getBrushMode() {
        return brushMode;
    }

    public int getBrushType() {
        return brushType;
    }

    public int getStrokeCount() {
        return strokeCount;
    }

    public Bitmap getStrokeBitmap() {
        return strokeBitmap;
    }

    /**
     * Uses the smaller side of the two specs, e.g. 1080x1920 gives 1080. The bitmap is rebuilt
     * only for a positive size that differs from the current width, and the old content is scaled
     * into the new one.
     */
    public int measureSquare(int wSpec, int hSpec) {
        int width = View.MeasureSpec.getSize(wSpec), height = View.MeasureSpec.getSize(hSpec);
        int size = Math.min(width, height);
        imageRect.set(0, 0, size, size);
        if (size > 0 && (strokeBitmap == null || strokeBitmap.isRecycled() || strokeBitmap.getWidth() != size)) {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            imageCanvas = new Canvas(bitmap);
            strokeCanvas = new Canvas(bitmap);
            if (strokeBitmap != null && !strokeBitmap.isRecycled()) {
                // Drawing into imageRect scales the previous strokes to the new side length.
                imageCanvas.drawBitmap(strokeBitmap, null, imageRect, null);
            }
            strokeBitmap = bitmap;
            pixelScale = size / 1000f;
            configureRenderer();
        }
        return size;
    }

    public void setTouchEnabled(boolean enable) {
        touchEnabled = enable;
    }

    /**
     * Erases the loaded image and leaves strokeCount untouched.
     */
    public void cleanUpImage() {
        Log.i("FZ_HandWriteLogic", "cleanUpImage........");
        showingImage = false;
        recycleLoadedImage();
        view.invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setBrushType(int type) {
        Log.i("FZ_HandWriteLogic", "setBrushType........brushType:" + type);
        brushType = type;
        configureRenderer();
    }

    public void setShowFps(boolean show) {
        showFps = show;
    }

    public final void clearImageCanvas() {
        if (null != imageCanvas) {
            imageCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    /**
     * 描绘到画布上
     *
     * @param canvas 目标画布
     */
    public void draw(Canvas canvas) {
        // The loaded image is scaled into the square rect; strokes are drawn 1:1 at the origin.
        if (showingImage && null != loadedBitmap) {
            canvas.drawBitmap(loadedBitmap, null, imageRect, bitmapPaint);
        } else if (null != strokeBitmap) {
            canvas.drawBitmap(strokeBitmap, 0, 0, bitmapPaint);
            if (showFps && renderer != null) {
                if (fpsPaint == null) {
                    fpsPaint = new Paint();
                    fpsPaint.setColor(0xFF2222FF);
                    fpsPaint.setTextSize(12f * getContext().getResources().getDisplayMetrics().density);
                }
                // The overlay shows the stroke count and the brush's average time in ms.
                canvas.drawText(strokeCount + " - " + renderer.getAverageTime() + "ms", 20, 50, fpsPaint);
            }
        }
    }

    public void setCallback(HandWriteCallback callback) {
        this.callback = callback;
    }

    public void setAutoSaveEnabled(boolean mAutoSave) {
        autoSave = mAutoSave;
    }

    public void setBrushSize(float size) {
        Log.i("FZ_HandWriteLogic", "setBrushSize........brushSize:" + size);
        this.brushSize = size;
        configureRenderer();
    }

    public void setBrushColor(int color) {
        brushColor = color;
        configureRenderer();
    }

    /**
     * Only erases pixels, via clearBitmap; the bitmap object stays for reuse by decodeImage.
     */
    public final void recycleLoadedImage() {
        imageStore.clearBitmap(loadedBitmap);
    }

    /**
     * Resets the count and clears the canvas before checking the file, so a missing file still
     * wipes the strokes while showingImage stays as it was. No stroke callback is sent.
     */
    public void showImage(File file) {
        Log.i("FZ_HandWriteLogic", "showImage........");
        strokeCount = 0;
        clearImageCanvas();
        if (file == null || !file.exists()) {
            Log.e("FZ_HandWriteLogic", "showImage.....file is null or file not exists");
            return;
        }
        loadedBitmap = imageStore.decodeImage(file, loadedBitmap);
        showingImage = true;
        view.invalidate();
    }

}
