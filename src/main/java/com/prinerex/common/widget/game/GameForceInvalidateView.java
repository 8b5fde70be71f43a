/*
 * An image view that, in each of its three constructors, switches itself to a software layer with
 * setLayerType, so it is drawn through a software bitmap rather than the hardware-accelerated
 * pipeline.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class GameForceInvalidateView extends AppCompatImageView {

    public GameForceInvalidateView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public GameForceInvalidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public GameForceInvalidateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
