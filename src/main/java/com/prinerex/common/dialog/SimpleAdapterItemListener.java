/*
 * Callbacks for swipe-open list items: when one opens, and when an opened item is pressed.
 */
package com.prinerex.common.dialog;

import android.view.View;

import java.io.Serializable;

public interface SimpleAdapterItemListener extends Serializable {


    /**
     * @param view 点击被打开view
     */
    void onItemOpened(View view);

    /**
     * 当item侧滑打开并按下触发回调
     */
    void onItemTouchedDown();


}
