/*
 * A touch-driven ink plate. It draws a background, an animated frame that moves to the next of 11
 * images on each draw, and an overlay rotated by the angle the finger has swept clockwise around
 * the view centre. Each new full turn within one gesture calls onScrollOnce on the view passed to
 * bindView, but only while rotateEnable is set. displayNumAddAnim queues a floating "+n" label
 * that rises with an overshoot over about ten frames. Finished labels are moved to numCacheList
 * and reused by getItem. onLayout sizes every image relative to the background's intrinsic width.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.prinerex.R;
import com.garletix.qsbase.common.log.L;

import java.util.ArrayList;

public class GameInkPlate extends View {

    public Drawable           backgroundDrawable;
    public Drawable           rotateDrawable;
    public Drawable[]         frameDrawables;
    /**
     * Moves forward once per onDraw, so the frame animation only plays while something keeps
     * redrawing, such as a drag or a floating label.
     */
    public int                lastFrameIndex;
    public float              centerX;
    public float              centerY;
    public float              lastAngle;
    public Paint              redPaint;
    public Paint              yellowPaint;
    /**
     * Measured once from "+10" and used to centre every label, whatever its real length.
     */
    public int                textWidth;
    public OvershootInterpolator interpolator;
    public boolean rotateEnable;
    /**
     * numList holds the labels being animated; numCacheList holds finished ones waiting to be
     * reused.
     */
    public ArrayList<NumFloatItem> numList      = new ArrayList<>();
    public ArrayList<NumFloatItem> numCacheList = new ArrayList<>();
    public int                    lastRotateCount;
    public float                  totalAngle;
    public String TAG = "ChallengeInkPlate";

    public GameInkPlateView plateView;

    public GameInkPlate(Context context) {
        super(context);
        init();
    }

    public GameInkPlate(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameInkPlate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private NumFloatItem getItem() {
        if (numCacheList.isEmpty()) {
            return new NumFloatItem();
        } else {
            // Taking the item out of the cache is required, because onDraw removes every cached
            // item from numList.
            return numCacheList.remove(0);
        }
    }

    private void init() {
        Resources resources = getResources();
        backgroundDrawable = resources.getDrawable(R.mipmap.bg_challenge_ink_plate_new);
        rotateDrawable = resources.getDrawable(R.mipmap.ic_challenge_ink_plate_rotate);

        frameDrawables = new Drawable[11];
        frameDrawables[0] = resources.getDrawable(R.mipmap.bg_challenge_ink_palte_frame_00);
        frameDrawables[1] = resources.getDrawable(R.mipmap.bg_challenge_ink_palte_frame_01);
        frameDrawables[2] = resources.getDrawable(R.mipmap.bg_challenge_ink_palte_frame_02);
        frameDrawables[3] = resources.getDrawable(R.mipmap.bg_challenge_ink_palte_frame_03);
        frameDrawables[4] = resources.getDrawable(R.mipmap.bg_challenge_ink_palte_frame_04);
        frameDrawables[5] = resources.getDrawable(R.mipmap.bg_challenge_ink_palte_frame_05);
        frameDrawables[6] = resources.getDrawable(R.mipmap.bg_challenge_ink_palte_frame_06);
        frameDrawables[7] = resources.getDrawable(R.mipmap.bg_challenge_ink_palte_frame_07);
        frameDrawables[8] = resources.getDrawable(R.mipmap.bg_challenge_ink_palte_frame_08);
        frameDrawables[9] = resources.getDrawable(R.mipmap.bg_challenge_ink_palte_frame_09);
        frameDrawables[10] = resources.getDrawable(R.mipmap.bg_challenge_ink_palte_frame_10);

        redPaint = new Paint();
        redPaint.setTextSize(resources.getDisplayMetrics().density * 40F);
        redPaint.setColor(resources.getColor(R.color.font_red));

        yellowPaint = new Paint();
        yellowPaint.setTextSize(resources.getDisplayMetrics().density * 40F);
        yellowPaint.setColor(resources.getColor(R.color.font_yellow));

        textWidth = (int) redPaint.measureText("+10");

        interpolator = new OvershootInterpolator(2);
    }

    /**
     * Centres a box scaled from the view size. Example: width 200 with scale 0.5 gives w 100 and
     * left 50.
     */
    private void setDrawableBounds(Drawable drawable, int width, int height, float scale) {
        float w = width * scale;
        float h = height * scale;
        float left = (width - w) / 2;
        float top = (height - h) / 2;
        drawable.setBounds((int) left, (int) top, (int) (left + w), (int) (top + h));
    }

    public void setRotateEnable(boolean rotateEnable) {
        this.rotateEnable = rotateEnable;
    }

    public void bindView(GameInkPlateView plateView) {
        this.plateView = plateView;
    }

    public void displayNumAddAnim(int numAdd, int colorType) {
        NumFloatItem item = getItem();
        item.text = "+" + numAdd;
        item.colorType = colorType;
        // Labels start one fifth of the way down and rise to a baseline at y 0, keeping the same
        // x.
        item.startX = (getWidth() - textWidth) / 2;
        item.startY = getHeight() / 5;
        item.endX = item.startX;
        item.endY = 0;
        item.progress = 0;
        numList.add(item);
        invalidate();

    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Wraps the index through 0..10, one step per draw.
        lastFrameIndex++;
        if (lastFrameIndex >= frameDrawables.length) lastFrameIndex = 0;

        backgroundDrawable.draw(canvas);
        frameDrawables[lastFrameIndex].draw(canvas);

        int saveCount = canvas.save();
        // Rotates about the view centre. totalAngle is reset to 0 on each ACTION_DOWN, so the
        // overlay snaps back to its start when a new touch begins.
        canvas.rotate(totalAngle, getWidth() / 2F, getHeight() / 2F);
        rotateDrawable.draw(canvas);
        canvas.restoreToCount(saveCount);

        if (!numList.isEmpty()) {
            for (NumFloatItem item : numList) {
                item.drawItem(canvas);
            }
            // Finished items are removed after the loop, not inside it. drawItem only adds to
            // numCacheList, so changing numList while iterating it is avoided.
            numList.removeAll(numCacheList);
        }
    }

    @Override public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        setDrawableBounds(backgroundDrawable, width, height, 1F);
        // Scales by the ratio of intrinsic widths. A rotate image 300 wide over a 400-wide
        // background fills 0.75 of both the view's width and its height.
        float scale = rotateDrawable.getIntrinsicWidth() * 1F / backgroundDrawable.getIntrinsicWidth();
        setDrawableBounds(rotateDrawable, width, height, scale);

        for (Drawable drawable : frameDrawables) {
            float scaleF = drawable.getIntrinsicWidth() * 1F / backgroundDrawable.getIntrinsicWidth();
            setDrawableBounds(drawable, width, height, scaleF);
        }
    }

    @Override  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                performClick();
                totalAngle = 0;
                lastRotateCount = 0;
                centerX = getWidth() / 2F;
                centerY = getHeight() / 2F;
                float ex1 = event.getX();
                float ey1 = event.getY();
                // atan2 returns -180..180 degrees and is mapped to 0..360. Screen y points down,
                // so a rising angle means clockwise movement.
                lastAngle = (float) (Math.atan2(ey1 - centerY, ex1 - centerX) * 180F / Math.PI);
                if (lastAngle < 0) lastAngle = 360 + lastAngle;
                break;
            case MotionEvent.ACTION_MOVE:
                float ex2 = event.getX();
                float ey2 = event.getY();
                float angle = (float) (Math.atan2(ey2 - centerY, ex2 - centerX) * 180F / Math.PI);
                if (angle < 0) angle = 360 + angle;

                // only clockwise movement is accumulated; each full turn counts once
                float delta = angle - lastAngle;
                // Handles the wrap past 0. From 350 to 10 the raw delta is -340, which becomes
                // +20. From 10 to 350 the delta is 340, which is not below 180 and is ignored.
                if (delta <= -180) delta += 360;
                if (delta > 0 && delta < 180) {
                    totalAngle += delta;

                    // Whole turns swept so far. Example: 725 degrees gives 2.
                    int rotateCount = (int) (totalAngle / 360);
                    if (rotateCount > lastRotateCount) {
                        // While rotation is disabled, lastRotateCount does not advance. If it is
                        // enabled later in the same gesture, several turns that built up earlier
                        // produce one onScrollOnce call. plateView must be bound before this
                        // point.
                        if (rotateEnable) {
                            lastRotateCount = rotateCount;
                            plateView.onScrollOnce();
                        } else {
                           if(L.isEnable()) L.e(TAG, "onTouchEvent.... 倒计时未开启，旋转圈数不计入");
                        }
                    }
                    invalidate();
                }
                // Updated even when the move was ignored, so backward motion is never added up and
                // counted later.
                lastAngle = angle;
                break;
        }
        // Every event is consumed, so the view keeps getting the MOVE stream after DOWN.
        return true;
    }

    @Override public boolean performClick() {
        return super.performClick();
    }

    public class NumFloatItem {
        public String text;
        public int    colorType;
        public int startX;
        public int startY;
        public int endX;
        public int endY;
        public float progress;

        public void drawItem(Canvas canvas) {
            // An item is put up for removal once progress has passed 1, after about eleven draws.
            // It is still drawn in that frame.
            if (progress > 1) numCacheList.add(this);
            progress += 0.1F;

            // An overshoot with tension 2 carries the label past endY for a moment before it
            // settles back.
            float val = interpolator.getInterpolation(progress);
            float offX = (endX - startX) * val;
            float offY = (endY - startY) * val;
            canvas.drawText(text, startX + offX, startY + offY, colorType == 0 ? redPaint : yellowPaint);
            // Asks for the next frame. This keeps labels and the frame cycle moving until the list
            // is empty.
            invalidate();
        }
    }
}
