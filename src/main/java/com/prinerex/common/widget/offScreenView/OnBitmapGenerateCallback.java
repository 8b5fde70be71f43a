/*
 * Callback that receives a bitmap once it has been generated.
 */
package com.prinerex.common.widget.offScreenView;

import android.graphics.Bitmap;

public interface OnBitmapGenerateCallback {
    void onGenerate(Bitmap bitmap);
}
