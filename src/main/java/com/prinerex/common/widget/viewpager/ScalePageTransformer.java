/*
 * Page transformer that shrinks ViewPager pages as they move away from the centre: full size at
 * position 0, down to MIN_SCALE one page or more away.
 */
package com.prinerex.common.widget.viewpager;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * description：ViewPager缩放效果
 */

public class ScalePageTransformer implements ViewPager.PageTransformer {
    public float MIN_SCALE;

    public ScalePageTransformer() {
        this(0.9f);
    }

    public ScalePageTransformer(float minScale) {
        MIN_SCALE = minScale;
    }

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        // tempScale is 1 - |position|; with the default 0.9, position -0.5 gives 0.9 + 0.5 * 0.1 =
        // 0.95, and any page at or beyond ±1 stays at exactly MIN_SCALE.
        float tempScale = position < 0 ? 1 + position : 1 - position;
        float slope = (1 - MIN_SCALE);
        float scaleValue = MIN_SCALE + tempScale * slope;
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.getParent().requestLayout();
        }
    }
}
