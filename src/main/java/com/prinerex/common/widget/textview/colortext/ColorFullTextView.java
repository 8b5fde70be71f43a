/*
 * Draws text as stroked glyph outlines instead of normal text rendering. onDraw looks up each
 * character's contours in GlyphCache and strokes the fraction given by mRatio, so outlines appear
 * to trace themselves. RatioAnimator, started from init, raises mRatio one step per animation
 * frame and invalidates until progress reaches 1. The white stroke's width follows the text size.
 */
package com.prinerex.common.widget.textview.colortext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import text.glyph.GlyphCache;
import text.glyph.GlyphPath;

public class ColorFullTextView extends AppCompatTextView {
    public String TAG = "ColorFullTextView";
    public Paint paint;
    public float mRatio;

    public ColorFullTextView(Context context) {
        super(context);
        init();
    }

    public ColorFullTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorFullTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        float textSize = getTextSize();
        // The stroke is 2% of the text size; e.g. 50 px text gives a 1 px stroke.
        paint.setStrokeWidth(textSize * 0.02f);
        new RatioAnimator().start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable background = getBackground();
        if (background != null) {
            background.draw(canvas);
        }

        final CharSequence text = getText();
        if (TextUtils.isEmpty(text)) return;

        canvas.save();
        final float fontSize = getTextSize();
        float xOffset = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A newline undoes this line's horizontal shift and moves down one font size; lines
            // are not wrapped by width.
            if ('\n' == c) {//line wrap
                canvas.translate(-xOffset, fontSize);
                xOffset = 0;
            } else {
                GlyphPath path = GlyphCache.getInstance().getGlyphPath(c, fontSize);
                // Characters without a glyph path are skipped with no advance.
                if (path != null) {
                    for (GlyphPath.Contour contour : path.contours) {
                        Path segment = contour.getSegment(mRatio);
                        canvas.drawPath(segment, paint);
                    }
                    xOffset += path.size;
                    canvas.translate(path.size, 0);
                }
            }
        }
        canvas.restore();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        float textSize = getTextSize();
        // Keeps the stroke at 2% when the size changes after construction.
        paint.setStrokeWidth(textSize * 0.02f);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    /**
     * make the path line gradient
     */
    public class RatioAnimator implements Runnable {
        public float progress;
        public Interpolator interpolator = new LinearInterpolator();

        public void start() {
            progress = 0;
            postOnAnimation(this);
        }

        @Override
        public void run() {
            // The linear interpolator makes mRatio equal progress; at 0.006 per frame it passes 1
            // after about 167 frames.
            progress += 0.006f;
            mRatio = interpolator.getInterpolation(progress);
            invalidate();
            if (progress < 1.0f) {
                postOnAnimation(this);
            }
        }
    }
}
