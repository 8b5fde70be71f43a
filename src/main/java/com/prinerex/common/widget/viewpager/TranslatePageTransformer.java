/*
 * Page transformer that shifts ViewPager pages vertically in proportion to their distance from the
 * centre, capped at one page, with DISTANCE_Y fixed by the constructor.
 */
package com.prinerex.common.widget.viewpager;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * description：ViewPager垂直移动上下移动效果
 */

public class TranslatePageTransformer implements ViewPager.PageTransformer {
    public float DISTANCE_Y;


    /**
     * @param distanceY 垂直移动距离
     */
    public TranslatePageTransformer(float distanceY) {
        this.DISTANCE_Y = distanceY;
    }

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        // Both branches give -|position| * DISTANCE_Y: with DISTANCE_Y 100, positions -0.5 and 0.5
        // both give -50, the centred page 0, and pages at ±1 or further -100.
        if (position < 0) {
            float translateValue = position * DISTANCE_Y;
            view.setTranslationY(translateValue);
        } else {
            float translateValue = position * -DISTANCE_Y;
            view.setTranslationY(translateValue);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.getParent().requestLayout();
        }

    }
}
