package com.garletix.qsbase.common.widget.percentlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame layout that the app's touch-forwarding layouts extend. The app sets no sizes in
 * percent on its children, so it lays them out as a FrameLayout does.
 */
public class PercentFrameLayout extends FrameLayout {

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
