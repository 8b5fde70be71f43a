package com.garletix.qsbase.common.viewbind;

import android.view.KeyEvent;

/**
 * Gets the activity's key presses first (QsIActivity.setOnKeyDownListener); true consumes one.
 */
public interface OnKeyDownListener {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
