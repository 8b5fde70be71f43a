/*
 * Shows one bitmap stretched into a square centred in the view, its side the smaller of width and
 * height, on a software layer. setTexture swaps in a caller's bitmap, while addTexture draws each
 * given bitmap over the view's own ARGB_4444 bitmap, layering them. clear wipes that own bitmap or
 * drops an assigned one, and snapShot returns the bitmap, scaled if asked.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

public class ChallengeForceInvalidateView extends View {

    public Bitmap mBitmap;
    public Canvas canvas;
    public Rect   rect;

    public ChallengeForceInvalidateView(Context context) {
        super(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public ChallengeForceInvalidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public ChallengeForceInvalidateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }


    @Override public void onDraw(Canvas canvas) {
        // Before any texture arrives, or if the view had no size when it did, nothing is drawn.
        if (rect != null && mBitmap != null) {
            canvas.drawBitmap(mBitmap, null, rect, null);
        }
    }

    public void setTexture(Bitmap bitmap) {
        // The square is computed once and kept, so a later resize does not move it; on a 300 × 200
        // view the side is 200 and the rect is (50, 0, 250, 200). If the size is still 0, rect
        // stays null and the next call tries again.
        if (rect == null) {
            int width = getWidth();
            int height = getHeight();
            int w = Math.min(width, height);
            int x = (width - w) / 2;
            int y = (height - w) / 2;
            if (w > 0) rect = new Rect(x, y, x + w, y + w);
        }
        mBitmap = bitmap;
        postInvalidate();
    }


    /**
     * @param width 目标尺寸，与当前位图宽度不一致时返回按该尺寸缩放后的位图
     */
    public Bitmap snapShot(int width) {
        if (mBitmap == null) return null;
        // Output is always square; a matching width returns the stored bitmap itself, not a copy.
        if (width != mBitmap.getWidth()) {
            return Bitmap.createScaledBitmap(mBitmap, width, width, false);
        } else {
            return mBitmap;
        }
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        if(bitmap!=null){
            setBackground(new BitmapDrawable(getResources(),bitmap));
        }else{
            setBackground(null);
        }
    }


    public void clear() {
        // With the own bitmap from addTexture, pixels are cleared to transparent; otherwise the
        // reference from setTexture is dropped.
        if (canvas != null)
        	canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		else
			mBitmap = null;
        postInvalidate();
    }

    public void addTexture(Bitmap bitmap) {

        // Skipped until the view has been laid out, since the square depends on its size.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }

        if (rect == null) {
            int width = getWidth();
            int height = getHeight();
            int w = Math.min(width, height);
            int x1 = (width - w) / 2;
            int y1 = (height - w) / 2;
            if (w <= 0) return;
            rect = new Rect(x1, y1, x1 + w, y1 + w);
        }
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_4444);
            canvas = new Canvas(mBitmap);
        }

        // Each bitmap is stretched over the whole square and drawn on top of earlier ones.
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, rect.width(), rect.height()), null);
        postInvalidate();
    }


}
