/*
 * Draws small tag images over the normal image, each placed by fractions of the view's width and
 * height. Tags sit in a copy-on-write list and every add or clear calls postInvalidate, so tags
 * can change from another thread while onDraw iterates a snapshot.
 */
package com.prinerex.common.widget.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 带标签的imageView
 */

public class TagImageView extends AppCompatImageView {
    public class TagEntry {

        public Drawable drawable;
        public float xRatio;//x占控件宽度比例
        public float yRatio;//y占控件高度比例

        public TagEntry(Drawable drawable, float xRatio, float yRatio) {
            this.drawable = drawable;
            this.xRatio = xRatio;
            this.yRatio = yRatio;
        }
    }

    public List<TagEntry> tagList;

    public TagImageView(Context context) {
        super(context);
        init();
    }


    public TagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        tagList = new CopyOnWriteArrayList<>();
    }

    public void addTagView(@DrawableRes int drawable, float xRatio, float yRatio) {
        addTagView(getResources().getDrawable(drawable), xRatio, yRatio);
    }

    /**
     * Duplicates are allowed; each entry is drawn, even when two share one drawable.
     */
    public void addTagView(Drawable drawable, float xRatio, float yRatio) {
        tagList.add(new TagEntry(drawable, xRatio, yRatio));
        postInvalidate();
    }


    public void clearTagView() {
        // Skips the redraw when there is nothing to remove.
        if (!tagList.isEmpty()) {
            tagList.clear();
            postInvalidate();
        }
    }

    public void addTagView(Bitmap tagBitmap, float xRatio, float yRatio) {
        addTagView(new BitmapDrawable(getResources(), tagBitmap), xRatio, yRatio);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The image is drawn first so tags appear on top of it.
        super.onDraw(canvas);
        if (tagList != null) {
            for (TagEntry tagEntry : tagList) {
                int width = tagEntry.drawable.getIntrinsicWidth();
                int height = tagEntry.drawable.getIntrinsicHeight();
                // The tag is centred horizontally on the x point and its bottom edge sits on the y
                // point; a 20x30 tag at ratios 0.5 and 0.8 in a 200x100 view gets bounds 90, 50,
                // 110, 80.
                float leftX = getWidth() * tagEntry.xRatio - width * 0.5f;
                float topY = getHeight() * tagEntry.yRatio - height;
                tagEntry.drawable.setBounds((int) leftX, (int) topY, (int) (leftX + width), (int) (topY + height));
                tagEntry.drawable.draw(canvas);
            }
        }
    }

}
