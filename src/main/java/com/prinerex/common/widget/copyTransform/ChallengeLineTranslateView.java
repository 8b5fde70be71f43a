/*
 * Draws a horizontally scrolling timeline of CopyTransformData lines. Times become x positions
 * relative to the current playback time at a fixed pixels-per-time rate, and only words and lines
 * that overlap the visible window are drawn. setData must run before anything is drawn, and
 * setCurrentDuration moves the window and triggers a redraw. Each visible line gets a fading
 * gradient bar over its span and its image scaled to the view height; nonzero line types also get
 * a bottom bar with a cost count. Images are decoded on demand into a path cache that cycles
 * through four bitmap slots.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.prinerex.R;
import com.garletix.qsbase.common.log.L;

import java.util.HashMap;

public class ChallengeLineTranslateView extends View {
    public CopyTransformData mData;
    public int mCurrentDuration;
    /**
     * Pixels per unit of duration, set by setData. Every position in drawLineItem is a time
     * difference multiplied by it.
     */
    public float translateSpeed;
    public Drawable drawable;
    public Drawable drawable2;
    public Paint textPaint;
    public Bitmap[] bitmaps;
    public BitmapFactory.Options options;
    public HashMap<String, Bitmap> dataHolder;
    public int fileIndex;
    public Matrix matrix;
    public float density;

    public ChallengeLineTranslateView(Context context) {
        super(context);
        init();
    }

    public ChallengeLineTranslateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChallengeLineTranslateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        drawable = getResources().getDrawable(R.drawable.shape_rect_yellow_gradual);
        drawable2 = getResources().getDrawable(R.drawable.shape_rect_yellow_gradual2);
        options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        dataHolder = new HashMap<>();
        bitmaps = new Bitmap[4];
        density = getResources().getDisplayMetrics().density;
        textPaint = new Paint();
        // A text size of 16 dp, converted to pixels by the display density.
        textPaint.setTextSize(density * 16);
    }

    public void setData(CopyTransformData data) {
        mData = data;
        translateSpeed = data.markSize / data.markDuration;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until setData has run.
        if (mData == null) return;
        // Time span that fits across the view's width. For example, 1000 px at 0.5 px per unit
        // covers 2000 units.
        int visibleDuration = (int) (getWidth() / translateSpeed);
        for (CopyTransformData.ModelWord modelWord : mData.wordList) {
            // A word is tested first, so its lines are scanned only when the word overlaps the
            // window [mCurrentDuration, mCurrentDuration + visibleDuration). The same overlap test
            // then selects each line.
            if (modelWord.endTime > mCurrentDuration && modelWord.startTime < mCurrentDuration + visibleDuration) {
                for (CopyTransformData.ModelLine lineItem : modelWord.lineList) {
                    if (lineItem.endTime > mCurrentDuration && lineItem.startTime < mCurrentDuration + visibleDuration) {
                        drawLineItem(canvas, lineItem);
                    }
                }
            }
        }
    }

    public void setCurrentDuration(int currentDuration) {
        this.mCurrentDuration = currentDuration;
        invalidate();
    }

    private void drawLineItem(Canvas canvas, CopyTransformData.ModelLine modelLine) {
        // A line that started before the current time gets a negative start and extends off the
        // left edge.
        int startPosition = (int) ((modelLine.startTime - mCurrentDuration) * translateSpeed);
        int endPosition = (int) ((modelLine.endTime - mCurrentDuration) * translateSpeed);
        if (startPosition < endPosition) {
            drawable.setBounds(startPosition, 0, endPosition, getHeight());
            // The bar is opaque when it starts at or left of the view's left edge, and it fades
            // linearly to transparent at the middle. A start at a quarter of the width gives alpha
            // (1 - 0.5) * 255 = 127.
            float positionPercent = startPosition * 1f / getWidth();
            if (positionPercent > 0) {
                if (positionPercent < 0.5f) {
                    drawable.setAlpha((int) ((1f - positionPercent * 2) * 255));
                } else {
                    drawable.setAlpha(0);
                }
            } else {
                drawable.setAlpha(0xff);
            }
            drawable.draw(canvas);
        }
        // The image is drawn from startPosition even when the bar's span is empty or reversed.
        Bitmap lineBitmap = getBitmap(modelLine.imagePath);
        if (lineBitmap != null) {
            if (matrix == null) matrix = new Matrix();
            float scale = getHeight() * 1f / lineBitmap.getHeight();
            // The image is first placed at startPosition and centered vertically, then scaled
            // around its own center to the view height. A 50 px tall image in a 100 px view is
            // doubled in size.
            matrix.setTranslate(startPosition, (getHeight() - lineBitmap.getHeight()) / 2f);
            matrix.postScale(scale, scale, startPosition + lineBitmap.getWidth() / 2f, getHeight() / 2f);
            canvas.drawBitmap(lineBitmap, matrix, null);
        } else {
            L.e("ChallengeLineTranslateView", "lineBitmap is null..... modelLine:" + modelLine.toString());
        }
        // Nonzero line types also get a 10 dp bar along the bottom of the span and an X-prefixed
        // cost count whose baseline sits on the view's bottom edge.
        if (startPosition < endPosition && modelLine.lineType != 0) {
            drawable2.setBounds(startPosition, (int) (getHeight() - 10 * density), endPosition, getHeight());
            drawable2.draw(canvas);
            canvas.drawText("X" + modelLine.costCount, startPosition, getHeight(), textPaint);
        }
    }

    /**
     * Caches bitmaps by path and decodes into four rotating slots. A filled slot lends its memory
     * through inBitmap, and the earlier path that held that same bitmap is dropped from the map.
     */
    private Bitmap getBitmap(String path) {
        Bitmap result = dataHolder.get(path);
        if (result != null) return result;
        if (bitmaps[fileIndex] == null) {
            result = BitmapFactory.decodeFile(path);
            bitmaps[fileIndex] = result;
        } else {
            dataHolder.values().remove(bitmaps[fileIndex]);
            options.inBitmap = bitmaps[fileIndex];
            result = BitmapFactory.decodeFile(path, options);
        }
        // Slots are reused in the order 0 to 3 and back, so the fifth distinct path decodes into
        // the first path's slot.
        fileIndex++;
        if (fileIndex >= bitmaps.length) fileIndex = 0;
        dataHolder.put(path, result);
        return result;
    }

    public void setTypeface(Typeface typeface) {
        // A null typeface keeps the current one.
        if (typeface != null) textPaint.setTypeface(typeface);
    }
}
