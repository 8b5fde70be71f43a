/*
 * Image view that plays a short fade-and-rise of a blood-reduce icon over its own image each time
 * displayAnim is called. Placement comes from XML attributes (scale, offsets, drawable) read once
 * in init. The ReduceAnim runnable is built on first use; it lays out the icon, advances its
 * progress each frame, and is drawn in onDraw after the normal image.
 */
package com.prinerex.common.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.prinerex.R;

public class BloodReduceImageView extends AppCompatImageView {

    public ReduceAnim runnable;
    /**
     * 图标绘制后的倍数
     */
    public float scale;
    /**
     * 绘制的 X 方向的偏移量
     */
    public float offsetX;
    /**
     * 绘制的 Y 方向的偏移量
     */
    public float offsetY;

    public int drawableId;

    public BloodReduceImageView(Context context) {
        super(context);
        init(null);
    }

    public BloodReduceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BloodReduceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BloodReduceImageView);
            // Attributes are read by position in the styleable: 0 and 1 are the x and y offsets, 2
            // is the scale (default 0.51), and 3 is the icon resource, where 0 means the built-in
            // icon.
            scale = typedArray.getFloat(2, 0.51f);
            offsetX = typedArray.getDimension(0, 0);
            offsetY = typedArray.getDimension(1, 0);
            drawableId = typedArray.getResourceId(3, 0);
            typedArray.recycle();
        } else {
            scale = 0.51f;
        }
    }

    public void displayAnim() {
        if (runnable == null) {
            runnable = new ReduceAnim();
        }
        runnable.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (runnable != null) {
            runnable.draw(canvas);
        }
    }

    public class ReduceAnim implements Runnable {
        public Drawable icon;
        public RectF bounds;
        public float progress;
        public int alpha;
        public Matrix matrix;

        public ReduceAnim() {
            bounds = new RectF();
            if (drawableId == 0) {
                icon = getResources().getDrawable(R.mipmap.ic_blood_reduce);
            } else {
                icon = getResources().getDrawable(drawableId);
            }
            matrix = new Matrix();
            layoutIcon();
        }

        public final void layoutIcon() {
            int intrinsicWidth = icon.getIntrinsicWidth();
            int intrinsicHeight = icon.getIntrinsicHeight();
            // The view's width is used for both axes, so the icon is centred in a square of that
            // size. It is then shrunk by scale about its centre and moved by the offsets.
            int size = getWidth();
            int left = (int) ((size - intrinsicWidth) * 0.5f);
            int top = (int) ((size - intrinsicHeight) * 0.5f);
            bounds.set(left, top, left + intrinsicWidth, top + intrinsicHeight);
            matrix.reset();
            matrix.postScale(scale, scale, bounds.centerX(), bounds.centerY());
            matrix.postTranslate(offsetX, offsetY);
            matrix.mapRect(bounds);
        }

        public void start() {
            progress = 0;
            layoutIcon();
            // Removing any queued step first stops a restart from running two frame chains at
            // once, and layoutIcon restores the starting bounds.
            removeCallbacks(this);
            post(this);
        }

        @Override
        public void run() {
            // Adding 0.02 per frame takes about 50 frames. Alpha climbs to 255 by progress 0.5
            // (0.5 × 510), then falls back toward 0.
            progress += 0.02f;
            if (progress <= 0.5f) {
                alpha = (int) (progress * 510);
            } else if (progress <= 1f) {
                alpha = (int) (255 - (progress - 0.5f) * 510);
                // In the second half the bounds are changed in place each frame, so the motion
                // compounds: each frame the icon drifts up about 4 px and grows by 5 %.
                matrix.reset();
                matrix.postTranslate(0, -4);
                matrix.postScale(1.05f, 1.05f, bounds.centerX(), bounds.centerY());
                matrix.mapRect(bounds);
            } else if (progress > 1f) {
                // Once progress passes 1 it is clamped, and alpha keeps the previous frame's
                // value.
                progress = 1f;
            }
            if (progress < 1f) {
                postOnAnimation(this);
            }
            invalidate();
        }

        public void draw(Canvas canvas) {
            icon.setAlpha(alpha);
            icon.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
            icon.draw(canvas);
        }
    }
}
