/*
 * Draws a fixed-size widget: a ring showing progress from 0 to 100 around a box icon, and a small
 * pill-shaped button at the ring's bottom holding the percentage or a label. onMeasure computes
 * every rectangle that onDraw uses, so drawing depends on a measure pass having run. setProgress
 * clamps the value and redraws; at 100 it starts LightAnimator, which pulses a shared alpha that
 * onDraw applies to a blurred glow ring and a highlight box overlay. Text widths come from a table
 * measured once in init, so no text is measured while drawing.
 */
package com.prinerex.common.widget.imageview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.prinerex.R;

/**
 * 宝箱
 *
 */
public class TreasureBoxImageView extends AppCompatImageView {

    public float padding;
    public float circleD;
    public Paint progressPaintBG;
    public Paint progressPaintFG;
    public float progressStrokeWidth;
    public RectF progressRect;
    public RectF buttonRect;
    public Paint textPaint;
    public Paint buttonPaintFG;
    public Paint buttonPaintBG;
    public int lastProgress;
    /**
     * textWidths[i] holds the advance width of allText's i-th character under textPaint.
     */
    public float[] textWidths;
    public String allText;
    public int textBaseline;
    public Drawable boxDrawable;
    public Drawable boxDrawableLight;
    public Rect boxRect;
    public Paint lightPaint;
    public int lightAlpha;
    public LightAnimator lightAnim;

    /********************** Construct methods ***********************/

    public TreasureBoxImageView(Context context) {
        super(context);
        init();
    }

