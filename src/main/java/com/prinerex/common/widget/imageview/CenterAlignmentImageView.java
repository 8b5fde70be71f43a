/*
 * Image view that draws its background and its image centred, shrinking both by one shared factor
 * only when either is larger than the view, so their relative sizes stay the same. The background
 * setters keep the drawable in a field instead of passing it to View, and onDraw lays out and
 * paints both itself.
 */
package com.prinerex.common.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CenterAlignmentImageView extends AppCompatImageView {

    public Drawable background;

    public CenterAlignmentImageView(Context context) {
        super(context);
    }

    public CenterAlignmentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterAlignmentImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 按需缩小背景和图片，使其都能放下，并居中
     */
    private void setScale(Drawable background, Drawable drawable) {
        // Uses the largest shrink factor either drawable needs. For example, in a 100×100 view a
        // 200×100 background needs 2 and a 50×150 image needs 1.5, so 2 is used: the background
        // becomes 100×50 and the image 25×75, both centred.
        float scale =1F;
        if(background !=null){
            int width = background.getIntrinsicWidth();
            int height = background.getIntrinsicHeight();
            if (width > getWidth() || height > getHeight()) {
                scale = Math.max(width * 1F / getWidth(), height * 1F / getHeight());
            }
        }
        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (width > getWidth() || height > getHeight()) {
                scale = Math.max(Math.max(width * 1F / getWidth(), height * 1F / getHeight()), scale);
            }
        }
        if(background !=null){
            int width = background.getIntrinsicWidth();
            int height = background.getIntrinsicHeight();
            // A negative intrinsic size, as with drawables that have none, makes the background
            // span the view in that direction.
            width = width < 0 ? getWidth() : (int) (width/scale);
            height = height < 0 ? getHeight() : (int) (height/scale);
            background.setBounds((getWidth()-width)/2,(getHeight()-height)/2,(getWidth()-width)/2+
                    width,(getHeight()-height)/2+height);
        }
        if(drawable !=null){
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            width = (int) (width/scale);
            height = (int) (height/scale);
            drawable.setBounds((getWidth()-width)/2,(getHeight()-height)/2,(getWidth()-width)/2+
                    width,(getHeight()-height)/2+height);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Skipped until the view has a size, which also keeps setScale from dividing by zero.
        // super.onDraw is not called, so ImageView's scale type and matrix have no effect.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        Drawable drawable = getDrawable();
        setScale(background,drawable);
        if(background!=null)background.draw(canvas);
        if(drawable!=null)drawable.draw(canvas);
    }

    @Override
    public void setBackground(Drawable background) {
        // Only stored here; View never receives this background, so it is drawn only by onDraw
        // through setScale.
        this.background = background;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        this.background = background;
    }

    @Override
    public void setBackgroundResource(int resId) {
        this.background = getResources().getDrawable(resId);
    }
}
