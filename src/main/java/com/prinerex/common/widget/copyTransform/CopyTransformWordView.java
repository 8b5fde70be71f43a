/*
 * Draws a background bitmap and then a stack of overlay bitmaps, in the order they were added,
 * into one centred square. CopyTransformView uses it to show the selected word's outline and the
 * strokes reached so far. Every mutator changes state only when something actually differs, and
 * then posts an invalidate.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.util.ArrayList;

public class CopyTransformWordView extends AppCompatImageView {
    public Bitmap          mBackgroundBitmap;
    public ArrayList<Bitmap> bitmapList;
    public RectF           rectF;

    public CopyTransformWordView(Context context) {
        super(context);
        init();
    }

    public CopyTransformWordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CopyTransformWordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bitmapList = new ArrayList<>();
        rectF = new RectF();
    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (rectF == null) rectF = new RectF();
        int leftRightLength = Math.min(width, height);
        // The square side is the smaller dimension, centred on the other axis. A 200×100 view gets
        // a rect from (50,0) to (150,100).
        rectF.set((width - leftRightLength) / 2.0F, (height - leftRightLength) / 2.0F, leftRightLength + (width - leftRightLength) / 2.0F, leftRightLength + (height - leftRightLength) / 2.0F);
        if (mBackgroundBitmap != null) {
            canvas.drawBitmap(mBackgroundBitmap, null, rectF, null);
        }
        if (bitmapList != null) {
            // If drawing any overlay throws, the exception is caught and printed so that onDraw
            // still returns.
            try {
                for (Bitmap item : bitmapList) {
                    canvas.drawBitmap(item, null, rectF, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        if (mBackgroundBitmap != bitmap) {
            mBackgroundBitmap = bitmap;
            // postInvalidate lets this be called from any thread; the same bitmap set twice causes
            // no redraw.
            postInvalidate();
        }
    }

    public void addBitmap(Bitmap bitmap) {
        // contains() keeps each bitmap at most once, so adding the same stroke again on every
        // scroll event changes nothing.
        if (!bitmapList.contains(bitmap)) {
            bitmapList.add(bitmap);
            postInvalidate();
        }
    }

    public void removeAllBitmap() {
        if (!bitmapList.isEmpty()) {
            bitmapList.clear();
            postInvalidate();
        }
    }

    public void removeBitmap(Bitmap bitmap) {
        if (bitmapList.contains(bitmap)) {
            bitmapList.remove(bitmap);
            postInvalidate();
        }
    }
}
