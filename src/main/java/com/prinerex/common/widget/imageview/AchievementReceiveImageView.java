/*
 * Image view that pops in a row of reward items, each an icon on a rounded background with a
 * caption, for achievements, coins and level-ups. Items are queued with the add methods. show then
 * re-measures the view and starts each item's own scale animation with a stagger. Each ReceiveItem
 * reposts itself frame by frame, and onDraw paints every item at its current scale. Sizes come
 * from init in dp, and an item's index in the list fixes its horizontal slot.
 */
package com.prinerex.common.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.prinerex.R;
import com.prinerex.common.dialog.AchievementType;

import java.util.ArrayList;
import java.util.List;

public class AchievementReceiveImageView extends AppCompatImageView {

    /**
     * Loaded lazily on the first emblem draw and shared by all items.
     */
    public Drawable emblemBGDrawable;
    public Drawable bgDrawable;
    public List<ReceiveItem> runnableList;
    public Interpolator interpolator;
    public Paint textPaint;
    /**
     * Distance from the top of the text to its baseline (the negated ascent), so text drawn at top
     * plus baseLine begins exactly at that top.
     */
    public float baseLine;
    /**
     * 文字距奖牌(背景)距离
     */
    public float textTopMargin;
    /**
     * 每个单独 Item 的高度
     */
    public float itemHeight;
    /**
     * 每个 Item 的右边间隔
     */
    public float itemMargin;

    public AchievementReceiveImageView(Context context) {
        super(context);
        init();
    }

