/*
 * Callback that receives a view once its inflation completes.
 */
package com.prinerex.common.widget.offScreenView;

import android.view.View;

public interface OnViewInflateCallback {
    void onComplete(View view);
}