    public TreasureBoxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TreasureBoxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 计算某字符串的宽度
     */
    private float getTextWidth(String text) {
        float width = 0;
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            // Characters not in allText add nothing, so only digits, % and the two label
            // characters measure correctly; "75%" sums the widths of 7, 5 and %.
            int index = allText.indexOf(String.valueOf(c));
            if (index > -1) {
                width += textWidths[index];
            }
        }
        return width;
    }

    /**
     * 初始化一些Paint对象
     */
    private void init() {
        float density = getResources().getDisplayMetrics().density;
        padding = 12 * density;
        circleD = 88 * density;
        progressStrokeWidth = 6 * density;

        // box
        boxDrawable = getResources().getDrawable(R.mipmap.ic_challenge_treasure_box);
        boxRect = new Rect();

        // progress
        progressPaintBG = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaintBG.setColor(0xFF615436);
        progressPaintBG.setStrokeWidth(progressStrokeWidth);
        progressPaintBG.setStyle(Paint.Style.STROKE);

        progressPaintFG = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaintFG.setColor(0xFFC1A76B);
        progressPaintFG.setStrokeWidth(progressStrokeWidth);
        progressPaintFG.setStyle(Paint.Style.STROKE);

        progressRect = new RectF();

        //text
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFFC1A76B);
        textPaint.setTextSize(14 * density);
        allText = "0123456789%领取";
        textWidths = new float[allText.length()];
        textPaint.getTextWidths(allText, textWidths);
        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        // top is negative and bottom positive, so half their sum is the offset from baseline to
        // the text's centre; top -15 and bottom 4 give -5 by integer division, putting the
        // baseline 5px below the button's centre.
        textBaseline = (metricsInt.bottom + metricsInt.top) / 2;

        // button
        buttonRect = new RectF();

        buttonPaintFG = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaintFG.setColor(0xFF615436);
        buttonPaintFG.setStrokeWidth(density);
        buttonPaintFG.setStyle(Paint.Style.STROKE);

        buttonPaintBG = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaintBG.setColor(Color.BLACK);

        lightPaint = new Paint();
        // The blur spreads the glow by 10dp; the alpha set in onDraw replaces this colour's 0x88
        // alpha.
        lightPaint.setMaskFilter(new BlurMaskFilter(density * 10, BlurMaskFilter.Blur.NORMAL));
        lightPaint.setColor(0x88FFFF00);
        lightPaint.setStrokeWidth(progressStrokeWidth);
        lightPaint.setStyle(Paint.Style.STROKE);

        // Software rendering lets the blur mask filter show, since the hardware pipeline does not
        // apply mask filters on older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public int getProgress() {
        return lastProgress;
    }

    public boolean isFullProgress() {
        // setProgress clamps input, so any value of 100 or more counts as full.
        return lastProgress == 100;
    }


    /********************** Display + measure methods ***********************/

    @Override
    public void onDraw(Canvas canvas) {
        // progress
        if (lastProgress == 100) {
            // 进度满了的时候显示高亮
            lightPaint.setAlpha(lightAlpha);
            // At full progress a complete ring in the foreground colour is drawn, then the glow
            // over it at lightAlpha.
            canvas.drawCircle(progressRect.centerX(), progressRect.centerY(), progressRect.width() * 0.5F, progressPaintFG);
            canvas.drawCircle(progressRect.centerX(), progressRect.centerY(), progressRect.width() * 0.5F, lightPaint);
        } else {
            // progress背景（圆环）
            canvas.drawCircle(progressRect.centerX(), progressRect.centerY(), progressRect.width() * 0.5F, progressPaintBG);
            // progress（弧）
            canvas.drawArc(progressRect, 90, lastProgress * 360F / 100F, false, progressPaintFG);
        }

        // box
        boxDrawable.draw(canvas);
        // 进度满了的时候显示高亮
        if (lastProgress == 100) {
            // The highlight is loaded on the first full draw and takes its bounds from boxRect,
            // which onMeasure must already have set.
            if (boxDrawableLight == null) {
                boxDrawableLight = getResources().getDrawable(R.mipmap.ic_challenge_treasure_box_light);
                boxDrawableLight.setBounds(boxRect);
            }
            boxDrawableLight.setAlpha(lightAlpha);
            boxDrawableLight.draw(canvas);
        }

        // button
        canvas.drawRoundRect(buttonRect, buttonRect.height() / 2, buttonRect.height() / 2, buttonPaintBG);
        // Fill first, then the 1dp outline over it.
        canvas.drawRoundRect(buttonRect, buttonRect.height() / 2, buttonRect.height() / 2, buttonPaintFG);

        // text
        String text = (lastProgress == 100) ? "领取" : lastProgress + "%";
        float textWidth = getTextWidth(text);
        // The left edge sits half the table width left of centre; textBaseline supplies the
        // vertical offset.
        canvas.drawText(text, buttonRect.centerX() - textWidth / 2, buttonRect.centerY() - textBaseline, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;

        // The parent's specs are ignored: an 88dp circle plus 12dp padding per side, e.g. a 224px
        // square at density 2.
        int width = (int) (circleD + padding * 2);
        int height = (int) (circleD + padding * 2);

        // box
        int boxWidth = boxDrawable.getIntrinsicWidth();
        int boxHeight = boxDrawable.getIntrinsicHeight();
        // width serves for both axes, which holds only because the view is square; the box is
        // centred.
        boxRect.set((width - boxWidth) / 2, (width - boxHeight) / 2, (width - boxWidth) / 2 + boxWidth, (width - boxHeight) / 2 + boxHeight);
        boxDrawable.setBounds(boxRect);
        if (boxDrawableLight != null) {
            boxDrawableLight.setBounds(boxRect);
        }

        // progress
        float d1 = padding + progressStrokeWidth * 0.5F;
        // The inset is padding plus half the stroke so the stroke's outer edge meets the padding;
        // at density 2 that is 24 + 6 = 30, giving a rect from 30 to 194px.
        progressRect.set(d1, d1, width - d1, width - d1);

        // button
        float w2 = buttonPaintFG.getStrokeWidth() * 0.5F;
        float bw = 28 * density;
        float bh = 12 * density;
        // The pill is 56dp by 24dp centred on the ring's bottom point, each edge pulled in by half
        // the outline width; at density 2 it spans 110 by 46px.
        buttonRect.set(progressRect.centerX() - bw + w2, progressRect.bottom - bh + w2, progressRect.centerX() + bw - w2, progressRect.bottom + bh - w2);

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /********************** Public methods ***********************/

    /**
     * 设置进度
     *
     * @param value 进度（0~100）
     */
    public void setProgress(int value) {
        if (value < 0) {
            value = 0;
        } else if (value > 100) {
            value = 100;
        }
        // Redraws only on a real change, after clamping to 0..100.
        if (lastProgress != value) {
            lastProgress = value;
            invalidate();
        }

        // Runs even when the value is unchanged, so each call at 100 restarts the pulse; start
        // drops pending posts first, so only one loop runs.
        if (value == 100) {
            if (lightAnim == null) {
                lightAnim = new LightAnimator();
            }
            lightAnim.start();
        } else if (lightAnim != null) {
            lightAnim.stop();
        }
    }


    /****************** inner class ********************/

    public class LightAnimator implements Runnable {

        /**
         * Direction of the pulse: true while alpha is falling.
         */
        public boolean fadingOut;


        @Override
        public void run() {
            // When progress drops below 100 the loop posts nothing more and ends, and lightAlpha
            // keeps its last value, so the next pulse resumes from there.
            if (lastProgress == 100) {
                if (fadingOut) {
                    lightAlpha -= 8;
                } else {
                    lightAlpha += 8;
                }
                // Rising from 0 by 8 reaches 256 on the 32nd frame and clamps to 255; falling, 255
                // - 8*31 = 7 and the next step clamps -1 to 0.
                if (lightAlpha >= 255) {
                    lightAlpha = 255;
                    fadingOut = true;
                } else if (lightAlpha <= 0) {
                    lightAlpha = 0;
                    fadingOut = false;
                }

                invalidate();

                if (lightAlpha == 0) {
                    // The glow rests fully off for 500ms before rising again.
                    postDelayed(this, 500);
                } else {
                    postOnAnimation(this);
                }
            }
        }

        public void start() {
            removeCallbacks(this);
            post(this);
        }

        public void stop() {
            removeCallbacks(this);
        }
    }

}