    public AchievementReceiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AchievementReceiveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp and scaled by density. For example, at density 2 an item is 172 px
        // square, with 44 px between items.
        itemHeight = 86 * density;
        itemMargin = 22 * density;
        runnableList = new ArrayList<>(3);
        bgDrawable = getResources().getDrawable(R.drawable.shape_rect_achievement_receive_item_bg);
        interpolator = new OvershootInterpolator();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xffdfd3ad);
        textPaint.setTextSize(14 * density);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        baseLine = -fontMetrics.ascent;
        textTopMargin = 10 * density;
    }

    public void addAchievementItem(AchievementType type) {
        if (type != null) {
            // An item's slot is its position in the list when it is added, so items appear left to
            // right in the order they are added.
            ReceiveItem item = new ReceiveItem(runnableList.size(), type.getImageResId(), type.getTitle(), true);
            runnableList.add(item);
        }
    }

    public void addReceiveCoinItem(String result) {
        ReceiveItem item = new ReceiveItem(runnableList.size(), R.mipmap.ic_achievement_receive_coin, result, false);
        runnableList.add(item);
    }

    public void addLevelUpItem(String result) {
        ReceiveItem item = new ReceiveItem(runnableList.size(), R.mipmap.ic_achievement_upgrade, result, false);
        runnableList.add(item);
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (ReceiveItem item : runnableList) {
            item.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height covers the square item, the gap and one line of text (ascent plus descent),
        // e.g. at density 2: 172 + 20 + the text's ascent and descent.
        float height = itemHeight + textTopMargin + baseLine + textPaint.descent();
        int widthSize;
        int count = runnableList.size();
        if (count > 0) {
            // The width fits every slot side by side. For example, three items at density 2 give
            // 172 × 3 + 44 × 2 = 604 px. With no items, the parent's width spec is used.
            widthSize = (int) (itemHeight * count + itemMargin * (count - 1));
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY)
            );
        } else {
            super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.EXACTLY)
            );
        }
    }

    public void show() {
        if (runnableList.size() > 0) {
            // requestLayout picks up the width for the current item count. Items then start 500,
            // 700, 900 ms and so on after the call, 200 ms apart.
            requestLayout();
            for (int i = 0; i < runnableList.size(); i++) {
                runnableList.get(i).start(500 + i * 200);
            }
        }
    }

    /**
     * One reward tile that also acts as its own animation step, reposting itself each frame until
     * its progress reaches 1.
     */
    public class ReceiveItem implements Runnable {

        public final String text;
        public final Drawable icon;
        public final RectF bounds;
        public final RectF startBounds;
        public final RectF iconBounds;
        public final RectF iconStartBounds;
        public final float textWidth;
        public final Matrix matrix;
        /**
         * 是否有奖牌背景
         */
        public final boolean withEmblem;
        public float progress;
        public float emblemInset;

        public ReceiveItem(int index, int iconResId, String text, boolean withEmblem) {
            icon = getResources().getDrawable(iconResId);
            this.text = text;
            float left = index * (itemHeight + itemMargin);
            float top = 0;
            bounds = new RectF(left, top, left + itemHeight, itemHeight);
            startBounds = new RectF(bounds);
            matrix = new Matrix();
            int iconWidth = icon.getIntrinsicWidth();
            int iconHeight = icon.getIntrinsicHeight();
            // An icon taller than the tile is stretched to fill it. Otherwise it keeps its
            // intrinsic size and is centred; for example, a 100 px icon in a 172 px tile starts 36
            // px in.
            if (iconHeight > itemHeight) {
                iconWidth = (int) bounds.width();
                iconHeight = (int) bounds.height();
            } else {
                left += (bounds.width() - iconWidth) / 2;
                top += (bounds.height() - iconHeight) / 2;
            }
            iconBounds = new RectF(left, top, left + iconWidth, top + iconHeight);
            iconStartBounds = new RectF(iconBounds);
            textWidth = textPaint.measureText(text);
            this.withEmblem = withEmblem;
            if (withEmblem) {
                // With an emblem, the icon is drawn inset by this amount on each side so it sits
                // inside the emblem background.
                emblemInset = 5.5f * getResources().getDisplayMetrics().density;
            }
        }

        @Override
        public void run() {
            // Adding 0.04 per frame takes 25 frames to go from 0 to 1; the clamp makes the last
            // frame land at exactly full size.
            progress += 0.04f;
            if (progress > 1f) {
                progress = 1f;
            }
            // The rects restart from their unscaled copies every frame, so each scale is absolute
            // rather than compounded. The overshoot curve makes the tile grow past full size
            // before it settles at 1.
            bounds.set(startBounds);
            iconBounds.set(iconStartBounds);
            float value = interpolator.getInterpolation(progress);
            matrix.setScale(value, value, bounds.centerX(), bounds.centerY());
            matrix.mapRect(bounds);
            matrix.mapRect(iconBounds);
            if (progress < 1f) {
                postOnAnimation(this);
            }
            invalidate();
        }

        public void draw(Canvas canvas) {
            // Progress 0 means the item has not started, so nothing is drawn before its delayed
            // first run.
            if (progress != 0) {
                bgDrawable.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
                bgDrawable.draw(canvas);
                if (withEmblem) {
                    if (emblemBGDrawable == null) {
                        emblemBGDrawable = getResources().getDrawable(R.mipmap.bg_achievement_emblem);
                    }
                    emblemBGDrawable.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
                    emblemBGDrawable.draw(canvas);

                    float halfWidth = iconBounds.width() / 2 - emblemInset;
                    float halfHeight = iconBounds.height() / 2 - emblemInset;
                    icon.setBounds(
                            (int) (iconBounds.centerX() - halfWidth),
                            (int) (iconBounds.centerY() - halfHeight),
                            (int) (iconBounds.centerX() + halfWidth),
                            (int) (iconBounds.centerY() + halfHeight)
                    );
                } else {
                    icon.setBounds((int) iconBounds.left, (int) iconBounds.top, (int) iconBounds.right, (int) iconBounds.bottom);
                }
                icon.draw(canvas);
                // The caption fades in over the last tenth of the animation. For example, progress
                // 0.95 gives alpha 0.05 × 10 × 255 ≈ 127, and progress 1 gives 255.
                if (progress > 0.9f) {
                    textPaint.setAlpha((int) ((progress - 0.9f) * 10 * 255));
                    // Centred under the tile, textTopMargin below its current bottom edge, which
                    // moves as the tile scales.
                    canvas.drawText(text,
                            bounds.left + (bounds.width() - textWidth) / 2,
                            bounds.bottom + textTopMargin + baseLine,
                            textPaint);
                }
            }
        }

        public void start(int delay) {
            // Resetting progress lets a repeated show replay the item from nothing; the first step
            // runs after the given delay.
            progress = 0;
            postDelayed(this, delay);
        }
    }
}
