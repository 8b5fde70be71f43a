/*
 * Draws a translucent overlay across the whole view with one see-through hole, which can be a
 * rectangle, a rounded rectangle or a circle, to point the user at a spot on the screen beneath.
 * The overlay color and the hole are painted into an offscreen bitmap, where a DST_OUT paint
 * erases the hole before the bitmap is drawn to the view. A dashed outline can be drawn around the
 * hole and blinked by FlashRunnable. The view consumes every touch and, when the finger lifts,
 * tells the listener whether the touch was inside or outside the hole.
 */
package com.prinerex.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prinerex.common.widget.copyTransform.ChallengeRecyclable;
import com.garletix.qsbase.common.log.L;

/**
 * 新手引导覆盖层,可以设置一个镂空View
 */
public class NoviceGuideFrameView extends View implements ChallengeRecyclable {
    /**
     * Copy of the hole rectangle; when non-null it takes priority over the circle in both drawing
     * and hit testing.
     */
    public RectF rectF;
    /**
     * Corner radii; when both are zero the rectangle is drawn with square corners.
     */
    public float rx, ry;
    /**
     * Circle centre and radius; a radius of zero or less means there is no circle.
     */
    public float cx, cy, r;
    public Paint paint;
    public Paint strokePaint;
    /**
     * FlashRunnable toggles this while blinking, so it does not always hold the value the caller
     * passed.
     */
    public boolean drawStroke;
    /**
     * Overlay color used by onDraw; the overridden setBackgroundColor stores into this field
     * instead of giving the view a real background.
     */
    public int backgroundColor;
    public FlashRunnable flashRunnable;

    public Bitmap bitmap;
    public Canvas canvasTemp;
    public OnClipSpaceClickListener listener;

    public NoviceGuideFrameView(Context context) {
        super(context);
        init();
    }

