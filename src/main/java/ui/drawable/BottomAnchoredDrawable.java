/*
 * Draws a wrapped drawable centered horizontally and resting on its own bottom edge, growing from
 * 40% to 100% of its bounds as progress goes from 0 to 1.
 */
package ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * @Description 在底部占位的drawable
 */

public class BottomAnchoredDrawable extends Drawable {
    public Drawable drawable;
    public float progress;

    public BottomAnchoredDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public final void drawScaled(Canvas canvas) {
        Rect bounds = getBounds();

        // The factor is 0.4 + 0.6 * progress, and width holds half the drawn width. For example,
        // 200x100 bounds at progress 0.5 give a factor of 0.7, a height of 70 and a 140-wide box
        // from centerX - 70 to centerX + 70.
        int height = (int) (bounds.height() * (0.4f + progress * 0.6f));
        int width = (int) ((bounds.width() * 0.5f) * (0.4f + progress * 0.6f));

        int left = bounds.centerX() - width;
        int right = bounds.centerX() + width;
        int top = bounds.bottom - height;
        int bottom = bounds.bottom;

        drawable.setBounds(left, top, right, bottom);
        drawable.draw(canvas);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        drawScaled(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    public void setProgress(float progress) {
        // Values outside 0..1 and repeats of the current value are ignored, so only a real change
        // redraws.
        if (progress != this.progress && progress >= 0 && progress <= 1) {
            this.progress = progress;
            invalidateSelf();
        }
    }
}
