/*
 * Rounds the corners of the displayed image in one of two modes chosen by the antiAlias attribute.
 * Without it, onDraw clips the canvas to a rounded-rect path and lets ImageView draw normally.
 * With it, drawRoundCornerBitmap paints the path as a mask into a reused offscreen bitmap, draws
 * the source bitmap over it with SRC_IN so only pixels inside the corners remain, and onDraw
 * copies that result to the screen and may stroke the same path as a border. Corner radii live in
 * radiusArray, which both modes pass to Path.addRoundRect.
 */
package com.prinerex.common.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.prinerex.R;

@SuppressWarnings("all")
public class RounderCornerImageView extends AppCompatImageView {
    /**
     * Four x/y radius pairs in the order top-left, top-right, bottom-right, bottom-left, as
     * Path.addRoundRect expects.
     */
    public float[]  radiusArray = new float[8];
    public Paint    srcInPaint, paint, strokePaint;
    public Canvas   mCanvas;
    public Bitmap   resultBitmap;
    public RectF    rectF;
    public Rect     rectSrc;
    public Path     path;
    public boolean  antiAlias;

    public int roundRectColor       = Color.WHITE;
    public int roundRectStrokeColor = 0XFFDDDDDD;

    public RounderCornerImageView(Context context) {
        super(context);
        init(null);
    }

    public RounderCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RounderCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        srcInPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        rectF = new RectF();
        rectSrc = new Rect();

        path = new Path();

