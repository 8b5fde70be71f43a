package com.garletix.qsbase.common.widget.photo;

import android.graphics.RectF;

/** A change of where a PhotoView draws its image. */
public interface OnMatrixChangedListener {
    /** rect is the image's bounds as drawn now, in px within the view. */
    void onMatrixChanged(RectF rect);
}
