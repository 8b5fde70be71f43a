package com.garletix.qsbase.common.widget.photo;

import android.view.View;

/** A tap anywhere on a PhotoView, on the image or beside it. */
public interface OnViewTapListener {
    /** x and y are in px within the view. */
    void onViewTap(View view, float x, float y);
}
