/*
 * Draws a small dot as two concentric filled circles and, when inflated from a layout, starts an
 * endless pulse on it. init runs from each constructor: it reads the canvas size from a dimension
 * and sets up the paints that onDraw uses. onFinishInflate schedules the animation half a second
 * later and keeps the built AnimationSet in mAnimSet, so a second run reuses it instead of
 * rebuilding it.
 */
package com.prinerex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.prinerex.FontApplication;
import com.prinerex.R;

public class CopyWritingDotView extends View{

    /**
     * Side length in pixels from the width_20 dimension; both circles are centered at half of it.
     */
    public int mWH;
    /**
     * Outer diameter in raw pixels rather than a dimension: 20 gives a radius of 10, and
     * mInnerWidth 10 gives 5.
     */
    public int mWidth = 20;
    public int mInnerWidth = 10;
    public Paint mPaint;
    public Paint mPaintInner;
    public Paint mPaintClear;
    public AnimationSet mAnimSet;

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public CopyWritingDotView(Context context) {
        super(context);
        init();
    }

    public CopyWritingDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CopyWritingDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mWH = (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_20);
        mPaint = new Paint();
        // Same RGB as mPaintInner but with a low alpha byte, so the outer circle shows as a faint
        // halo around the solid core.
        mPaint.setColor(0x3349F8FD);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        mPaintInner = new Paint();
        mPaintInner.setColor(0xFF49F8FD);
        mPaintInner.setStyle(Paint.Style.FILL);
        mPaintInner.setAntiAlias(true);

        mPaintClear = new Paint();
        mPaintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(this.getVisibility() == VISIBLE){
            // The halo is drawn first so the opaque core painted next stays on top; if width_20
            // resolves to 40 px, both circles are centered at (20, 20).
            canvas.drawCircle(mWH / 2, mWH / 2, mWidth / 2, mPaint);
            canvas.drawCircle(mWH / 2, mWH / 2, mInnerWidth / 2, mPaintInner);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // This runs only for XML inflation, because onFinishInflate is not called for views
        // created in code; the 500 ms delay postpones the first pulse.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if( mAnimSet == null){
                    mAnimSet = new AnimationSet(true);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
                    alphaAnimation.setDuration(500);
                    alphaAnimation.setRepeatMode(Animation.REVERSE);
                    alphaAnimation.setRepeatCount(Animation.INFINITE);

                    // Scales from 1 to 1.3 about the view's own center while alpha falls from 1 to
                    // 0.5; both last 500 ms and reverse forever, so one full cycle takes a second.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.3f, 1, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(500);
                    scaleAnimation.setRepeatMode(Animation.REVERSE);
                    scaleAnimation.setRepeatCount(Animation.INFINITE);

                    mAnimSet.addAnimation(scaleAnimation);
                    mAnimSet.addAnimation(alphaAnimation);
                }
                startAnimation(mAnimSet);
            }
        }, 500);
    }
}
