package com.garletix.qsbase.common.widget.photo;

import android.widget.ImageView;

/** A tap on the image of a PhotoView. */
public interface OnPhotoTapListener {
    /**
     * @param x where on the image, from 0 (left edge) to 1 (right edge)
     * @param y where on the image, from 0 (top edge) to 1 (bottom edge)
     */
    void onPhotoTap(ImageView view, float x, float y);
}
