/*
 * Draws a circular ink progress button that is sized to the scale drawable. An arc starts at
 * twelve o'clock and runs clockwise to cover mCombo out of maxCombo. Challenge type 2 adds the
 * percentage as centered text. Any other type adds a center image and, once the total is reached,
 * a repeating grow-and-fade pulse. setChallengeType creates the resources each mode draws with, so
 * it must run before the first draw. setInkCombo and setMaxCombo update the shared counters, then
 * start the pulse, stop it or redraw; the pulse is a Runnable posted on this view that resizes and
 * fades scaleDrawable on each step.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.prinerex.R;

/**
 * 墨值进度图标，挑战类型2时用数字显示进度
 */
public class ChallengeInkIcon extends View {

    /**
     * Button image drawn over the arc in the non-type-2 mode; it is only assigned in
     * setChallengeType, so it stays null until then.
     */
    public Drawable centerDrawable;
    /**
     * Also fixes this view's measured size, and it is the drawable whose bounds and alpha the
     * pulse animates.
     */
    public Drawable scaleDrawable;

    public Paint paint;

    public Rect centerRect;
    public RectF arcRectF;

    /**
     * The arc sweep and the percentage both compare mCombo with maxCombo, which defaults to 200.
     */
    public int mCombo;
    public int maxCombo = 200;


    //加载他的位置信息
    public int[] locationInfo;


    public Paint numTextPaint;
    public Paint progressTextPaint;

    /**
     * Width of each digit 0 to 9 at its own index, and of the percent sign at index 10.
     */
    public float[] charWidth;

    /**
     * 2 selects the numeric percentage style; any other value uses the button with the pulse.
     */
    public int challengeType;

    /**
     * Font metric top (negative, above the baseline) and bottom of the number paint, used to
     * center the number vertically.
     */
    public float  numMetricsTop;
    public float numMetricsBottom;
    public ChallengeInkIcon(Context context) {
        super(context);
        init();
    }