    public NoviceGuideFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoviceGuideFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(0xAA000000);
        setClickable(true);
        setFocusable(true);
        float density = getResources().getDisplayMetrics().density;

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        // DST_OUT keeps the destination only where the source is transparent, so drawing with this
        // opaque paint wipes the overlay to full transparency inside the shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        strokePaint = new Paint();
        strokePaint.setColor(0xFFFFEC00);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * density);
        strokePaint.setPathEffect(new DashPathEffect(new float[]{3 * density, 3 * density}, 0));
    }

    /**
     * 判断是否点击在镂空区域
     */
    private boolean isClickRect(float x, float y) {
        // The comparisons are strict, so a touch exactly on the border counts as outside.
        if (rectF != null && x > rectF.left && x < rectF.right && y > rectF.top && y < rectF.bottom) {
            return true;

        } else if (r > 0) {
            // Example: centre (100,100), r 50 and a touch at (130,140) give a distance of exactly
            // 50, which is not below r, so the touch counts as outside.
            float mi = (float) Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy));
            return mi < r;
        }
        return false;
    }

    /**
     * 重置背景色为默认的颜色
     */
    public void resetBackgroundColor() {
        backgroundColor = 0xAA000000;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only the field changes and no redraw is requested, so the new color appears at the next
        // draw.
        backgroundColor = color;
    }

    /**
     * 绘制镂空圆-默认无描边
     */
    public void clipCircle(float cx, float cy, float r) {
        clipCircle(cx, cy, r, false);
    }

    /**
     * 绘制镂空矩形
     */
    public void clipRect(RectF rectF) {
        clipRoundRect(rectF, 0, 0);
    }

    /**
     * 绘制镂空圆角-默认无描边
     */
    public void clipRoundRect(RectF rectF, float rx, float ry) {
        clipRoundRect(rectF, rx, ry, false);
    }

    /**
     * 绘制镂空圆
     *
     * @param drawStroke 是否需要绘制描边
     */
    public void clipCircle(float cx, float cy, float r, boolean drawStroke) {
        // rectF is left as it is, and because the rectangle is tested first, the circle shows only
        // while rectF is null.
        this.cx = cx;
        this.cy = cy;
        this.r = r;
        this.drawStroke = drawStroke;
        if (drawStroke) {
            if (flashRunnable == null) flashRunnable = new FlashRunnable();
            flashRunnable.startFlash(flashRunnable);
        }
        invalidate();
    }

    /**
     * 绘制镂空圆角 ,可以指定圆角
     *
     * @param drawStroke 是否需要绘制描边
     */
    public void clipRoundRect(RectF rectF, float rx, float ry, boolean drawStroke) {
        this.rx = rx;
        this.ry = ry;
        // Copied so that later changes to the caller's RectF do not move the hole; passing null
        // removes the rectangle.
        this.rectF = rectF == null ? null : new RectF(rectF);
        this.drawStroke = drawStroke;
        if (drawStroke) {
            if (flashRunnable == null) flashRunnable = new FlashRunnable();
            flashRunnable.startFlash(flashRunnable);
        }
        invalidate();
    }

    /**
     * 设置镂空区域点击监听
     */
    public void setOnClipSpaceClickListener(OnClipSpaceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (rectF != null || r > 0) {
            // A bitmap of an earlier size no longer covers the view, so it is made anew.
            if (bitmap != null && (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight())) release();
            if (bitmap == null) {
                // ARGB_4444 uses two bytes per pixel, and the bitmap is sized to the view as it is
                // at draw time.
                bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
                canvasTemp = new Canvas(bitmap);
            }
            // Cleared first, because drawing the translucent color over the previous frame would
            // blend with it and darken the overlay on each draw.
            canvasTemp.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvasTemp.drawColor(backgroundColor);

            if (rectF != null) {
                if (rx > 0 || ry > 0) {
                    L.i("NoviceGuideFrameView", "drawRoundRect......." + rectF);
                    canvasTemp.drawRoundRect(rectF, rx, ry, paint);
                    if (drawStroke) canvasTemp.drawRoundRect(rectF, rx, ry, strokePaint);

                } else {
                    L.i("NoviceGuideFrameView", "drawRect......." + rectF);
                    canvasTemp.drawRect(rectF, paint);
                    if (drawStroke) canvasTemp.drawRect(rectF, strokePaint);
                }

            } else if (r > 0) {
                L.i("NoviceGuideFrameView", "drawCircle.......r:" + r);
                canvasTemp.drawCircle(cx, cy, r, paint);
                if (drawStroke) canvasTemp.drawCircle(cx, cy, r, strokePaint);
            }
            // Drawn with a null paint, so the transparent hole in the bitmap lets the content
            // under this view show through.
            canvas.drawBitmap(bitmap, 0, 0, null);

        } else {
            L.i("NoviceGuideFrameView", "drawColor.......color:0x88000000");
            canvas.drawColor(backgroundColor);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isClickRect(x, y)) {
                if (listener != null) listener.onClipInnerClick(this);

            } else {
                if (listener != null) listener.onClipOutClick(this);
            }
        }
        // Returns true for every event, so no touch reaches views below, including touches inside
        // the hole.
        return true;
    }

    /**
     * 释放内存
     */
    @Override
    public void release() {
        // onDraw makes a new bitmap whenever this field is null, so the view can still draw after
        // release.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public interface OnClipSpaceClickListener {
        void onClipOutClick(NoviceGuideFrameView v);

        void onClipInnerClick(NoviceGuideFrameView v);
    }

    /**
     * No-op listener for callers that want the overlay to swallow touches without reacting to
     * them.
     */
    public static class EmptyClipSpaceClickListener implements OnClipSpaceClickListener {

        @Override
        public void onClipOutClick(NoviceGuideFrameView v) {

        }

        @Override
        public void onClipInnerClick(NoviceGuideFrameView v) {

        }
    }

    public class FlashRunnable implements Runnable {
        public int count;

        /**
         * Calls start on the given runnable, which resets its count; callers pass the instance
         * itself.
         */
        public void startFlash(FlashRunnable runnable) {
            runnable.start();
        }

        private void start() {
            count = 0;
            // Posted through the view, so every tick runs on the main thread.
            postDelayed(this, 500);
        }

        @Override
        public void run() {
            if (count < 6) {
                // Ticks 1 to 6 give hidden, shown, hidden, shown, hidden, shown: three blinks over
                // three seconds that end with the outline visible, after which no further tick is
                // posted.
                drawStroke = ++count % 2 == 0;
                invalidate();
                postDelayed(this, 500);
            }
        }
    }
}
