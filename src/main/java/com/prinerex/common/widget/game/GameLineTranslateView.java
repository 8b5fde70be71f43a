/*
 * Draws a horizontally scrolling track of line items whose x positions come from their start and
 * end times relative to the current time set by setCurrentDuration. Only items overlapping the
 * visible time window are drawn. Each appears as a fading highlight bar and a picture scaled to
 * the view height, and items with a non-zero line type also get a bottom strip with a cost label.
 * Pictures are decoded on demand through a small path-keyed cache.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Bitmap;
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

import app.bitmap.BitmapFiles;

import java.util.HashMap;
import java.util.List;

/**
 * 闯关，书法解和笔组
 *
 */
public class GameLineTranslateView extends View {

    public float density;
    /**
     * Pixels per millisecond; multiplying a time offset by it gives an x position.
     */
    public float translateSpeed;

    public Drawable drawable;
    public Drawable drawable2;
    public Paint textPaint;

    public GameData gameData;
    /**
     * Current time, in the same unit as the items' start and end times. An item whose start equals
     * it sits at x = 0.
     */
    public int mCurrentDuration;

    public Matrix matrix;
    /**
     * Four decode slots that getBitmap reuses in turn.
     */
    public Bitmap[] bitmaps;
    public HashMap<String, Bitmap> bitmapHolder;
    public int bitmapIndex;

    public GameLineTranslateView(Context context) {
        super(context);
        init();
    }

    public GameLineTranslateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameLineTranslateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        translateSpeed = density * 0.04f;//每毫秒0.04dp
        drawable = getResources().getDrawable(R.drawable.shape_rect_yellow_gradual);
        drawable2 = getResources().getDrawable(R.drawable.shape_rect_yellow_gradual2);
        bitmapHolder = new HashMap<>();

        textPaint = new Paint();
        textPaint.setTextSize(density * 16);

        int paintCount = 4;
        bitmaps = new Bitmap[paintCount];
    }

    public void setTypeface(Typeface typeface) {
        if (typeface != null)
            textPaint.setTypeface(typeface);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (gameData == null) return;
        int currentDuration = mCurrentDuration;
        // The time span the view's width covers. A width of 1080 px at density 3 gives a speed of
        // 0.12 px/ms and a 9000 ms window.
        int durationRemain = (int) (getWidth() / translateSpeed);
        List<GameData.ModelWord> words = gameData.words;
        for (GameData.ModelWord info : words) {
            // Each word is checked first, so its lines are scanned only when the word overlaps the
            // window; each line is then checked against the same window.
            if (info.baseWord.endTime > currentDuration && info.baseWord.startTime < currentDuration + durationRemain) {
                List<GameData.ModelLine> lineInfos = info.lines;
                for (GameData.ModelLine lineInfo : lineInfos) {
                    if (lineInfo.baseLine.endTime > currentDuration && lineInfo.baseLine.startTime < currentDuration + durationRemain) {
                        drawLineItem(canvas, lineInfo);
                    }
                }
            }
        }
    }

    private void drawLineItem(Canvas canvas, GameData.ModelLine lineInfo) {
        // x positions relative to the current time; items that have already started get a negative
        // left.
        int left = (int) ((lineInfo.baseLine.startTime - mCurrentDuration) * translateSpeed);
        int right = (int) ((lineInfo.baseLine.endTime - mCurrentDuration) * translateSpeed);

        if (left < right) {
            drawable.setBounds(left, 0, right, getHeight());

            // Bar opacity depends on where the bar starts. At or left of 0 it is opaque, and it
            // fades to nothing by half the width. Left at a quarter of the width gives fraction
            // 0.25 and alpha 127.
            float fraction = left * 1.0f / (getWidth());
            if (fraction > 0) {
                if (fraction < 0.5f) {//渐隐动画
                    drawable.setAlpha((int) ((1 - fraction * 2) * 255));
                } else {
                    drawable.setAlpha(0);
                }
            } else {
                drawable.setAlpha(255);
            }

            drawable.draw(canvas);
        }

        // The picture is drawn even when left is not below right, in which case the bar and the
        // cost strip are skipped.
        Bitmap bitmap = getBitmap(lineInfo.baseLine.imagePath);
        if (bitmap == null) {
            L.e("ChallengeLineTranslateView", "lineBitmap is null..... modelLine:" + lineInfo.toString());
        } else {
            if (matrix == null) {
                matrix = new Matrix();
            }
            // Scaled to fill the view height. The picture is first placed at left and centred
            // vertically, then scaled around its own horizontal centre and the view's vertical
            // centre. A 100 px tall view and a 50 px picture give scale 2, so the picture spans
            // the full height.
            float scale = (float) getHeight() / bitmap.getHeight();
            matrix.setTranslate(left, (getHeight() - bitmap.getHeight()) / 2f);
            matrix.postScale(scale, scale, left + bitmap.getWidth() / 2f, getHeight() / 2f);
            canvas.drawBitmap(bitmap, matrix, null);
        }

        if (left < right) {
            // Only non-zero line types get the 10 dp strip and the cost label, which is drawn with
            // its baseline on the bottom edge.
            if (lineInfo.baseLine.lineType != 0) {
                drawable2.setBounds(left, (int) (getHeight() - density * 10), right, getHeight());
                drawable2.draw(canvas);
                canvas.drawText("X" + lineInfo.baseLine.costCount, left, getHeight(), textPaint);
            }
        }
    }


    public void setCurrentDuration(int t) {
        // The redraw trigger for time changes; setData does not invalidate.
        this.mCurrentDuration = t;
        invalidate();
    }

    public void setData(GameData gameData) {
        this.gameData = gameData;
    }

    /**
     * Bitmaps are cached by path and decoded into four rotating slots, and the bitmap already in
     * the chosen slot is passed to decodeBitmap, so the earlier path that held it is dropped from
     * the cache. The index is advanced before use, so slot 1 is filled first. A null result is
     * stored but reads back as a miss, so decoding is tried again on the next draw.
     */
    private Bitmap getBitmap(String path) {
        Bitmap bitmap = bitmapHolder.get(path);
        if (bitmap != null) {
            return bitmap;
        }
        bitmapIndex++;
        if (bitmapIndex > bitmaps.length - 1) {
            bitmapIndex = 0;
        }
        bitmapHolder.values().remove(bitmaps[bitmapIndex]);
        bitmap = BitmapFiles.decodeBitmap(path, bitmaps[bitmapIndex]);
        bitmaps[bitmapIndex] = bitmap;
        bitmapHolder.put(path, bitmap);
        return bitmap;
    }
}