    public ChallengeInkIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChallengeInkIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // A 3 dp stroke, e.g. 9 px at density 3.
        float strokeWidth = density * 3F;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        scaleDrawable = getResources().getDrawable(R.mipmap.ic_ink_plate_button_scale);

    }


    public int[] getLocation() {
        // Cached as window x, y and width; rebuilt while the stored width is 0, e.g. before layout
        // has given the view a size.
        if (locationInfo == null || locationInfo[2] == 0) {
            locationInfo = new int[3];

            int[] location = new int[2];
            this.getLocationInWindow(location);
            locationInfo[0] = location[0];
            locationInfo[1] = location[1];
            locationInfo[2] = this.getWidth();
        }
        return locationInfo;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (challengeType==2){
            drawType1(canvas);
        }else {
            drawType0(canvas);
        }
    }

    private  void drawType0(Canvas canvas){
        // Drawn first so the arc and button lie on top, and only while the pulse runs.
        if (scaleDrawable != null && scaleAnimRunnable != null && scaleAnimRunnable.isRunning()) {
            //满100的动画
            scaleDrawable.draw(canvas);
        }

        //确定中心按钮绘制位置
        if (centerRect == null) {
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            int height = getHeight() - getPaddingTop() - getPaddingBottom();

            // Largest square inside the padding, centered on the longer axis; e.g. content 120 x
            // 100 gives size 100, left 10, top 0. It is computed on the first draw only and reused
            // afterwards.
            final int size = Math.min(width, height);
            int left = (width - size) / 2;
            int top = (height - size) / 2;
            centerRect = new Rect();
            centerRect.set(left + getPaddingLeft(), top + getPaddingTop(), left + getPaddingLeft() + size, top + getPaddingTop() + size);

            if (centerDrawable != null) {
                centerDrawable.setBounds(centerRect);
            }
        }

        //决定圆弧的区域（适应原始按钮大小）
        if (arcRectF == null) {
            arcRectF = new RectF();
            // Arc box is 70% of the square about its center, e.g. a 100 px square gives a 70 px
            // box from 15 to 85.
            float width = centerRect.width() * 0.7F;
            float height = centerRect.height() * 0.7F;
            int cX = centerRect.centerX();
            int cY = centerRect.centerY();

            arcRectF.set(cX - width / 2, cY - height / 2, cX + width / 2, cY + height / 2);
        }

        //画墨值圆弧（总计划不满时才画圆弧）
        if (mCombo < maxCombo) {
            // Float division first: with maxCombo 200 and mCombo 50, 360 / 200 * 50 = 90 degrees,
            // drawn clockwise from -90, the top.
            float sweepAngle = 360f / maxCombo * mCombo;
            canvas.drawArc(arcRectF, -90, sweepAngle, false, paint);
        }

        if (centerDrawable != null) {
            centerDrawable.draw(canvas);
        }
    }
    private  void drawType1(Canvas canvas){
        //确定中心按钮绘制位置
        if (centerRect == null) {
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            int height = getHeight() - getPaddingTop() - getPaddingBottom();

            final int size = Math.min(width, height);
            int left = (width - size) / 2;
            int top = (height - size) / 2;
            centerRect = new Rect();
            centerRect.set(left + getPaddingLeft(), top + getPaddingTop(), left + getPaddingLeft() + size, top + getPaddingTop() + size);
        }

        //决定圆弧的区域（适应原始按钮大小）
        if (arcRectF == null) {
            arcRectF = new RectF();
            float width = centerRect.width() * 0.68F;
            float height = centerRect.height() * 0.68F;
            int cX = centerRect.centerX();
            int cY = centerRect.centerY();

            arcRectF.set(cX - width / 2, cY - height / 2, cX + width / 2, cY + height / 2);
        }

        //画墨值圆弧
        if (mCombo <= maxCombo) {
            float sweepAngle = 360f / maxCombo * mCombo;
            canvas.drawArc(arcRectF, -90, sweepAngle, false, paint);
        }

      // Drawn over the arc at its current bounds, which onMeasure sets to the whole view.
      scaleDrawable.draw(canvas);
        //进度百分比
        int temProgress = mCombo * 100 / maxCombo;//进度
        if(temProgress < 0) temProgress = 0;
        else if(temProgress> 100) temProgress = 100;

        float textWidth;
        // Text width is the sum of cached digit widths, e.g. 68 uses charWidth[6] + charWidth[8].
        if (temProgress < 10) {//个位
            textWidth = charWidth[temProgress];
        } else if (temProgress < 100) {//两位
            textWidth = charWidth[temProgress / 10] + charWidth[temProgress % 10];
        } else {//三位，固定为100%
            textWidth = charWidth[1] + charWidth[0] + charWidth[0];
        }
        // The x start centers digits and percent sign together; the baseline (height - top -
        // bottom) / 2 centers the font's top-to-bottom box, as top is negative.
        canvas.drawText(String.valueOf(temProgress), (getWidth() - textWidth - charWidth[10]) * 0.5F, (getHeight() - numMetricsTop - numMetricsBottom )* 0.5F ,numTextPaint);
        // The smaller percent sign starts right after the digits on the same baseline.
        canvas.drawText("%", (getWidth() - textWidth - charWidth[10]) * 0.5F+textWidth, (getHeight() - numMetricsTop - numMetricsBottom )* 0.5F ,progressTextPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view always takes the scale drawable's intrinsic size, ignoring the parent's
        // constraints, and the drawable covers the whole view until the pulse rebounds it.
        int width = scaleDrawable.getIntrinsicWidth();
        int height = scaleDrawable.getIntrinsicHeight();

        scaleDrawable.setBounds(0, 0, width, height);

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setInkCombo(int combo) {
        // A repeated value is ignored, so no pulse is restarted and no redraw requested.
        if (mCombo != combo) {
            mCombo = combo;

            //判断是否达成总计划
            if (mCombo >= maxCombo) {
                // In button mode the pulse's run() invalidates, so no explicit redraw is needed;
                // type 2 only redraws.
                if(challengeType !=2){
                    if(scaleAnimRunnable == null){
                        scaleAnimRunnable = new ScaleAnimRunnable(scaleDrawable);
                    }
                    scaleAnimRunnable.start();
                }else {
                    this.invalidate();
                }
            } else {
                // Dropping below full stops any pulse before the arc is redrawn.
                if(scaleAnimRunnable != null){
                    scaleAnimRunnable.stop();
                }
                this.invalidate();
            }
        }
    }

    public ScaleAnimRunnable scaleAnimRunnable;//满墨值动画

    public class ScaleAnimRunnable implements Runnable {

        public Rect bounds = new Rect();//新的绘制区域
        public final int maxSize;//最大增大尺寸(宽高)
        public final int drawableWidth;//原始尺寸宽度
        public boolean running;//是否正在运行中
        /**
         * Frame is both the step count and the pixels of growth; start does not reset it, so a
         * restarted pulse resumes where it stopped.
         */
        public int frame;//总计帧

        public ScaleAnimRunnable(Drawable drawable) {
            drawableWidth = drawable.getIntrinsicWidth();
            // Growth limit is 20% of the width, e.g. width 100 gives maxSize 120, so one cycle has
            // 20 steps.
            maxSize = (int) (drawableWidth * 1.2F);
        }

        public boolean isRunning() {
            return running;
        }

        public void stop() {
            if (running) {//正在运行的时候才去停止
                running = false;
                // Removing the pending post ends the loop at once; the redraw then hides the
                // drawable, since drawType0 draws it only while running.
                removeCallbacks(this);
                invalidate();
            }
        }

        public void start() {
            if (!running) {//没运行时才去开始运行
                running = true;
                // The first step runs later on the UI thread through the view's message queue.
                post(this);
            }
        }

        @Override
        public void run() {
            //设置动画绘制区域
            bounds.set(-frame / 2, -frame / 2, drawableWidth + frame / 2, drawableWidth + frame / 2);
            // Bounds grow by frame / 2 on each side of a square of the original width, e.g. frame
            // 10 with width 100 gives (-5, -5, 105, 105).
            scaleDrawable.setBounds(bounds);
            //设置透明度变化
            scaleDrawable.setAlpha((int) (255F * (1 - frame * 1F / (maxSize - drawableWidth))));

            //动画执行完准备进行下一轮
            if (frame + drawableWidth >= maxSize) {
                // Alpha falls linearly from 255: with 20 steps, frame 10 gives 127 and frame 20
                // gives 0, after which frame is reset and then incremented to 1.
                frame = 0;
            }
            frame++;
            invalidate();

            if (running) {//仍运行中，继续运行此动画
                // About 30 ms per step, so a 20-step cycle lasts roughly 0.6 s.
                postDelayed(this, 30L);
            }
        }
    }


    public void setMaxCombo(int maxCombo) {
        // Zero, negative or unchanged totals are ignored, so maxCombo stays positive for the
        // divisions in the draw methods.
        if (maxCombo > 0 && this.maxCombo != maxCombo) {
            this.maxCombo = maxCombo;
            // Re-checks completion against the new total; type 2 never pulses.
            if (mCombo >= maxCombo && challengeType != 2) {
                if (scaleAnimRunnable == null) {
                    scaleAnimRunnable = new ScaleAnimRunnable(scaleDrawable);
                }
                scaleAnimRunnable.start();
            } else if (scaleAnimRunnable != null) {
                scaleAnimRunnable.stop();
            }
            this.invalidate();
        }
    }

    public void resetView() {
        // Setting 0 stops any pulse and redraws an empty arc; nothing happens if the value is
        // already 0.
        setInkCombo(0);
    }

    public void setChallengeType(int challengeType) {
        // No redraw is requested here; it only prepares what the chosen mode draws with.
        this.challengeType = challengeType;

        if (challengeType == 2){
            float density = getResources().getDisplayMetrics().density;
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "font/typeface_challenge_0.otf");
            // Number at 14 dp and percent sign at 8 dp, both in the same color.
            numTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            numTextPaint.setColor(getResources().getColor(R.color.font_dark));
            numTextPaint.setTextSize(14 * density);

            progressTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            progressTextPaint.setColor(getResources().getColor(R.color.font_dark));
            progressTextPaint.setTextSize(8 * density);
            if (font != null) {
                numTextPaint.setTypeface(font);
                progressTextPaint.setTypeface(font);

            }
            charWidth = new float[11];
            // Measured after the typeface is set, so the widths match the drawn glyphs.
            charWidth[10] = progressTextPaint.measureText("%");
            for (int i = 0; i < 10; i++) {
                charWidth[i] = numTextPaint.measureText(String.valueOf(i));
            }
            //居中时垂直方向参数
            Paint.FontMetrics fontMetrics = numTextPaint.getFontMetrics();
            numMetricsTop = fontMetrics.top;
            numMetricsBottom = fontMetrics.bottom;
        }else {
            // Its bounds are set in drawType0 when centerRect is first computed.
            centerDrawable = getResources().getDrawable(R.mipmap.ic_ink_plate_button);

        }
    }
}