        // Views built without attributes get square corners and the clipping mode.
        if (attrs == null) {
            for (int i = 0; i < radiusArray.length; i++) {
                radiusArray[i] = 0;
            }
            antiAlias = false;
            return;
        }

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RounderCornerImageView);
        // A positive value at this index fills every corner; the per-corner values read afterwards
        // override it where positive, and zero or negative values keep what was set before.
        int allRadius = ta.getDimensionPixelOffset(8, 0);
        if (allRadius > 0) {
            for (int i = 0; i < radiusArray.length; i++) {
                radiusArray[i] = allRadius;
            }
        }
        int topLeftRadius = ta.getDimensionPixelOffset(6, 0);
        if (topLeftRadius > 0) {
            radiusArray[0] = radiusArray[1] = topLeftRadius;
        }

        int topRightRadius = ta.getDimensionPixelOffset(7, 0);
        if (topRightRadius > 0) {
            radiusArray[2] = radiusArray[3] = topRightRadius;
        }

        int bottomRightRadius = ta.getDimensionPixelOffset(2, 0);
        if (bottomRightRadius > 0) {
            radiusArray[4] = radiusArray[5] = bottomRightRadius;
        }

        int bottomLeftRadius = ta.getDimensionPixelOffset(1, 0);
        if (bottomLeftRadius > 0) {
            radiusArray[6] = radiusArray[7] = bottomLeftRadius;
        }

        roundRectColor = ta.getColor(3, roundRectColor);
        roundRectStrokeColor = ta.getColor(4, roundRectStrokeColor);
        // The default of -1 leaves strokePaint null, so no border is drawn unless a positive width
        // is given.
        int strokeWidth = ta.getDimensionPixelOffset(5, -1);
        antiAlias = ta.getBoolean(0, false);

        if (strokeWidth > 0) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(roundRectStrokeColor);
        }
        ta.recycle();
    }

    /**
     * @param roundRectStrokeColor 边框画笔颜色
     */
    private void setRoundRectStrokeColor(@ColorInt final int roundRectStrokeColor) {
        if (this.roundRectStrokeColor != roundRectStrokeColor) {
            this.roundRectStrokeColor = roundRectStrokeColor;
            strokePaint.setColor(roundRectStrokeColor);
            invalidate();
        }
    }

    /**
     * @param strokeWidth 边框画笔宽度
     */
    private void setRoundRectStrokeWidth(final int strokeWidth) {
        if (strokePaint.getStrokeWidth() != strokeWidth) {
            strokePaint.setStrokeWidth(strokeWidth);
            invalidate();
        }
    }

    /**
     * @param roundRectColor 圆角矩形填充的 背景色
     */
    public void setRoundRectColor(@ColorInt int roundRectColor) {
        if (this.roundRectColor != roundRectColor) {
            this.roundRectColor = roundRectColor;
            invalidate();
        }
    }

    /**
     * 设置圆角大小
     */
    public void setRoundCorner(float... radius) {
        // Values map to corners in the order top-left, top-right, bottom-right, bottom-left;
        // setRoundCorner(8f, 4f) gives [8,8,4,4,0,0,0,0], with the missing corners zeroed.
        if (radius == null || radius.length < 1) {
            return;
        }

        final float oldTopLeft = radiusArray[0];
        final float oldTopRight = radiusArray[2];
        final float oldBottomRight = radiusArray[4];
        final float oldBottomLeft = radiusArray[6];

        final float topLeft = radius.length > 0 ? radius[0] : 0;
        final float topRight = radius.length > 1 ? radius[1] : 0;
        final float bottomRight = radius.length > 2 ? radius[2] : 0;
        final float bottomLeft = radius.length > 3 ? radius[3] : 0;

        int loop = radius.length;

        for (int i = 0; i < loop; i++) {
            this.radiusArray[i * 2] = radius[i];
            this.radiusArray[i * 2 + 1] = radius[i];
        }

        for (int i = loop; i < 4; i++) {
            radiusArray[i * 2] = 0;
            radiusArray[i * 2 + 1] = 0;
        }

        // Only the x radius of each corner is compared, and a redraw is requested only if one of
        // them changed.
        if (oldTopLeft != topLeft || oldTopRight != topRight || oldBottomRight != bottomRight || oldBottomLeft != bottomLeft) {
            invalidate();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        // In this mode only a BitmapDrawable is drawn; any other drawable leaves the view blank.
        if (antiAlias) {
            Drawable drawable = getDrawable();
            if (!(drawable instanceof BitmapDrawable)) {
                return;
            }

            Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
            if (getWidth() <= 0 || getHeight() <= 0) return;

            Bitmap bitmap = drawRoundCornerBitmap(bmp, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, 0, 0, null);

            // The border reuses the path built inside drawRoundCornerBitmap, so it must follow
            // that call; a zero border color also suppresses it.
            if (strokePaint != null && strokePaint.getStrokeWidth() > 0 && roundRectStrokeColor != 0) {
                canvas.drawPath(path, strokePaint);
            }

        } else {
            //使用clipPath相交，使边角呈现圆角效果，可能会出现边角锯齿问题
            path.reset();
            rectF.set(0, 0, getWidth(), getHeight());
            // Clipping here happens before super.onDraw, so the image and anything ImageView draws
            // are cut to the rounded shape.
            path.addRoundRect(rectF, radiusArray, Path.Direction.CW);
            canvas.clipPath(path);
            super.onDraw(canvas);
        }
    }

    private Bitmap drawRoundCornerBitmap(Bitmap src, int width, int height) {
        // The result bitmap is reused between draws and recreated only when the view size changes
        // or it was recycled. It is cleared first, so no pixels of the last draw stay outside the
        // new path.
        if (resultBitmap == null || resultBitmap.getWidth() != width || resultBitmap.getHeight() != height || resultBitmap.isRecycled()) {
            resultBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        resultBitmap.eraseColor(Color.TRANSPARENT);

        if (mCanvas == null) {
            mCanvas = new Canvas(resultBitmap);
        } else {
            mCanvas.setBitmap(resultBitmap);
        }
        rectF.set(0, 0, width, height);
        path.reset();
        path.addRoundRect(rectF, radiusArray, Path.Direction.CW);
        // The path is filled with the default opaque paint to act as a mask for the SRC_IN draw
        // that follows.
        mCanvas.drawPath(path, paint);

        Rect rectResult = getSrcRectByScaleType(src.getWidth(), src.getHeight(), width, height);
        // SRC_IN keeps the source only where the mask has alpha; the source rect picks the part of
        // the image that fills the whole view rect, and a null rect means the whole image.
        mCanvas.drawBitmap(src, rectResult, rectF, srcInPaint);

        return resultBitmap;
    }

    private Rect getSrcRectByScaleType(int imgWidth, int imgHeight, int viewWidth, int viewHeight) {
        // A null result makes drawBitmap use the entire source at 1:1 because image and view sizes
        // already match.
        if (imgWidth == viewWidth && imgHeight == viewHeight) return null;
        switch (getScaleType()) {
            case CENTER:
            case FIT_CENTER: {
                // An image of 200x100 in a 100x100 view gives ratio 2, x 0, y 50 and rect
                // (0,-50,200,150), so the whole image fits with empty bands above and below;
                // CENTER is handled the same way.
                float ratio = Math.max((float) imgWidth / (float) viewWidth, (float) imgHeight / (float) viewHeight);
                int x = (int) ((viewWidth * ratio - imgWidth) / 2);
                int y = (int) ((ratio * viewHeight - imgHeight) / 2);
                rectSrc.set(-x, -y, imgWidth + x, imgHeight + y);
                return rectSrc;
            }

            case FIT_XY:
                rectSrc.set(0, 0, imgWidth, imgHeight);
                return rectSrc;

            case CENTER_INSIDE: {
                // Image 50x50 in view 100x100 gives ratio 1, x 25 and rect (-25,-25,75,75),
                // drawing the image at natural size and centered. A larger image gets ratio above 1
                // and is scaled down to fit, as in FIT_CENTER.
                float ratio = Math.max(1f, Math.max((float) imgWidth / (float) viewWidth, (float) imgHeight / (float) viewHeight));
                int x = (int) ((viewWidth * ratio - imgWidth) / 2);
                int y = (int) ((viewHeight * ratio - imgHeight) / 2);
                rectSrc.set(-x, -y, x + imgWidth, y + imgHeight);
                return rectSrc;
            }

            case CENTER_CROP: {
                // An image of 200x100 in a 100x100 view gives ratio 1 and rect (50,0,150,100), the
                // centered square that fills the view.
                float ratio = Math.min((float) imgWidth / (float) viewWidth, (float) imgHeight / (float) viewHeight);
                int width = (int) (viewWidth * ratio);
                int height = (int) (viewHeight * ratio);
                int left = (imgWidth - width) / 2;
                int top = (imgHeight - height) / 2;
                rectSrc.set(left, top, left + width, top + height);
                return rectSrc;
            }

            default:
                // Other scale types map the view-sized area at the image's top-left corner onto
                // the view without scaling.
                rectSrc.set(0, 0, viewWidth, viewHeight);
                return rectSrc;
        }
    }
}
